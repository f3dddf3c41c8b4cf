/*
 * Maps MsgEntity objects to and from rows of the MSG_ENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long row id. Properties fixes each field's ordinal and column
 * name, and createTable declares the columns in that same order. Both bindValues overloads write
 * fields into statement parameters numbered ordinal plus one, and both readEntity methods read
 * cursor columns at offset plus ordinal. These orderings must stay aligned, so adding, removing or
 * moving a column means changing the Properties entry, the CREATE TABLE fragment, both bindValues
 * overloads and both readEntity methods together. After an insert, the base class hands the new
 * row id to updateKeyAfterInsert, which writes it back into the entity so later updates and
 * deletes can find the row.
 */
package com.id10000.jdd.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.id10000.jdd.db.entity.MsgEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_ENTITY".
*/
public class MsgEntityDao extends AbstractDao<MsgEntity, Long> {

    /**
     * Table name used by the base class. createTable and dropTable repeat the same literal instead
     * of using this constant, so a rename must touch all three places.
     */
    public static final String TABLENAME = "MSG_ENTITY";

    /**
     * Properties of entity MsgEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and it maps to the "_id" column. Its
         * ordinal 0 means it is read at cursor offset plus 0 and bound at statement parameter 1.
         * It uses boxed Long so that null can mean the entity has no row yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties typed with a primitive class correspond to INTEGER NOT NULL columns and are
         * read without an isNull check. String properties correspond to nullable TEXT columns and
         * are null-checked on both read and write.
         */
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Fid = new Property(2, long.class, "fid", false, "FID");
        public final static Property SrcId = new Property(3, long.class, "srcId", false, "SRC_ID");
        public final static Property MsgType = new Property(4, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Guid = new Property(5, String.class, "guid", false, "GUID");
        public final static Property Msgid = new Property(6, long.class, "msgid", false, "MSGID");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property Time = new Property(8, long.class, "time", false, "TIME");
        public final static Property Version = new Property(9, long.class, "version", false, "VERSION");
        public final static Property Success = new Property(10, int.class, "success", false, "SUCCESS");
        public final static Property Read_time = new Property(11, long.class, "read_time", false, "READ_TIME");
        public final static Property Ctype = new Property(12, int.class, "ctype", false, "CTYPE");
        public final static Property Content = new Property(13, String.class, "content", false, "CONTENT");
        public final static Property Url = new Property(14, String.class, "url", false, "URL");
        public final static Property LocalPath = new Property(15, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Width = new Property(16, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(17, int.class, "height", false, "HEIGHT");
        public final static Property Label = new Property(18, String.class, "label", false, "LABEL");
        public final static Property Longitude = new Property(19, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(20, String.class, "latitude", false, "LATITUDE");
        public final static Property MsgData = new Property(21, String.class, "msgData", false, "MSG_DATA");
        public final static Property DownloadState = new Property(22, int.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property Coupon_type = new Property(23, int.class, "coupon_type", false, "COUPON_TYPE");
        public final static Property ContentType = new Property(24, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Remark = new Property(25, String.class, "remark", false, "REMARK");
        public final static Property State = new Property(26, int.class, "state", false, "STATE");
        public final static Property Duration = new Property(27, long.class, "duration", false, "DURATION");
        public final static Property Size = new Property(28, long.class, "size", false, "SIZE");
        public final static Property Filename = new Property(29, String.class, "filename", false, "FILENAME");
        public final static Property Goods_name = new Property(30, String.class, "goods_name", false, "GOODS_NAME");
        public final static Property Goods_desc = new Property(31, String.class, "goods_desc", false, "GOODS_DESC");
        public final static Property User_name = new Property(32, String.class, "user_name", false, "USER_NAME");
        public final static Property User_phone = new Property(33, String.class, "user_phone", false, "USER_PHONE");
        public final static Property Goods_num = new Property(34, String.class, "goods_num", false, "GOODS_NUM");
        public final static Property User_addr = new Property(35, String.class, "user_addr", false, "USER_ADDR");
        /**
         * Log_id has the highest ordinal, 36, so a row has 37 columns and statement parameters run
         * from 1 to 37.
         */
        public final static Property Log_id = new Property(36, String.class, "log_id", false, "LOG_ID");
    }

    /**
     * Passes only the config to AbstractDao. The two-argument constructor below also hands a
     * DaoSession to the base class.
     */
    public MsgEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MsgEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS \"MSG_ENTITY\"",
        // so it can run against a database that already has the table. With false, SQLite raises
        // an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because reads and binds address
        // columns by position. "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns
        // rising ids and does not reuse ids of deleted rows. TEXT columns carry no NOT NULL, which
        // matches the optional binding of strings.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"FID\" INTEGER NOT NULL ," + // 2: fid
                "\"SRC_ID\" INTEGER NOT NULL ," + // 3: srcId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 4: msgType
                "\"GUID\" TEXT," + // 5: guid
                "\"MSGID\" INTEGER NOT NULL ," + // 6: msgid
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"TIME\" INTEGER NOT NULL ," + // 8: time
                "\"VERSION\" INTEGER NOT NULL ," + // 9: version
                "\"SUCCESS\" INTEGER NOT NULL ," + // 10: success
                "\"READ_TIME\" INTEGER NOT NULL ," + // 11: read_time
                "\"CTYPE\" INTEGER NOT NULL ," + // 12: ctype
                "\"CONTENT\" TEXT," + // 13: content
                "\"URL\" TEXT," + // 14: url
                "\"LOCAL_PATH\" TEXT," + // 15: localPath
                "\"WIDTH\" INTEGER NOT NULL ," + // 16: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 17: height
                "\"LABEL\" TEXT," + // 18: label
                "\"LONGITUDE\" TEXT," + // 19: longitude
                "\"LATITUDE\" TEXT," + // 20: latitude
                "\"MSG_DATA\" TEXT," + // 21: msgData
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL ," + // 22: downloadState
                "\"COUPON_TYPE\" INTEGER NOT NULL ," + // 23: coupon_type
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 24: contentType
                "\"REMARK\" TEXT," + // 25: remark
                "\"STATE\" INTEGER NOT NULL ," + // 26: state
                "\"DURATION\" INTEGER NOT NULL ," + // 27: duration
                "\"SIZE\" INTEGER NOT NULL ," + // 28: size
                "\"FILENAME\" TEXT," + // 29: filename
                "\"GOODS_NAME\" TEXT," + // 30: goods_name
                "\"GOODS_DESC\" TEXT," + // 31: goods_desc
                "\"USER_NAME\" TEXT," + // 32: user_name
                "\"USER_PHONE\" TEXT," + // 33: user_phone
                "\"GOODS_NUM\" TEXT," + // 34: goods_num
                "\"USER_ADDR\" TEXT," + // 35: user_addr
                "\"LOG_ID\" TEXT);"); // 36: log_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this builds "DROP TABLE \"MSG_ENTITY\"", which fails when the table
        // is absent. With true, the drop is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity. SQLite parameters are 1-based, so each
     * index is the property ordinal plus one. For example, Guid has ordinal 5 and binds at index
     * 6, and Content has ordinal 13 and binds at index 14.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgEntity entity) {
        // Statements are reused across entities, and null fields below are skipped rather than
        // bound. Without this clear, a value left from the previous entity would stay at that
        // index; after it, every unbound parameter is NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL. SQLite then assigns a fresh rowid to the INTEGER
        // PRIMARY KEY column on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound on every call, because their columns are NOT NULL. The int
        // fields are widened to long for bindLong.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getFid());
        stmt.bindLong(4, entity.getSrcId());
        stmt.bindLong(5, entity.getMsgType());
 
        // A null string is skipped, so the column stores NULL. An empty string is still bound, so
        // it is stored as empty text and read back as "" rather than null.
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(6, guid);
        }
        stmt.bindLong(7, entity.getMsgid());
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getTime());
        stmt.bindLong(10, entity.getVersion());
        stmt.bindLong(11, entity.getSuccess());
        stmt.bindLong(12, entity.getRead_time());
        stmt.bindLong(13, entity.getCtype());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(14, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(16, localPath);
        }
        stmt.bindLong(17, entity.getWidth());
        stmt.bindLong(18, entity.getHeight());
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(19, label);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(20, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(21, latitude);
        }
 
        String msgData = entity.getMsgData();
        if (msgData != null) {
            stmt.bindString(22, msgData);
        }
        // DownloadState, Coupon_type and ContentType occupy ordinals 22 to 24, hence parameters 23
        // to 25.
        stmt.bindLong(23, entity.getDownloadState());
        stmt.bindLong(24, entity.getCoupon_type());
        stmt.bindLong(25, entity.getContentType());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(26, remark);
        }
        stmt.bindLong(27, entity.getState());
        stmt.bindLong(28, entity.getDuration());
        stmt.bindLong(29, entity.getSize());
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(30, filename);
        }
 
