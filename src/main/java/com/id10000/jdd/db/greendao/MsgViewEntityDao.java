/*
 * Maps MsgViewEntity objects to rows of the MSG_VIEW_ENTITY SQLite table through greenDAO's
 * AbstractDao, which owns the statements and calls these hooks. createTable and dropTable manage
 * the schema. bindValues copies an entity into an insert or update statement, readEntity and
 * readKey turn a cursor row back into an entity or key, and updateKeyAfterInsert writes the
 * generated id back. Every hook relies on one column order: a Properties ordinal is the column's
 * position in the CREATE statement and in a cursor row, and that ordinal plus one is its bind
 * index.
 */
package com.id10000.jdd.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.id10000.jdd.db.entity.MsgViewEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MSG_VIEW_ENTITY".
 * <p>spannableContent is not a column.
*/
public class MsgViewEntityDao extends AbstractDao<MsgViewEntity, Long> {

    /**
     * The SQL in createTable and dropTable spells this name out separately, so changing it here
     * alone does not rename the table.
     */
    public static final String TABLENAME = "MSG_VIEW_ENTITY";

    /**
     * Properties of entity MsgViewEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match createTable positions, readEntity offsets and, plus one, bindValues
         * indexes; Time is ordinal 8, read at offset + 8 and bound at index 9. Id is the only
         * primary key and the only boxed type, so it can be null before insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Fid = new Property(2, long.class, "fid", false, "FID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property AvatarUrl = new Property(5, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Guid = new Property(7, String.class, "guid", false, "GUID");
        public final static Property Time = new Property(8, long.class, "time", false, "TIME");
        public final static Property State = new Property(9, int.class, "state", false, "STATE");
        public final static Property Unview = new Property(10, int.class, "unview", false, "UNVIEW");
        public final static Property Sort = new Property(11, int.class, "sort", false, "SORT");
        public final static Property Input_status = new Property(12, int.class, "input_status", false, "INPUT_STATUS");
    }

    public MsgViewEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession, passing that session to the base class.
     */
    public MsgViewEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns an id when NULL is inserted and
        // never reuses the id of a deleted row. Primitive fields get NOT NULL columns, while the
        // four text columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_VIEW_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"FID\" INTEGER NOT NULL ," + // 2: fid
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"NAME\" TEXT," + // 4: name
                "\"AVATAR_URL\" TEXT," + // 5: avatarUrl
                "\"CONTENT\" TEXT," + // 6: content
                "\"GUID\" TEXT," + // 7: guid
                "\"TIME\" INTEGER NOT NULL ," + // 8: time
                "\"STATE\" INTEGER NOT NULL ," + // 9: state
                "\"UNVIEW\" INTEGER NOT NULL ," + // 10: unview
                "\"SORT\" INTEGER NOT NULL ," + // 11: sort
                "\"INPUT_STATUS\" INTEGER NOT NULL );"); // 12: input_status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_VIEW_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgViewEntity entity) {
        // The statement is reused, so clearing first ensures that a nullable field skipped below
        // ends up NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite generates the key; a set id is stored as
        // given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields cannot be null, so they are always bound, matching their NOT NULL
        // columns; int fields are widened to long.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getFid());
        stmt.bindLong(4, entity.getType());
 
        // The string fields are bound only when non-null; otherwise the cleared parameter stores
        // NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(6, avatarUrl);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(8, guid);
        }
        stmt.bindLong(9, entity.getTime());
        stmt.bindLong(10, entity.getState());
        stmt.bindLong(11, entity.getUnview());
        stmt.bindLong(12, entity.getSort());
        stmt.bindLong(13, entity.getInput_status());
    }

    /**
     * This overload takes a plain Android SQLiteStatement, and its bindings must match the
     * DatabaseStatement overload, or rows written through the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgViewEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getFid());
        stmt.bindLong(4, entity.getType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(6, avatarUrl);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(8, guid);
        }
        stmt.bindLong(9, entity.getTime());
        stmt.bindLong(10, entity.getState());
        stmt.bindLong(11, entity.getUnview());
        stmt.bindLong(12, entity.getSort());
        stmt.bindLong(13, entity.getInput_status());
    }

    /**
     * Reads only the key column at offset, turning a NULL into null so a missing key is not taken
     * for a real id.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgViewEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so one method serves a plain
        // query at offset 0 or a joined row; with offset 5, uid comes from column 6. NOT NULL
        // columns are read without an isNull check.
        MsgViewEntity entity = new MsgViewEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // fid
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatarUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // guid
            cursor.getLong(offset + 8), // time
            cursor.getInt(offset + 9), // state
            cursor.getInt(offset + 10), // unview
            cursor.getInt(offset + 11), // sort
            cursor.getInt(offset + 12) // input_status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgViewEntity entity, int offset) {
        // Refreshes an existing instance in place using the same offsets as the constructor read,
        // so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setFid(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatarUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGuid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime(cursor.getLong(offset + 8));
        entity.setState(cursor.getInt(offset + 9));
        entity.setUnview(cursor.getInt(offset + 10));
        entity.setSort(cursor.getInt(offset + 11));
        entity.setInput_status(cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgViewEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the row id SQLite returns is the _id value, so the
        // entity now carries its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MsgViewEntity entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MsgViewEntity entity) {
        // Unlike getKey this dereferences entity, so the caller must pass a non-null one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True tells the base class that entities have setters, which updateKeyAfterInsert and the
        // in-place readEntity depend on.
        return true;
    }
}
