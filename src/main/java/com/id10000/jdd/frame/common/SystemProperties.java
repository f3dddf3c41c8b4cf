/*
 * Reads Android system properties through reflection on the platform's hidden
 * SystemProperties.get(String). The Method is looked up once when the class loads; if the class or
 * the method cannot be found it stays null, and both public getters fall back to their defaults.
 */
package com.id10000.jdd.frame.common;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemProperties {

    /**
     * getClass and getMethod run once here during static initialisation, and a failed lookup is
     * never retried.
     */
    private static final Method getStringProperty = getMethod(getClass("android.os.SystemProperties"));

    private static Class<?> getClass(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
            if (clazz == null) {
                throw new ClassNotFoundException();
            }
        } catch (ClassNotFoundException e) {
            // Falls back to the system class loader when Class.forName fails; a second failure
            // gives null, which getMethod turns into a null Method.
            try {
                clazz = ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException cne) {
                return null;
            }
        }
        return clazz;
    }

    private static Method getMethod(Class<?> cls) {
        if (cls == null) {
            return null;
        }
        Method method = null;
        try {
            // Any lookup failure is swallowed and leaves method null.
            method = cls.getMethod("get", String.class);
        } catch (Exception e) {
        }
        return method;
    }

    /**
     * Never returns null: a missing method, a null result or any exception gives an empty string,
     * and other values are trimmed.
     */
    public static String get(String key) {
        if (getStringProperty == null) {
            return "";
        }
        try {
            Object invoke = getStringProperty.invoke(null, key);
            if (invoke == null) {
                return "";
            }
            return trimToEmpty(invoke.toString());
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * A blank or whitespace-only value counts as absent, e.g. "  " returns def, while " x "
     * returns "x".
     */
    public static String get(String key, String def) {
        if (getStringProperty == null) {
            return def;
        }
        try {
            String value = (String) getStringProperty.invoke(null, key);
            value = trimToNull(value);
            return defaultString(value, def);
        } catch (Exception ex) {
            return def;
        }
    }

    private static String trimToNull(String value) {
        String ts = trim(value);
        return TextUtils.isEmpty(ts) ? null : ts;
    }

    private static String trimToEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    private static String trim(String value) {
        return value == null ? null : value.trim();
    }

    private static String defaultString(String value, String def) {
        return value == null ? def : value;
    }
}
