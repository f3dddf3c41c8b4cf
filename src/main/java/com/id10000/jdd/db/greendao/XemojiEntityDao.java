/*
 * Maps XemojiEntity objects to rows of the XEMOJI_ENTITY table for greenDAO's AbstractDao, which
 * calls these hooks when inserting, updating and loading. createTable and dropTable handle the
 * schema. The two bindValues methods fill a statement's ten one-based parameters from an entity,
 * and the readEntity variants and readKey read a row back from a cursor at zero-based positions
 * from a given offset. The column order in Properties, the CREATE TABLE text, the bind indexes and
 * the cursor offsets must all line up, with each bind index being its Properties position plus
 * one. After an insert, the row id SQLite assigned becomes the entity's id.
 */
package com.id10000.jdd.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.id10000.jdd.frame.xemoji.utils.XemojiEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "XEMOJI_ENTITY".
*/
public class XemojiEntityDao extends AbstractDao<XemojiEntity, Long> {

    /**
     * The SQL below writes this name out by hand, so the two must stay the same.
     */
    public static final String TABLENAME = "XEMOJI_ENTITY";

    /**
     * Properties of entity XemojiEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0 is the "_id" primary key. Each position is also the cursor offset readEntity
         * adds to its base offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * uid, count, width and height are primitives, so their columns are NOT NULL and always
         * bound. The String fields may be null.
         */
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Setname = new Property(2, String.class, "setname", false, "SETNAME");
        public final static Property Uri = new Property(3, String.class, "uri", false, "URI");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Count = new Property(5, int.class, "count", false, "COUNT");
        public final static Property Width = new Property(6, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(7, int.class, "height", false, "HEIGHT");
        public final static Property Size = new Property(8, String.class, "size", false, "SIZE");
        public final static Property Md5 = new Property(9, String.class, "md5", false, "MD5");
    }

    public XemojiEntityDao(DaoConfig config) {
        super(config);
    }
    
    public XemojiEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of causing an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are declared in Properties order 0 to 9. Reordering them here without
        // changing the bind indexes and cursor offsets would put values into the wrong columns.
        db.execSQL("CREATE TABLE " + constraint + "\"XEMOJI_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"SETNAME\" TEXT," + // 2: setname
                "\"URI\" TEXT," + // 3: uri
                "\"CONTENT\" TEXT," + // 4: content
                "\"COUNT\" INTEGER NOT NULL ," + // 5: count
                "\"WIDTH\" INTEGER NOT NULL ," + // 6: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 7: height
                "\"SIZE\" TEXT," + // 8: size
                "\"MD5\" TEXT);"); // 9: md5
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"XEMOJI_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, XemojiEntity entity) {
        // Clearing first leaves every skipped null String column bound as NULL, so a reused
        // statement does not carry the previous entity's values into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays NULL, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // uid is primitive, so it is bound without a null check.
        stmt.bindLong(2, entity.getUid());
 
        String setname = entity.getSetname();
        if (setname != null) {
            stmt.bindString(3, setname);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(4, uri);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        // The int fields count, width and height widen to long for parameters 6 to 8.
        stmt.bindLong(6, entity.getCount());
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(9, size);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            // Parameter 10 is md5, which is Properties position 9 and the last column.
            stmt.bindString(10, md5);
        }
    }

    /**
     * Same binding as above, for the platform SQLiteStatement. Any column change must be made in
     * both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, XemojiEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
 
        String setname = entity.getSetname();
        if (setname != null) {
            stmt.bindString(3, setname);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(4, uri);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getCount());
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(9, size);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(10, md5);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. A NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public XemojiEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which is the column order. For example, with
        // offset 3 the uid is read from cursor column 4 and md5 from column 12.
        XemojiEntity entity = new XemojiEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // setname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uri
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.getInt(offset + 5), // count
            cursor.getInt(offset + 6), // width
            cursor.getInt(offset + 7), // height
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // size
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // md5
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, XemojiEntity entity, int offset) {
        // Refills an existing entity in place, using the same mapping as the constructor variant
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setSetname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUri(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCount(cursor.getInt(offset + 5));
        entity.setWidth(cursor.getInt(offset + 6));
        entity.setHeight(cursor.getInt(offset + 7));
        entity.setSize(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMd5(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(XemojiEntity entity, long rowId) {
        // Storing the SQLite row id lets later updates and deletes of this entity address its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(XemojiEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(XemojiEntity entity) {
        // Expects a non-null entity. An entity with no id counts as not yet inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write changes of these entities back with updates.
        return true;
    }
}
