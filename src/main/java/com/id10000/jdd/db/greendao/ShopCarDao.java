/*
 * Persists ShopCar objects in the SHOP_CAR table for greenDAO's AbstractDao, which calls these
 * hooks to create or drop the table, bind an entity into a reused statement, read cursor rows back
 * into entities and store the row id after insert. All 25 columns share a single order across the
 * hooks: a field's Properties ordinal is both its CREATE position and its cursor offset, and that
 * ordinal plus one is its bind index. Adding or moving a field therefore means changing
 * Properties, createTable, both bindValues overloads and both readEntity methods together.
 */
package com.id10000.jdd.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.id10000.jdd.db.entity.ShopCar;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SHOP_CAR".
 * <p>similarExpandTag and goods_num are not columns.
*/
public class ShopCarDao extends AbstractDao<ShopCar, Long> {

    /**
     * createTable and dropTable spell the table name out in their SQL, so those strings must be
     * kept equal to this constant.
     */
    public static final String TABLENAME = "SHOP_CAR";

    /**
     * Properties of entity ShopCar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property and the only boxed one, so it can be null before
         * insert. The double properties map to REAL columns, and the long and int ones map to
         * INTEGER.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Num_iid = new Property(2, String.class, "num_iid", false, "NUM_IID");
        public final static Property Price = new Property(3, double.class, "price", false, "PRICE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Thumb_pic_url = new Property(5, String.class, "thumb_pic_url", false, "THUMB_PIC_URL");
        public final static Property Pic_url = new Property(6, String.class, "pic_url", false, "PIC_URL");
        public final static Property Zk_price = new Property(7, double.class, "zk_price", false, "ZK_PRICE");
        public final static Property Max_commission_price = new Property(8, double.class, "max_commission_price", false, "MAX_COMMISSION_PRICE");
        public final static Property Coupon_price = new Property(9, double.class, "coupon_price", false, "COUPON_PRICE");
        public final static Property High_id = new Property(10, long.class, "high_id", false, "HIGH_ID");
        public final static Property Url = new Property(11, String.class, "url", false, "URL");
        public final static Property Up_url = new Property(12, int.class, "up_url", false, "UP_URL");
        public final static Property Volume = new Property(13, long.class, "volume", false, "VOLUME");
        public final static Property User_type = new Property(14, int.class, "user_type", false, "USER_TYPE");
        public final static Property Category = new Property(15, String.class, "category", false, "CATEGORY");
        public final static Property AsyncCommissionTag = new Property(16, int.class, "asyncCommissionTag", false, "ASYNC_COMMISSION_TAG");
        public final static Property Shop_title = new Property(17, String.class, "shop_title", false, "SHOP_TITLE");
        public final static Property Get_link = new Property(18, String.class, "get_link", false, "GET_LINK");
        public final static Property IsTbk = new Property(19, int.class, "isTbk", false, "IS_TBK");
        public final static Property AsyncTime = new Property(20, long.class, "asyncTime", false, "ASYNC_TIME");
        public final static Property Link_time = new Property(21, long.class, "link_time", false, "LINK_TIME");
        public final static Property RequestState = new Property(22, int.class, "requestState", false, "REQUEST_STATE");
        public final static Property Max_commission_rate = new Property(23, double.class, "max_commission_rate", false, "MAX_COMMISSION_RATE");
        /**
         * The last ordinal is 24, read at offset + 24 and bound at index 25, so a field appended
         * after it takes ordinal 25 and index 26.
         */
        public final static Property Coupon_end_time = new Property(24, long.class, "coupon_end_time", false, "COUPON_END_TIME");
    }

    public ShopCarDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session form, which hands the owning DaoSession to the base class.
     */
    public ShopCarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix lets this run against a database that already has the table
        // without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so a NULL id still gets a generated
        // value, but an id freed by deleting the highest row can be handed out again. The eight
        // TEXT columns accept NULL, and every other column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SHOP_CAR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"NUM_IID\" TEXT," + // 2: num_iid
                "\"PRICE\" REAL NOT NULL ," + // 3: price
                "\"TITLE\" TEXT," + // 4: title
                "\"THUMB_PIC_URL\" TEXT," + // 5: thumb_pic_url
                "\"PIC_URL\" TEXT," + // 6: pic_url
                "\"ZK_PRICE\" REAL NOT NULL ," + // 7: zk_price
                "\"MAX_COMMISSION_PRICE\" REAL NOT NULL ," + // 8: max_commission_price
                "\"COUPON_PRICE\" REAL NOT NULL ," + // 9: coupon_price
                "\"HIGH_ID\" INTEGER NOT NULL ," + // 10: high_id
                "\"URL\" TEXT," + // 11: url
                "\"UP_URL\" INTEGER NOT NULL ," + // 12: up_url
                "\"VOLUME\" INTEGER NOT NULL ," + // 13: volume
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 14: user_type
                "\"CATEGORY\" TEXT," + // 15: category
                "\"ASYNC_COMMISSION_TAG\" INTEGER NOT NULL ," + // 16: asyncCommissionTag
                "\"SHOP_TITLE\" TEXT," + // 17: shop_title
                "\"GET_LINK\" TEXT," + // 18: get_link
                "\"IS_TBK\" INTEGER NOT NULL ," + // 19: isTbk
                "\"ASYNC_TIME\" INTEGER NOT NULL ," + // 20: asyncTime
                "\"LINK_TIME\" INTEGER NOT NULL ," + // 21: link_time
                "\"REQUEST_STATE\" INTEGER NOT NULL ," + // 22: requestState
                "\"MAX_COMMISSION_RATE\" REAL NOT NULL ," + // 23: max_commission_rate
                "\"COUPON_END_TIME\" INTEGER NOT NULL );"); // 24: coupon_end_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOP_CAR\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into the base class's statement, at index ordinal plus one for each field.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ShopCar entity) {
        // Clearing is needed because the statement is reused: any of the eight strings that is
        // null is skipped below and must read as NULL, not as the previous ShopCar's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL so SQLite picks the row id; a set id is stored as
        // given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
 
        String num_iid = entity.getNum_iid();
        if (num_iid != null) {
            stmt.bindString(3, num_iid);
        }
        // Double fields go through bindDouble into REAL columns, which keeps fractional prices
        // such as 19.9 intact.
        stmt.bindDouble(4, entity.getPrice());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String thumb_pic_url = entity.getThumb_pic_url();
        if (thumb_pic_url != null) {
            stmt.bindString(6, thumb_pic_url);
        }
 
        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(7, pic_url);
        }
        // The three doubles and the long high_id occupy indexes 8 to 11, which must line up with
        // ordinals 7 to 10 in the schema.
        stmt.bindDouble(8, entity.getZk_price());
        stmt.bindDouble(9, entity.getMax_commission_price());
        stmt.bindDouble(10, entity.getCoupon_price());
        stmt.bindLong(11, entity.getHigh_id());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }
        // int fields such as up_url and user_type are widened to long for bindLong and read back
        // with getInt.
        stmt.bindLong(13, entity.getUp_url());
        stmt.bindLong(14, entity.getVolume());
        stmt.bindLong(15, entity.getUser_type());
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(16, category);
        }
        // asyncCommissionTag, at index 17, sits between the two nullable strings category and
        // shop_title, so all three must be moved together if the order changes.
        stmt.bindLong(17, entity.getAsyncCommissionTag());
 
        String shop_title = entity.getShop_title();
        if (shop_title != null) {
            stmt.bindString(18, shop_title);
        }
 
        String get_link = entity.getGet_link();
        if (get_link != null) {
            stmt.bindString(19, get_link);
        }
        // The remaining fields are all primitives, so indexes 20 to 25 are always bound;
        // max_commission_rate is the only double among them.
        stmt.bindLong(20, entity.getIsTbk());
        stmt.bindLong(21, entity.getAsyncTime());
        stmt.bindLong(22, entity.getLink_time());
        stmt.bindLong(23, entity.getRequestState());
        stmt.bindDouble(24, entity.getMax_commission_rate());
        stmt.bindLong(25, entity.getCoupon_end_time());
    }

    /**
     * This overload for a plain SQLiteStatement must stay identical to the DatabaseStatement body
     * above, or rows written through the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShopCar entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
 
        String num_iid = entity.getNum_iid();
        if (num_iid != null) {
            stmt.bindString(3, num_iid);
        }
        stmt.bindDouble(4, entity.getPrice());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String thumb_pic_url = entity.getThumb_pic_url();
        if (thumb_pic_url != null) {
            stmt.bindString(6, thumb_pic_url);
        }
 
        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(7, pic_url);
        }
        stmt.bindDouble(8, entity.getZk_price());
        stmt.bindDouble(9, entity.getMax_commission_price());
        stmt.bindDouble(10, entity.getCoupon_price());
        stmt.bindLong(11, entity.getHigh_id());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }
        stmt.bindLong(13, entity.getUp_url());
        stmt.bindLong(14, entity.getVolume());
        stmt.bindLong(15, entity.getUser_type());
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(16, category);
        }
        stmt.bindLong(17, entity.getAsyncCommissionTag());
 
        String shop_title = entity.getShop_title();
        if (shop_title != null) {
            stmt.bindString(18, shop_title);
        }
 
        String get_link = entity.getGet_link();
        if (get_link != null) {
            stmt.bindString(19, get_link);
        }
        stmt.bindLong(20, entity.getIsTbk());
        stmt.bindLong(21, entity.getAsyncTime());
        stmt.bindLong(22, entity.getLink_time());
        stmt.bindLong(23, entity.getRequestState());
        stmt.bindDouble(24, entity.getMax_commission_rate());
        stmt.bindLong(25, entity.getCoupon_end_time());
    }

    /**
     * Reads just the _id at offset and keeps a NULL as null rather than a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShopCar readEntity(Cursor cursor, int offset) {
        // offset marks where ShopCar's columns begin in the row, so one method serves a plain
        // query at offset 0 or a joined row; with offset 10, coupon_end_time comes from column 34.
        // Only id and the eight text columns are checked with isNull, because the rest are NOT
        // NULL.
        ShopCar entity = new ShopCar( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // num_iid
            cursor.getDouble(offset + 3), // price
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // thumb_pic_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pic_url
            cursor.getDouble(offset + 7), // zk_price
            cursor.getDouble(offset + 8), // max_commission_price
            cursor.getDouble(offset + 9), // coupon_price
            cursor.getLong(offset + 10), // high_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // url
            cursor.getInt(offset + 12), // up_url
            cursor.getLong(offset + 13), // volume
            cursor.getInt(offset + 14), // user_type
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // category
            cursor.getInt(offset + 16), // asyncCommissionTag
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // shop_title
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // get_link
            cursor.getInt(offset + 19), // isTbk
            cursor.getLong(offset + 20), // asyncTime
            cursor.getLong(offset + 21), // link_time
            cursor.getInt(offset + 22), // requestState
            cursor.getDouble(offset + 23), // max_commission_rate
            cursor.getLong(offset + 24) // coupon_end_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShopCar entity, int offset) {
        // Refresh path for an existing instance, which uses the same offsets as the constructor
        // read, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setNum_iid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrice(cursor.getDouble(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumb_pic_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPic_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setZk_price(cursor.getDouble(offset + 7));
        entity.setMax_commission_price(cursor.getDouble(offset + 8));
        entity.setCoupon_price(cursor.getDouble(offset + 9));
        entity.setHigh_id(cursor.getLong(offset + 10));
        entity.setUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUp_url(cursor.getInt(offset + 12));
        entity.setVolume(cursor.getLong(offset + 13));
        entity.setUser_type(cursor.getInt(offset + 14));
        entity.setCategory(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAsyncCommissionTag(cursor.getInt(offset + 16));
        entity.setShop_title(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGet_link(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsTbk(cursor.getInt(offset + 19));
        entity.setAsyncTime(cursor.getLong(offset + 20));
        entity.setLink_time(cursor.getLong(offset + 21));
        entity.setRequestState(cursor.getInt(offset + 22));
        entity.setMax_commission_rate(cursor.getDouble(offset + 23));
        entity.setCoupon_end_time(cursor.getLong(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ShopCar entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, the row id SQLite returns after insert is the _id
        // value, so the entity gets it as its id and the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShopCar entity) {
        // Accepts a null entity and returns null for it, just as for an entity not yet saved.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ShopCar entity) {
        // Dereferences entity without a check, so callers must pass a non-null ShopCar; true means
        // it already has an id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True tells the base class that ShopCar has setters, which updateKeyAfterInsert and the
        // in-place readEntity rely on.
        return true;
    }
}
