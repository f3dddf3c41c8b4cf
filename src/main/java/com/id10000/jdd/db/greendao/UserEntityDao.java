/*
 * Stores UserEntity objects in USER_ENTITY, a 29-column table. It holds an auto id, long and int
 * fields in NOT NULL INTEGER columns, and String fields in nullable TEXT columns. AbstractDao
 * calls the hooks: bindValues copies each field into a prepared statement by 1-based index, the
 * readEntity overloads build or refill an entity from a cursor starting at a given column, and
 * updateKeyAfterInsert writes the assigned row id back. adzones_info is the one field that is not
 * stored directly: AdzonesConverter turns its Map into text on write and back on read. Property
 * ordinals, CREATE TABLE column order, bind indexes and cursor offsets must all line up.
 */
package com.id10000.jdd.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.id10000.jdd.db.entity.AdzonesConverter;
import com.id10000.jdd.db.entity.UserEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_ENTITY".
 * <p>adzones_info is stored as text through AdzonesConverter. browse_num and favorites_num are
 * not columns; they stay 0 on a loaded entity.
*/
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    /**
     * The CREATE and DROP SQL below repeat this name literally instead of using the constant.
     */
    public static final String TABLENAME = "USER_ENTITY";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinal n is cursor column offset+n and bind index n+1. For example, Session_id
         * has ordinal 28, binds at index 29 and is read from offset+28.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        public final static Property Devid = new Property(3, long.class, "devid", false, "DEVID");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property AvatarUrl = new Property(5, String.class, "avatarUrl", false, "AVATAR_URL");
        /**
         * The int properties state, binded, source, ctype and online_state are bound with
         * bindLong, which widens without loss, and read back with getInt.
         */
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
        public final static Property Binded = new Property(7, int.class, "binded", false, "BINDED");
        public final static Property Balance = new Property(8, String.class, "balance", false, "BALANCE");
        public final static Property Freeze = new Property(9, String.class, "freeze", false, "FREEZE");
        public final static Property Total_grant = new Property(10, String.class, "total_grant", false, "TOTAL_GRANT");
        public final static Property Total_estimate = new Property(11, String.class, "total_estimate", false, "TOTAL_ESTIMATE");
        public final static Property Pull_leve1 = new Property(12, String.class, "pull_leve1", false, "PULL_LEVE1");
        public final static Property Pull_leve2 = new Property(13, String.class, "pull_leve2", false, "PULL_LEVE2");
        public final static Property Pull_leve3 = new Property(14, String.class, "pull_leve3", false, "PULL_LEVE3");
        public final static Property Source = new Property(15, int.class, "source", false, "SOURCE");
        public final static Property Ctype = new Property(16, int.class, "ctype", false, "CTYPE");
        public final static Property Online_state = new Property(17, int.class, "online_state", false, "ONLINE_STATE");
        public final static Property Total_spare = new Property(18, String.class, "total_spare", false, "TOTAL_SPARE");
        public final static Property Tao_login_time = new Property(19, String.class, "tao_login_time", false, "TAO_LOGIN_TIME");
        /**
         * login_time and ctime are primitive long, so a number is always written for them, 0 if
         * never set.
         */
        public final static Property Login_time = new Property(20, long.class, "login_time", false, "LOGIN_TIME");
        public final static Property Ctime = new Property(21, long.class, "ctime", false, "CTIME");
        public final static Property Payment_name = new Property(22, String.class, "payment_name", false, "PAYMENT_NAME");
        public final static Property Payment_account = new Property(23, String.class, "payment_account", false, "PAYMENT_ACCOUNT");
        /**
         * It is typed String because the column holds text; the entity field is a Map that
         * adzones_infoConverter converts.
         */
        public final static Property Adzones_info = new Property(24, String.class, "adzones_info", false, "ADZONES_INFO");
        public final static Property Withdrawable_cash = new Property(25, String.class, "withdrawable_cash", false, "WITHDRAWABLE_CASH");
        public final static Property Nexus_uid = new Property(26, long.class, "nexus_uid", false, "NEXUS_UID");
        public final static Property Guid = new Property(27, long.class, "guid", false, "GUID");
        public final static Property Session_id = new Property(28, String.class, "session_id", false, "SESSION_ID");
    }

    /**
     * One converter instance per DAO, shared by both bindValues overloads and both readEntity
     * overloads.
     */
    private final AdzonesConverter adzones_infoConverter = new AdzonesConverter();

    public UserEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals exactly. Inserting a column in the
        // middle shifts every later bind index and cursor offset.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"ACCOUNT\" TEXT," + // 2: account
                "\"DEVID\" INTEGER NOT NULL ," + // 3: devid
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"AVATAR_URL\" TEXT," + // 5: avatarUrl
                "\"STATE\" INTEGER NOT NULL ," + // 6: state
                "\"BINDED\" INTEGER NOT NULL ," + // 7: binded
                "\"BALANCE\" TEXT," + // 8: balance
                "\"FREEZE\" TEXT," + // 9: freeze
                "\"TOTAL_GRANT\" TEXT," + // 10: total_grant
                "\"TOTAL_ESTIMATE\" TEXT," + // 11: total_estimate
                "\"PULL_LEVE1\" TEXT," + // 12: pull_leve1
                "\"PULL_LEVE2\" TEXT," + // 13: pull_leve2
                "\"PULL_LEVE3\" TEXT," + // 14: pull_leve3
                "\"SOURCE\" INTEGER NOT NULL ," + // 15: source
                "\"CTYPE\" INTEGER NOT NULL ," + // 16: ctype
                "\"ONLINE_STATE\" INTEGER NOT NULL ," + // 17: online_state
                "\"TOTAL_SPARE\" TEXT," + // 18: total_spare
                "\"TAO_LOGIN_TIME\" TEXT," + // 19: tao_login_time
                "\"LOGIN_TIME\" INTEGER NOT NULL ," + // 20: login_time
                "\"CTIME\" INTEGER NOT NULL ," + // 21: ctime
                "\"PAYMENT_NAME\" TEXT," + // 22: payment_name
                "\"PAYMENT_ACCOUNT\" TEXT," + // 23: payment_account
                "\"ADZONES_INFO\" TEXT," + // 24: adzones_info
                "\"WITHDRAWABLE_CASH\" TEXT," + // 25: withdrawable_cash
                "\"NEXUS_UID\" INTEGER NOT NULL ," + // 26: nexus_uid
                "\"GUID\" INTEGER NOT NULL ," + // 27: guid
                "\"SESSION_ID\" TEXT);"); // 28: session_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        // Clearing resets all 29 parameters, so each nullable field skipped below is stored as
        // NULL, not as the value from the statement's previous execution.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, and SQLite then assigns the next row id for the
        // INTEGER PRIMARY KEY.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound without a null check: their getters cannot return null and
        // their columns are NOT NULL.
        stmt.bindLong(2, entity.getUid());
 
        // Every String field follows this pattern. It is bound when non-null and otherwise left
        // NULL, and an empty string is stored as empty text, not NULL.
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
        stmt.bindLong(4, entity.getDevid());
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(6, avatarUrl);
        }
        // state and binded are ints; bindLong widens them here, and readEntity narrows them back
        // with getInt.
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getBinded());
 
        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(9, balance);
        }
 
        String freeze = entity.getFreeze();
        if (freeze != null) {
            stmt.bindString(10, freeze);
        }
 
        String total_grant = entity.getTotal_grant();
        if (total_grant != null) {
            stmt.bindString(11, total_grant);
        }
 
        String total_estimate = entity.getTotal_estimate();
        if (total_estimate != null) {
            stmt.bindString(12, total_estimate);
        }
 
        String pull_leve1 = entity.getPull_leve1();
        if (pull_leve1 != null) {
            stmt.bindString(13, pull_leve1);
        }
 
        String pull_leve2 = entity.getPull_leve2();
        if (pull_leve2 != null) {
            stmt.bindString(14, pull_leve2);
        }
 
        String pull_leve3 = entity.getPull_leve3();
        if (pull_leve3 != null) {
            stmt.bindString(15, pull_leve3);
        }
        // source, ctype and online_state sit between the string groups at indexes 16 to 18,
        // matching ordinals 15 to 17.
        stmt.bindLong(16, entity.getSource());
        stmt.bindLong(17, entity.getCtype());
        stmt.bindLong(18, entity.getOnline_state());
 
        String total_spare = entity.getTotal_spare();
        if (total_spare != null) {
            stmt.bindString(19, total_spare);
        }
 
        String tao_login_time = entity.getTao_login_time();
        if (tao_login_time != null) {
            stmt.bindString(20, tao_login_time);
        }
        // login_time and ctime go to indexes 21 and 22, matching ordinals 20 and 21.
        stmt.bindLong(21, entity.getLogin_time());
        stmt.bindLong(22, entity.getCtime());
 
        String payment_name = entity.getPayment_name();
        if (payment_name != null) {
            stmt.bindString(23, payment_name);
        }
 
        String payment_account = entity.getPayment_account();
        if (payment_account != null) {
            stmt.bindString(24, payment_account);
        }
 
        // The Map is raw-typed. Only a non-null map reaches the converter; a null map leaves
        // parameter 25 NULL.
        Map adzones_info = entity.getAdzones_info();
        if (adzones_info != null) {
            // readEntity turns this text back with convertToEntityProperty, so the two converter
            // methods must round-trip the same map.
            stmt.bindString(25, adzones_infoConverter.convertToDatabaseValue(adzones_info));
        }
 
        String withdrawable_cash = entity.getWithdrawable_cash();
        if (withdrawable_cash != null) {
            stmt.bindString(26, withdrawable_cash);
        }
        // nexus_uid and guid are primitive longs bound unconditionally at indexes 27 and 28.
        stmt.bindLong(27, entity.getNexus_uid());
        stmt.bindLong(28, entity.getGuid());
 
        String session_id = entity.getSession_id();
        if (session_id != null) {
            stmt.bindString(29, session_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // Same binding sequence as the DatabaseStatement overload, but for an Android
        // SQLiteStatement. Any change to one overload has to be repeated in the other, index for
        // index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
        stmt.bindLong(4, entity.getDevid());
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(6, avatarUrl);
        }
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getBinded());
 
        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(9, balance);
        }
 
        String freeze = entity.getFreeze();
        if (freeze != null) {
            stmt.bindString(10, freeze);
        }
 
        String total_grant = entity.getTotal_grant();
        if (total_grant != null) {
            stmt.bindString(11, total_grant);
        }
 
        String total_estimate = entity.getTotal_estimate();
        if (total_estimate != null) {
            stmt.bindString(12, total_estimate);
        }
 
        String pull_leve1 = entity.getPull_leve1();
        if (pull_leve1 != null) {
            stmt.bindString(13, pull_leve1);
        }
 
        String pull_leve2 = entity.getPull_leve2();
        if (pull_leve2 != null) {
            stmt.bindString(14, pull_leve2);
        }
 
        String pull_leve3 = entity.getPull_leve3();
        if (pull_leve3 != null) {
            stmt.bindString(15, pull_leve3);
        }
        stmt.bindLong(16, entity.getSource());
        stmt.bindLong(17, entity.getCtype());
        stmt.bindLong(18, entity.getOnline_state());
 
        String total_spare = entity.getTotal_spare();
        if (total_spare != null) {
            stmt.bindString(19, total_spare);
        }
 
        String tao_login_time = entity.getTao_login_time();
        if (tao_login_time != null) {
            stmt.bindString(20, tao_login_time);
        }
        stmt.bindLong(21, entity.getLogin_time());
        stmt.bindLong(22, entity.getCtime());
 
        String payment_name = entity.getPayment_name();
        if (payment_name != null) {
            stmt.bindString(23, payment_name);
        }
 
        String payment_account = entity.getPayment_account();
        if (payment_account != null) {
            stmt.bindString(24, payment_account);
        }
 
        Map adzones_info = entity.getAdzones_info();
        if (adzones_info != null) {
            // SQLiteStatement.bindString rejects null, so the converter must return text for every
            // non-null map it is given.
            stmt.bindString(25, adzones_infoConverter.convertToDatabaseValue(adzones_info));
        }
 
        String withdrawable_cash = entity.getWithdrawable_cash();
        if (withdrawable_cash != null) {
            stmt.bindString(26, withdrawable_cash);
        }
        stmt.bindLong(27, entity.getNexus_uid());
        stmt.bindLong(28, entity.getGuid());
 
        String session_id = entity.getSession_id();
        if (session_id != null) {
            stmt.bindString(29, session_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key from offset+0, with a NULL _id returning null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which is the column order. Nullable
        // columns are checked with isNull first, while NOT NULL columns are read directly. With
        // offset 10, uid comes from column 11 and session_id from column 38.
        UserEntity entity = new UserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // account
            cursor.getLong(offset + 3), // devid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatarUrl
            cursor.getInt(offset + 6), // state
            cursor.getInt(offset + 7), // binded
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // balance
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // freeze
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // total_grant
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // total_estimate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pull_leve1
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pull_leve2
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // pull_leve3
            cursor.getInt(offset + 15), // source
            cursor.getInt(offset + 16), // ctype
            cursor.getInt(offset + 17), // online_state
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // total_spare
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // tao_login_time
            cursor.getLong(offset + 20), // login_time
            cursor.getLong(offset + 21), // ctime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // payment_name
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // payment_account
            cursor.isNull(offset + 24) ? null : adzones_infoConverter.convertToEntityProperty(cursor.getString(offset + 24)), // adzones_info
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // withdrawable_cash
            cursor.getLong(offset + 26), // nexus_uid
            cursor.getLong(offset + 27), // guid
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // session_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // Overwrites every field of an existing instance, id included, from the row at offset.
        // Unlike the two-argument overload, it creates no new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevid(cursor.getLong(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatarUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getInt for the int fields mirrors the bindLong widening done when binding.
        entity.setState(cursor.getInt(offset + 6));
        entity.setBinded(cursor.getInt(offset + 7));
        entity.setBalance(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFreeze(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTotal_grant(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTotal_estimate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPull_leve1(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPull_leve2(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPull_leve3(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSource(cursor.getInt(offset + 15));
        entity.setCtype(cursor.getInt(offset + 16));
        entity.setOnline_state(cursor.getInt(offset + 17));
        entity.setTotal_spare(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTao_login_time(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLogin_time(cursor.getLong(offset + 20));
        entity.setCtime(cursor.getLong(offset + 21));
        entity.setPayment_name(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPayment_account(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // The converter only ever sees non-null text: a NULL ADZONES_INFO sets the field to null
        // without calling it.
        entity.setAdzones_info(cursor.isNull(offset + 24) ? null : adzones_infoConverter.convertToEntityProperty(cursor.getString(offset + 24)));
        entity.setWithdrawable_cash(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setNexus_uid(cursor.getLong(offset + 26));
        entity.setGuid(cursor.getLong(offset + 27));
        entity.setSession_id(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; it is stored on the entity and
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserEntity entity) {
        // Unlike getKey, this reads entity directly, so entity must be non-null; a null id means
        // the entity has no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns a constant true; the setter-based readEntity overload above is what refills an
        // existing entity in place.
        return true;
    }
}
