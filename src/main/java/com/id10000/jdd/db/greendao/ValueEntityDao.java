/*
 * Maps ValueEntity objects to rows of the VALUE_ENTITY SQLite table for greenDAO's AbstractDao,
 * which calls these hooks when inserting, updating and loading. createTable and dropTable manage
 * the schema. The two bindValues methods fill a statement's four parameters from an entity, and
 * readEntity and readKey read a row back from a cursor, starting at a given offset. Column
 * positions in Properties, the CREATE TABLE text, the one-based bind indexes and the zero-based
 * cursor offsets must all agree. After an insert, the row id SQLite assigned becomes the entity's
 * id.
 */
package com.id10000.jdd.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.id10000.jdd.db.entity.ValueEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VALUE_ENTITY".
*/
public class ValueEntityDao extends AbstractDao<ValueEntity, Long> {

    /**
     * The SQL below writes this name out by hand, so the two must stay the same.
     */
    public static final String TABLENAME = "VALUE_ENTITY";

    /**
     * Properties of entity ValueEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's zero-based position, which the cursor offsets in
         * readEntity follow. Id is the primary key and maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        /**
         * Num is a primitive long, so it can never be null and its column is declared NOT NULL.
         */
        public final static Property Num = new Property(3, long.class, "num", false, "NUM");
    }

    public ValueEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ValueEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running against an existing table does nothing instead of failing
        // with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VALUE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"VALUE\" TEXT," + // 2: value
                "\"NUM\" INTEGER NOT NULL );"); // 3: num
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VALUE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ValueEntity entity) {
        // Clearing first leaves every skipped null field bound as NULL, so a reused statement does
        // not carry the previous entity's value into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays NULL, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        // Bound without a null check because num is primitive. One-based index 4 is Properties
        // position 3.
        stmt.bindLong(4, entity.getNum());
    }

    /**
     * Same binding as above, for the platform SQLiteStatement. Any column change must be made in
     * both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ValueEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        stmt.bindLong(4, entity.getNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row. For example, with
        // offset 2 the id is read from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ValueEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order of id, key, value, num, which is also the
        // column order.
        ValueEntity entity = new ValueEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.getLong(offset + 3) // num
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ValueEntity entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructor
        // variant above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNum(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ValueEntity entity, long rowId) {
        // Storing the SQLite row id lets later updates and deletes of this entity address its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ValueEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ValueEntity entity) {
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
