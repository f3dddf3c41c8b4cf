/*
 * Maps MsgSystemEntity objects to the MSG_SYSTEM_ENTITY table for greenDAO with twenty columns,
 * ordinals 0 to 19, used the same way by every method. Properties names each column, createTable
 * and dropTable manage the schema, the two bindValues methods write an entity into a statement at
 * ordinal plus one, and the readEntity methods read it back at offset plus ordinal. Unlike the
 * other two DAOs here, the _id column has no AUTOINCREMENT. Any change to a column has to be made
 * in Properties, the CREATE statement, both bindValues and both readEntity at once, or values land
 * in the wrong columns.
 */
package com.id10000.jdd.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.id10000.jdd.db.entity.MsgSystemEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MSG_SYSTEM_ENTITY".
 * <p>key_link, showTime, tplMap and linkMap are not columns; tpl_data and link_data hold the
 * JSON they are built from.
*/
public class MsgSystemEntityDao extends AbstractDao<MsgSystemEntity, Long> {

    /**
     * Has to match the name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MSG_SYSTEM_ENTITY";

    /**
     * Properties of entity MsgSystemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks _id as the primary key and the first cursor column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        /**
         * type is an int column, separate from the long msgType column at ordinal 16; the two hold
         * different values and are not interchangeable in queries.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Img_url = new Property(6, String.class, "img_url", false, "IMG_URL");
        /**
         * read is a NOT NULL int, so every stored row has a read value, 0 when the entity held the
         * default.
         */
        public final static Property Read = new Property(7, int.class, "read", false, "READ");
        public final static Property WebUrl = new Property(8, String.class, "webUrl", false, "WEB_URL");
        public final static Property TypeIco = new Property(9, String.class, "typeIco", false, "TYPE_ICO");
        public final static Property TargetParam = new Property(10, String.class, "targetParam", false, "TARGET_PARAM");
        public final static Property Target_type = new Property(11, int.class, "target_type", false, "TARGET_TYPE");
        public final static Property TypeName = new Property(12, String.class, "typeName", false, "TYPE_NAME");
        public final static Property ReadId = new Property(13, String.class, "readId", false, "READ_ID");
        /**
         * msgId is a long column, while readId at ordinal 13 is text.
         */
        public final static Property MsgId = new Property(14, long.class, "msgId", false, "MSG_ID");
        public final static Property TplId = new Property(15, int.class, "tplId", false, "TPL_ID");
        public final static Property MsgType = new Property(16, long.class, "msgType", false, "MSG_TYPE");
        public final static Property Tpl_data = new Property(17, String.class, "tpl_data", false, "TPL_DATA");
        public final static Property Link_data = new Property(18, String.class, "link_data", false, "LINK_DATA");
        /**
         * Version is the last ordinal, 19, which makes it bind parameter 20.
         */
        public final static Property Version = new Property(19, long.class, "version", false, "VERSION");
    }

    public MsgSystemEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session lets greenDAO reach other DAOs and the entity cache.
     */
    public MsgSystemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, SQLite gives a null id the current highest row id plus one, so
        // after the top row is deleted its id can be handed out again; inserting a non-null id
        // that already exists breaks the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_SYSTEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"TITLE\" TEXT," + // 3: title
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"CONTENT\" TEXT," + // 5: content
                "\"IMG_URL\" TEXT," + // 6: img_url
                "\"READ\" INTEGER NOT NULL ," + // 7: read
                "\"WEB_URL\" TEXT," + // 8: webUrl
                "\"TYPE_ICO\" TEXT," + // 9: typeIco
                "\"TARGET_PARAM\" TEXT," + // 10: targetParam
                "\"TARGET_TYPE\" INTEGER NOT NULL ," + // 11: target_type
                "\"TYPE_NAME\" TEXT," + // 12: typeName
                "\"READ_ID\" TEXT," + // 13: readId
                "\"MSG_ID\" INTEGER NOT NULL ," + // 14: msgId
                "\"TPL_ID\" INTEGER NOT NULL ," + // 15: tplId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 16: msgType
                "\"TPL_DATA\" TEXT," + // 17: tpl_data
                "\"LINK_DATA\" TEXT," + // 18: link_data
                "\"VERSION\" INTEGER NOT NULL );"); // 19: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_SYSTEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgSystemEntity entity) {
        // Clearing first makes every null String field below bind as NULL instead of keeping the
        // previous entity's value on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite chooses the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter index is ordinal plus one: uid with ordinal 1 binds at 2, type with ordinal 2
        // at 3.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        // Primitive fields are always bound, which the NOT NULL columns need; only String fields
        // may be skipped.
        stmt.bindLong(5, entity.getTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(7, img_url);
        }
        // The int read value is widened to long for binding; SQLite stores it as an integer either
        // way.
        stmt.bindLong(8, entity.getRead());
 
        String webUrl = entity.getWebUrl();
        if (webUrl != null) {
            stmt.bindString(9, webUrl);
        }
 
        String typeIco = entity.getTypeIco();
        if (typeIco != null) {
            stmt.bindString(10, typeIco);
        }
 
        String targetParam = entity.getTargetParam();
        if (targetParam != null) {
            stmt.bindString(11, targetParam);
        }
        stmt.bindLong(12, entity.getTarget_type());
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(13, typeName);
        }
 
        String readId = entity.getReadId();
        if (readId != null) {
            stmt.bindString(14, readId);
        }
        // msgId, tplId and msgType bind at 15, 16 and 17, ordinals 14 to 16.
        stmt.bindLong(15, entity.getMsgId());
        stmt.bindLong(16, entity.getTplId());
        stmt.bindLong(17, entity.getMsgType());
 
        // The JSON texts in tpl_data and link_data are stored unchanged; a null leaves the column
        // NULL.
        String tpl_data = entity.getTpl_data();
        if (tpl_data != null) {
            stmt.bindString(18, tpl_data);
        }
 
        String link_data = entity.getLink_data();
        if (link_data != null) {
            stmt.bindString(19, link_data);
        }
        // Version fills the last of the 20 parameters.
        stmt.bindLong(20, entity.getVersion());
    }

    /**
     * Same binding for Android's SQLiteStatement; it must stay identical to the version above,
     * position for position.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgSystemEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        stmt.bindLong(5, entity.getTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(7, img_url);
        }
        stmt.bindLong(8, entity.getRead());
 
        String webUrl = entity.getWebUrl();
        if (webUrl != null) {
            stmt.bindString(9, webUrl);
        }
 
        String typeIco = entity.getTypeIco();
        if (typeIco != null) {
            stmt.bindString(10, typeIco);
        }
 
        String targetParam = entity.getTargetParam();
        if (targetParam != null) {
            stmt.bindString(11, targetParam);
        }
        stmt.bindLong(12, entity.getTarget_type());
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(13, typeName);
        }
 
        String readId = entity.getReadId();
        if (readId != null) {
            stmt.bindString(14, readId);
        }
        stmt.bindLong(15, entity.getMsgId());
        stmt.bindLong(16, entity.getTplId());
        stmt.bindLong(17, entity.getMsgType());
 
        String tpl_data = entity.getTpl_data();
        if (tpl_data != null) {
            stmt.bindString(18, tpl_data);
        }
 
        String link_data = entity.getLink_data();
        if (link_data != null) {
            stmt.bindString(19, link_data);
        }
        stmt.bindLong(20, entity.getVersion());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgSystemEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the MsgSystemEntity constructor order, which has to equal the column
        // order; NOT NULL columns are read without isNull checks, while text columns map NULL to
        // null.
        MsgSystemEntity entity = new MsgSystemEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // img_url
            cursor.getInt(offset + 7), // read
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // webUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // typeIco
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // targetParam
            cursor.getInt(offset + 11), // target_type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // typeName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // readId
            cursor.getLong(offset + 14), // msgId
            cursor.getInt(offset + 15), // tplId
            cursor.getLong(offset + 16), // msgType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // tpl_data
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // link_data
            cursor.getLong(offset + 19) // version
        );
        // The object comes back with its id already set from column 0.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgSystemEntity entity, int offset) {
        // Overwrites all twenty fields of an existing object in place, so a cached instance
        // matches the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImg_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // read comes back as an int from its NOT NULL column.
        entity.setRead(cursor.getInt(offset + 7));
        entity.setWebUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTypeIco(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTargetParam(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTarget_type(cursor.getInt(offset + 11));
        entity.setTypeName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReadId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMsgId(cursor.getLong(offset + 14));
        entity.setTplId(cursor.getInt(offset + 15));
        // msgType is read as a long, matching its Property type, while type at ordinal 2 is read
        // as an int.
        entity.setMsgType(cursor.getLong(offset + 16));
        entity.setTpl_data(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLink_data(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVersion(cursor.getLong(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgSystemEntity entity, long rowId) {
        // Sets the id so the same object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MsgSystemEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MsgSystemEntity entity) {
        // True once an id has been set by insert, by a row read or by a caller.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update, refresh and in-place reading for this entity.
        return true;
    }
}
