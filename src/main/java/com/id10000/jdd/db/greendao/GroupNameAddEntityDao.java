/*
 * Maps GroupNameAddEntity objects to a table that has only the _id column, using the same greenDAO
 * pieces as the other DAOs: column properties, schema create and drop, statement binding, cursor
 * reading and key write-back. Each row therefore carries nothing but its id, and inserting an
 * entity with a null id simply creates the next row.
 */
package com.id10000.jdd.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.id10000.jdd.db.entity.GroupNameAddEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GROUP_NAME_ADD_ENTITY".
*/
public class GroupNameAddEntityDao extends AbstractDao<GroupNameAddEntity, Long> {

    /**
     * Has to match the table name in createTable and dropTable.
     */
    public static final String TABLENAME = "GROUP_NAME_ADD_ENTITY";

    /**
     * Properties of entity GroupNameAddEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only column; ordinal 0 is both the bind position minus one and the cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GroupNameAddEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session lets greenDAO reach the other DAOs and the entity cache.
     */
    public GroupNameAddEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false creating it again
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_NAME_ADD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_NAME_ADD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupNameAddEntity entity) {
        // Clearing first makes a null id bind as NULL, which gives a new row id on insert, rather
        // than reusing the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupNameAddEntity entity) {
        // Must bind the same way as the DatabaseStatement version above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's column sits in the cursor; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupNameAddEntity readEntity(Cursor cursor, int offset) {
        // Builds the entity from its single column.
        GroupNameAddEntity entity = new GroupNameAddEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupNameAddEntity entity, int offset) {
        // Refreshes an existing object in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GroupNameAddEntity entity, long rowId) {
        // Writes the new row id back so the object can be updated or deleted later.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupNameAddEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GroupNameAddEntity entity) {
        // True only when an id has been set by insert, by a read or by a caller.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and refresh of this entity.
        return true;
    }
}
