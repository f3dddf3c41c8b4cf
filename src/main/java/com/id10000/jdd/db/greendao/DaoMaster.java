/*
 * Ties thirteen DAO classes to schema version 35. The constructor registers each DAO class so
 * newSession can hand their configurations to a DaoSession, and the static helpers create or drop
 * every table in one call. OpenHelper creates all tables when the database is new. DevOpenHelper
 * handles an upgrade by dropping and recreating them, so existing rows are lost. A new table has
 * to be added to createAllTables, dropAllTables and the constructor together.
 */
package com.id10000.jdd.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 35): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers compare this with the version stored in the database file to choose between
     * onCreate and onUpgrade, so an installed database is only upgraded when this number rises.
     */
    public static final int SCHEMA_VERSION = 35;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists passes straight to each DAO; with true, a schema missing only some tables
        // can be completed without errors on the ones that exist.
        CmdReadEntityDao.createTable(db, ifNotExists);
        FriendEntityDao.createTable(db, ifNotExists);
        GroupNameAddEntityDao.createTable(db, ifNotExists);
        MsgEntityDao.createTable(db, ifNotExists);
        MsgSystemEntityDao.createTable(db, ifNotExists);
        MsgViewEntityDao.createTable(db, ifNotExists);
        SearchRecordDao.createTable(db, ifNotExists);
        ShopCarDao.createTable(db, ifNotExists);
        TaskEntityDao.createTable(db, ifNotExists);
        ToReadMarkEntityDao.createTable(db, ifNotExists);
        UserEntityDao.createTable(db, ifNotExists);
        ValueEntityDao.createTable(db, ifNotExists);
        XemojiEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, absent tables are skipped, so this also works on a database that
        // never had some of them.
        CmdReadEntityDao.dropTable(db, ifExists);
        FriendEntityDao.dropTable(db, ifExists);
        GroupNameAddEntityDao.dropTable(db, ifExists);
        MsgEntityDao.dropTable(db, ifExists);
        MsgSystemEntityDao.dropTable(db, ifExists);
        MsgViewEntityDao.dropTable(db, ifExists);
        SearchRecordDao.dropTable(db, ifExists);
        ShopCarDao.dropTable(db, ifExists);
        TaskEntityDao.dropTable(db, ifExists);
        ToReadMarkEntityDao.dropTable(db, ifExists);
        UserEntityDao.dropTable(db, ifExists);
        ValueEntityDao.dropTable(db, ifExists);
        XemojiEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens or creates the named database through DevOpenHelper, so a database at an older
        // schema version is wiped. The returned session uses the Session identity scope.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps the Android database in greenDAO's StandardDatabase and continues in the Database
     * constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    /**
     * Registering a DAO class puts its DaoConfig into daoConfigMap. A DAO left out here has no
     * config, and DaoSession's constructor would fail looking it up.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CmdReadEntityDao.class);
        registerDaoClass(FriendEntityDao.class);
        registerDaoClass(GroupNameAddEntityDao.class);
        registerDaoClass(MsgEntityDao.class);
        registerDaoClass(MsgSystemEntityDao.class);
        registerDaoClass(MsgViewEntityDao.class);
        registerDaoClass(SearchRecordDao.class);
        registerDaoClass(ShopCarDao.class);
        registerDaoClass(TaskEntityDao.class);
        registerDaoClass(ToReadMarkEntityDao.class);
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(ValueEntityDao.class);
        registerDaoClass(XemojiEntityDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope: within one session, loading the same key returns the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example None to skip caching.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a new database, where no table is
            // expected to exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops before recreating, with ifExists true so tables missing from the old version
            // don't stop the upgrade; every stored row is lost.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
