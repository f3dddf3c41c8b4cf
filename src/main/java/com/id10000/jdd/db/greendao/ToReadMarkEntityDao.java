/*
 * Stores ToReadMarkEntity objects in TO_READ_MARK_ENTITY: an auto id, two required longs uid and
 * fid, and optional text msgids. AbstractDao drives the hooks. bindValues writes the fields into a
 * statement by 1-based index, readEntity builds or refills an entity from a cursor at a column
 * offset, and updateKeyAfterInsert stores the assigned row id. Properties, createTable, bindValues
 * and readEntity must agree on column order: ordinal n is cursor column offset+n and bind index
 * n+1.
 */
package com.id10000.jdd.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.id10000.jdd.db.entity.ToReadMarkEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TO_READ_MARK_ENTITY".
*/
public class ToReadMarkEntityDao extends AbstractDao<ToReadMarkEntity, Long> {

    public static final String TABLENAME = "TO_READ_MARK_ENTITY";

    /**
     * Properties of entity ToReadMarkEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * uid and fid are primitive long, so they can never be null, and they map to NOT NULL
         * columns.
         */
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Fid = new Property(2, long.class, "fid", false, "FID");
        /**
         * Msgids is the only nullable field besides the key.
         */
        public final static Property Msgids = new Property(3, String.class, "msgids", false, "MSGIDS");
    }

    public ToReadMarkEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ToReadMarkEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order must match the Property ordinals; a new column also needs matching
        // bind and read positions in the methods below.
        db.execSQL("CREATE TABLE " + constraint + "\"TO_READ_MARK_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"FID\" INTEGER NOT NULL ," + // 2: fid
                "\"MSGIDS\" TEXT);"); // 3: msgids
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TO_READ_MARK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ToReadMarkEntity entity) {
        // Clearing resets all four parameters, so a null id or msgids is stored as NULL and not as
        // a value left from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // uid and fid are bound with no check; as primitives they hold 0 if never set.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getFid());
 
        String msgids = entity.getMsgids();
        // A null msgids is skipped, which leaves parameter 4 NULL. An empty string is stored as is
        // and reads back empty, not null.
        if (msgids != null) {
            stmt.bindString(4, msgids);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ToReadMarkEntity entity) {
        // This overload does the same binding for a raw Android SQLiteStatement; the two overloads
        // have to stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getFid());
 
        String msgids = entity.getMsgids();
        if (msgids != null) {
            stmt.bindString(4, msgids);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset+0, with NULL giving null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ToReadMarkEntity readEntity(Cursor cursor, int offset) {
        // With offset 0, id comes from column 0, uid from 1, fid from 2 and msgids from 3. With
        // offset 4, msgids comes from column 7. uid and fid skip the isNull check because their
        // columns are NOT NULL.
        ToReadMarkEntity entity = new ToReadMarkEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // fid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // msgids
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ToReadMarkEntity entity, int offset) {
        // Refills an existing instance in place, overwriting every field, id included, from the
        // row at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setFid(cursor.getLong(offset + 2));
        entity.setMsgids(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ToReadMarkEntity entity, long rowId) {
        // The id SQLite assigned is stored on the entity and also returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ToReadMarkEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ToReadMarkEntity entity) {
        // Any non-null id counts as a key; entity itself must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