        String goods_name = entity.getGoods_name();
        if (goods_name != null) {
            stmt.bindString(31, goods_name);
        }
 
        String goods_desc = entity.getGoods_desc();
        if (goods_desc != null) {
            stmt.bindString(32, goods_desc);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(33, user_name);
        }
 
        String user_phone = entity.getUser_phone();
        if (user_phone != null) {
            stmt.bindString(34, user_phone);
        }
 
        String goods_num = entity.getGoods_num();
        if (goods_num != null) {
            stmt.bindString(35, goods_num);
        }
 
        String user_addr = entity.getUser_addr();
        if (user_addr != null) {
            stmt.bindString(36, user_addr);
        }
 
        // Log_id binds at 37, the last parameter. An added column must get parameter 38 here, in
        // the other overload and in the CREATE TABLE text.
        String log_id = entity.getLog_id();
        if (log_id != null) {
            stmt.bindString(37, log_id);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but against Android's SQLiteStatement
     * directly. The two bodies are duplicates, and any change to indices or null handling must be
     * made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgEntity entity) {
        // Cleared for the same reason as in the other overload: skipped nulls must not inherit an
        // earlier entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getFid());
        stmt.bindLong(4, entity.getSrcId());
        stmt.bindLong(5, entity.getMsgType());
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(6, guid);
        }
        stmt.bindLong(7, entity.getMsgid());
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getTime());
        stmt.bindLong(10, entity.getVersion());
        stmt.bindLong(11, entity.getSuccess());
        stmt.bindLong(12, entity.getRead_time());
        stmt.bindLong(13, entity.getCtype());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(14, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(16, localPath);
        }
        stmt.bindLong(17, entity.getWidth());
        stmt.bindLong(18, entity.getHeight());
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(19, label);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(20, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(21, latitude);
        }
 
        String msgData = entity.getMsgData();
        if (msgData != null) {
            stmt.bindString(22, msgData);
        }
        stmt.bindLong(23, entity.getDownloadState());
        stmt.bindLong(24, entity.getCoupon_type());
        stmt.bindLong(25, entity.getContentType());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(26, remark);
        }
        stmt.bindLong(27, entity.getState());
        stmt.bindLong(28, entity.getDuration());
        stmt.bindLong(29, entity.getSize());
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(30, filename);
        }
 
        String goods_name = entity.getGoods_name();
        if (goods_name != null) {
            stmt.bindString(31, goods_name);
        }
 
        String goods_desc = entity.getGoods_desc();
        if (goods_desc != null) {
            stmt.bindString(32, goods_desc);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(33, user_name);
        }
 
        String user_phone = entity.getUser_phone();
        if (user_phone != null) {
            stmt.bindString(34, user_phone);
        }
 
        String goods_num = entity.getGoods_num();
        if (goods_num != null) {
            stmt.bindString(35, goods_num);
        }
 
        String user_addr = entity.getUser_addr();
        if (user_addr != null) {
            stmt.bindString(36, user_addr);
        }
 
        // Last parameter, 37, as in the DatabaseStatement overload.
        String log_id = entity.getLog_id();
        if (log_id != null) {
            stmt.bindString(37, log_id);
        }
    }

    /**
     * offset is the cursor column where this entity's columns begin. It is 0 for a plain select
     * and larger when the row is preceded by other columns. The key is column offset plus 0,
     * returned as null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-fields constructor, whose arguments are positional.
        // The constructor's parameter order must therefore follow the ordinals exactly. With
        // offset 0, column 13 feeds content and column 29 feeds filename. Only the id and String
        // columns are checked with isNull, and each becomes null when the column holds NULL.
        MsgEntity entity = new MsgEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // fid
            cursor.getLong(offset + 3), // srcId
            cursor.getInt(offset + 4), // msgType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // guid
            cursor.getLong(offset + 6), // msgid
            cursor.getInt(offset + 7), // type
            cursor.getLong(offset + 8), // time
            cursor.getLong(offset + 9), // version
            cursor.getInt(offset + 10), // success
            cursor.getLong(offset + 11), // read_time
            cursor.getInt(offset + 12), // ctype
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // content
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // url
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // localPath
            cursor.getInt(offset + 16), // width
            cursor.getInt(offset + 17), // height
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // label
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // longitude
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // latitude
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // msgData
            cursor.getInt(offset + 22), // downloadState
            cursor.getInt(offset + 23), // coupon_type
            cursor.getInt(offset + 24), // contentType
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // remark
            cursor.getInt(offset + 26), // state
            cursor.getLong(offset + 27), // duration
            cursor.getLong(offset + 28), // size
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // filename
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // goods_name
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // goods_desc
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // user_name
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // user_phone
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // goods_num
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // user_addr
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36) // log_id
        );
        // The entity is returned as built, with its id already set from column offset plus 0, so
        // the caller can track it by key.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgEntity entity, int offset) {
        // Overwrites every field of an existing instance from the cursor row, so no value from the
        // object's previous state survives. Nullable columns that hold NULL set the field to null
        // rather than leaving it unchanged.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setFid(cursor.getLong(offset + 2));
        entity.setSrcId(cursor.getLong(offset + 3));
        entity.setMsgType(cursor.getInt(offset + 4));
        entity.setGuid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgid(cursor.getLong(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setTime(cursor.getLong(offset + 8));
        entity.setVersion(cursor.getLong(offset + 9));
        entity.setSuccess(cursor.getInt(offset + 10));
        entity.setRead_time(cursor.getLong(offset + 11));
        entity.setCtype(cursor.getInt(offset + 12));
        entity.setContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocalPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWidth(cursor.getInt(offset + 16));
        entity.setHeight(cursor.getInt(offset + 17));
        entity.setLabel(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLongitude(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLatitude(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMsgData(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDownloadState(cursor.getInt(offset + 22));
        entity.setCoupon_type(cursor.getInt(offset + 23));
        entity.setContentType(cursor.getInt(offset + 24));
        entity.setRemark(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setState(cursor.getInt(offset + 26));
        entity.setDuration(cursor.getLong(offset + 27));
        entity.setSize(cursor.getLong(offset + 28));
        entity.setFilename(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setGoods_name(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setGoods_desc(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setUser_name(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setUser_phone(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setGoods_num(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setUser_addr(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setLog_id(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgEntity entity, long rowId) {
        // rowId is the id SQLite produced for the inserted row. For example, inserting an entity
        // whose id was null and getting rowId 42 leaves the entity with id 42, which getKey then
        // returns.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MsgEntity entity) {
        // Tolerates a null entity and returns null for it. It also returns null for an entity that
        // has not yet been inserted, since its id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MsgEntity entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity. A null id yields false, marking the entity as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so the base class treats this entity type as updatable by its "_id" key.
        return true;
    }

}
