/*
 * Maps CmdReadEntity objects to rows of the CMD_READ_ENTITY table for greenDAO. createTable and
 * dropTable manage the schema, the bindValues overloads copy an entity into a statement, and the
 * readEntity methods rebuild entities from a cursor. Column positions 0 to 4 (id, uid, fid, code,
 * msgid) are shared by the Properties ordinals, the statement bind indexes (shifted by one) and
 * the cursor offsets, so they must change together. A null id lets SQLite assign the key, which
 * updateKeyAfterInsert then writes back into the entity.
 */
package com.id10000.jdd.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.id10000.jdd.db.entity.CmdReadEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CMD_READ_ENTITY".
*/
public class CmdReadEntityDao extends AbstractDao<CmdReadEntity, Long> {

    public static final String TABLENAME = "CMD_READ_ENTITY";

    /**
     * Properties of entity CmdReadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, used as the cursor offset in readEntity; true
         * marks _id as the primary key, and the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Fid = new Property(2, long.class, "fid", false, "FID");
        public final static Property Code = new Property(3, long.class, "code", false, "CODE");
        public final static Property Msgid = new Property(4, long.class, "msgid", false, "MSGID");
    }


    public CmdReadEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CmdReadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table is already there does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CMD_READ_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"FID\" INTEGER NOT NULL ," + // 2: fid
                "\"CODE\" INTEGER NOT NULL ," + // 3: code
                "\"MSGID\" INTEGER NOT NULL );"); // 4: msgid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CMD_READ_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CmdReadEntity entity) {
        // Clears values left from the previous use of the reused statement; without it, an entity
        // with a null id would carry over the last bound id at position 1. Example: inserting
        // id=null, uid=7 leaves position 1 NULL, so SQLite assigns the next row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The four long columns are NOT NULL in the table and primitive in the entity, so they are
        // always bound, as 0 when unset.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getFid());
        stmt.bindLong(4, entity.getCode());
        stmt.bindLong(5, entity.getMsgid());
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; the two must
     * stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CmdReadEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getFid());
        stmt.bindLong(4, entity.getCode());
        stmt.bindLong(5, entity.getMsgid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the key comes from
        // offset + 0, and a SQL NULL becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public CmdReadEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order id, uid, fid, code, msgid; with offset 3, for
        // example, uid is read from cursor column 4.
        CmdReadEntity entity = new CmdReadEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // fid
            cursor.getLong(offset + 3), // code
            cursor.getLong(offset + 4) // msgid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CmdReadEntity entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setFid(cursor.getLong(offset + 2));
        entity.setCode(cursor.getLong(offset + 3));
        entity.setMsgid(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CmdReadEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY column SQLite's row id is the key itself, so the rowId from
        // the insert is stored as the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CmdReadEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CmdReadEntity entity) {
        // Unlike getKey, this dereferences entity directly, so it expects a non-null entity; it is
        // true only once an id is set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
