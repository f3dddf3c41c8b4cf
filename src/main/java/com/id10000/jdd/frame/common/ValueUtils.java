/*
 * Reads and writes small named values through three layers: a static in-memory map, the
 * ValueEntity table reached through the application's DaoSession, and the default
 * SharedPreferences as a read-only fallback. Each getter first checks the map, then the table row
 * for that key, then SharedPreferences, and stores whatever it finds in the map so later reads
 * skip the lookups. The setters write to the table when a DaoSession exists and always update the
 * map, but they never write to SharedPreferences. Longs and strings share one key space in the map
 * and one table row per key, held in separate num and value columns.
 */
package com.id10000.jdd.frame.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.db.entity.ValueEntity;
import com.id10000.jdd.db.greendao.ValueEntityDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存储和传递数据常用方法
 */
public class ValueUtils {
    /**
     * Process-wide cache shared by every getter and setter; a key holds either a Long or a String,
     * and reading it back as the other type throws a ClassCastException that the getters catch.
     */
    private static Map<String, Object> valueMap = new HashMap<>();

    /**
     * 用户guid
     */
    public static long getUid() {
        // The user already held in memory is preferred; the stored user rows are read only when
        // there is none.
        UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
        if (userEntity == null) {
            // When there are several stored users, the first row returned by loadAll is taken.
            List<UserEntity> userEntities = PhoneApplication.getInstance().getDaoSession().getUserEntityDao().loadAll();
            if (userEntities != null && userEntities.size() > 0) {
                userEntity = userEntities.get(0);
            }
        }
        if (userEntity != null) {
            return userEntity.getGuid();
        }
        // Zero means no user was found in memory or in storage.
        return 0;
    }

    /**
     * 获得long类型的值
     */
    public static long getPrefsLong(String key, long defValue) {
        try {
            // Once cached, the value is never read from storage again in this process, so only
            // setPrefsLong can change what is returned.
            if (valueMap.containsKey(key)) {
                Long value = (Long) valueMap.get(key);
                return value.longValue();
            } else {
                // getStoredLong gives null for a missing row, which tells "never saved" apart from
                // "saved as 0".
                Long stored = getStoredLong(key);
                long value = stored != null ? stored : 0;
                // Only a missing row falls through to SharedPreferences; a saved 0 is kept.
                if (stored == null) {
                    SharedPreferences shareCompanyPref = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
                    // defValue is used only at this last layer, so it is returned when neither the
                    // table nor SharedPreferences has the key.
                    value = shareCompanyPref.getLong(key, defValue);
                }
                // The result is cached even when it came from defValue, so a later call with a
                // different default still gets the first answer.
                valueMap.put(key, value);
                return value;
            }
        } catch (Exception e) {
            // Failures, such as a String cached under the same key, return defValue without
            // caching anything.
            return defValue;
        }
    }

    /**
     * 写入value
     */
    public static void setPrefsLong(String key, long value) {
        // Logs every write at error level, with the key and value in the message.
        Log.e("setPrefsLong", key + ":" + value);
        // Without a DaoSession only the cache is updated, so the value stays in memory and is not
        // written to the table.
        if (PhoneApplication.getInstance().getDaoSession() != null) {
            ValueEntityDao valueEntityDao = PhoneApplication.getInstance().getDaoSession().getValueEntityDao();
            // Looks up at most one row for the key, then updates it in place or inserts a new one,
            // which keeps one row per key whenever the table goes through these setters.
            ValueEntity valueEntities = valueEntityDao.queryBuilder().where(ValueEntityDao.Properties.Key.eq(key)).limit(1).unique();
            if (valueEntities != null) {
                valueEntities.setNum(value);
                valueEntityDao.update(valueEntities);
            } else {
                valueEntities = new ValueEntity();
                valueEntities.setKey(key);
                valueEntities.setNum(value);
                valueEntityDao.insert(valueEntities);
            }
        }

        // The cache is updated after the table, so the next getPrefsLong returns this value
        // without another query.
        valueMap.put(key, value);
    }

    public static String getPrefsString(String key) {
        // Missing keys read as an empty string, unless a value was cached earlier.
        return getPrefsString(key, "");
    }

    /**
     * 获得String类型的值
     */
    public static String getPrefsString(String key, String defValue) {
        try {
            if (valueMap.containsKey(key)) {
                // A null cached from an earlier lookup is returned as null here, not replaced by
                // defValue.
                return (String) valueMap.get(key);
            } else {
                String value = getValueString(key);
                if (value == null) {
                    SharedPreferences shareCityPref = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
                    // Reached only when no row exists or the row's value column is null.
                    value = shareCityPref.getString(key, defValue);
                }
                valueMap.put(key, value);
                return value;
            }
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 写入value
     */
    public static void setPrefsString(String key, String value) {
        // Shares its row with setPrefsLong: a key used for both keeps its num and its value side
        // by side.
        if (PhoneApplication.getInstance().getDaoSession() != null) {
            ValueEntityDao valueEntityDao = PhoneApplication.getInstance().getDaoSession().getValueEntityDao();
            ValueEntity valueEntities = valueEntityDao.queryBuilder().where(ValueEntityDao.Properties.Key.eq(key)).limit(1).unique();
            if (valueEntities != null) {
                valueEntities.setValue(value);
                valueEntityDao.update(valueEntities);
            } else {
                valueEntities = new ValueEntity();
                valueEntities.setKey(key);
                valueEntities.setValue(value);
                valueEntityDao.insert(valueEntities);
            }
        }
        valueMap.put(key, value);
    }

    // 获取公司
    public static long getCompany_id() {
        try {
            if (valueMap.containsKey("company_id")) {
                Long value = (Long) valueMap.get("company_id");
                return value.longValue();
            } else {
                // getValueLong turns a missing row into 0, so a stored 0 is treated the same as no
                // row at all.
                long value = getValueLong("company_id");
                // Unlike getPrefsLong, a saved 0 falls through here: a row with num 0 and a
                // preference of 5 returns 5, and that 5 is cached.
                if (value == 0) {
                    SharedPreferences shareCompanyPref = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
                    value = shareCompanyPref.getLong("company_id", 0);
                }
                valueMap.put("company_id", value);
                return value;
            }
        } catch (Exception e) {
            return 0;
        }

    }

    // 城市
    public static String getCityCode() {
        try {
            if (valueMap.containsKey("city_code")) {
                return (String) valueMap.get("city_code");
            } else {
                // Works like getPrefsString("city_code", "") but has its own cache entry handling
                // under the same key.
                String value = getValueString("city_code");
                if (value == null) {
                    SharedPreferences shareCityPref = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance());
                    value = shareCityPref.getString("city_code", "");
                }
                valueMap.put("city_code", value);
                return value;
            }
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Collapses the null from getStoredLong to 0, which loses the difference between missing and
     * zero.
     */
    private static long getValueLong(String key) {
        Long stored = getStoredLong(key);
        return stored != null ? stored : 0;
    }

    private static Long getStoredLong(String key) {
        // Returns null for a missing row or DaoSession.
        if (PhoneApplication.getInstance().getDaoSession() != null) {
            // Uses the same first-row-for-key query as the setters, so reads and writes agree on
            // which row belongs to a key.
            ValueEntity valueEntity = PhoneApplication.getInstance().getDaoSession().getValueEntityDao().queryBuilder().where(ValueEntityDao.Properties.Key.eq(key)).limit(1).unique();
            if (valueEntity != null) {
                return valueEntity.getNum();
            }
        }
        return null;
    }

    /**
     * Returns null both when there is no DaoSession and when there is no row, and getPrefsString
     * treats either case as a reason to fall back to SharedPreferences.
     */
    private static String getValueString(String key) {
        if (PhoneApplication.getInstance().getDaoSession() != null) {
            ValueEntity valueEntity = PhoneApplication.getInstance().getDaoSession().getValueEntityDao().queryBuilder().where(ValueEntityDao.Properties.Key.eq(key)).limit(1).unique();
            if (valueEntity != null) {
                return valueEntity.getValue();
            }
        }
        return null;
    }
}
