package com.lorrivio.fitter.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * SharedPreferences持久化存储的辅助方法类
 */
public class SharedPreferencesHelper extends AbstractSharedPreferencesHelper {

    /**
     * 保存数据,一次保存
     * 
     * @param context 环境context
     * @param name SharedPreference名称
     * @param mode 存储模式
     * @param key 键
     * @param value 值
     */
    public static void save(Context context, String name, int mode, String key,
            String value) {
        // commit() writes synchronously, so calling this on the main thread blocks on disk I/O.
        context.getSharedPreferences(name, mode).edit().putString(key, value)
                .commit();
    }

    /**
     * 保存数据,一次保存
     * 
     * @param context 环境context
     * @param name SharedPreference名称
     * @param mode 存储模式
     * @param key 键
     * @param value 值
     */
    public static void save(Context context, String name, int mode,
            String key, int value) {
        context.getSharedPreferences(name, mode).edit().putInt(key, value)
                .commit();
    }

    /**
     * 保存数据,一次保存
     * 
     * @param context 环境context
     * @param name SharedPreference名称
     * @param mode 存储模式
     * @param key 键
     * @param value 值
     */
    public static void save(Context context, String name, int mode,
            String key, boolean value) {
        context.getSharedPreferences(name, mode).edit()
                .putBoolean(key, value).commit();
    }

    /**
     * 保存数据,一次保存
     * 
     * @param context 环境context
     * @param name SharedPreference名称
     * @param mode 存储模式
     * @param key 键
     * @param value 值
     */
    public static void save(Context context, String name, int mode,
            String key, float value) {
        context.getSharedPreferences(name, mode).edit()
                .putFloat(key, value).commit();
    }

    /**
     * 保存数据,一次保存
     * 
     * @param context 环境context
     * @param name SharedPreference名称
     * @param mode 存储模式
     * @param key 键
     * @param value 值
     */
    public static void save(Context context, String name, int mode,
            String key, Long value) {
        // The Long is unboxed for putLong, so a null value throws NullPointerException before
        // anything is written.
        context.getSharedPreferences(name, mode).edit().putLong(key, value)
                .commit();
    }

    /**
     * 保存数据,一次保存
     * 
     * @param context 环境context
     * @param name SharedPreference名称
     * @param mode 存储模式
     * @param key 键
     * @param value 值
     */
    public static void save(Context context, String name, int mode,
            String key, Set<String> value) {
        context.getSharedPreferences(name, mode).edit()
                .putStringSet(key, value).commit();
    }

    /**
     * 保存数据,在保存的指定对象T中使用@SharedPreferencesKey注解, 一次保存
     * 
     * @param context 环境context
     * @param name SharedPreference名称
     * @param mode 存储模式
     * @param data 指定对象
     */
    public static <T> void save(Context context, String name, int mode,
            T data) {
        // All annotated fields go into one editor and are written by a single commit at the end,
        // so they are stored together.
        SharedPreferences.Editor editor = context.getSharedPreferences(name, mode)
                .edit();

        // Only fields declared directly on data's runtime class are stored; a null data throws
        // NullPointerException.
        Field[] fields = ReflectionHelper.getExactFields(data.getClass(),
                SharedPreferencesKey.class);

        for (Field field : fields) {
            // Needed so private annotated fields can be read.
            field.setAccessible(true);

            // Fields without an explicit key share the default key, so two such fields overwrite
            // each other.
            final String key = field.getAnnotation(SharedPreferencesKey.class).key();
            Type type = field.getType();

            try {
                // Types are matched exactly: boxed Integer, Boolean and so on, as well as double,
                // are rejected.
                if (type == String.class) {
                    editor.putString(key, (String) field.get(data));

                } else if (type == boolean.class) {
                    editor.putBoolean(key, field.getBoolean(data));

                } else if (type == int.class) {
                    editor.putInt(key, field.getInt(data));

                } else if (type == float.class) {
                    editor.putFloat(key, field.getFloat(data));

                } else if (type == long.class) {
                    editor.putLong(key, field.getLong(data));

                } else {
                    // Thrown before commit, so nothing in this call is saved, including fields
                    // already put.
                    throw new IllegalArgumentException("Type is not supported!");
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        editor.commit();
    }

    /**
     * 获取String类型的值
     * 
     * @param context 环境context
     * @param name SharedPreference名称
     * @param mode 存储模式
     * @param key 键
     * @return
     */
    public static String getString(Context context, String name, int mode,
            String key) {
        // An absent key returns "N/A".
        return context.getSharedPreferences(name, mode).getString(key,
                DEFAULT_VALUE_STRING);
    }

    /**
     * 获取Boolean类型的值
     * 
     * @param context 环境context
     * @param name SharedPreference名称
     * @param mode 存储模式
     * @param key 键
     * @return
     */
    public static boolean getBoolean(Context context, String name, int mode,
            String key) {
        return context.getSharedPreferences(name, mode).getBoolean(key,
                DEFAULT_VALUE_BOOLEAN);
    }

    /**
     * 获取Int类型的值
     * 
     * @param context 环境context
     * @param name SharedPreference名称
     * @param mode 存储模式
     * @param key 键
     * @return
     */
    public static int getInt(Context context, String name, int mode, String key) {
        // An absent key returns -171.
        return context.getSharedPreferences(name, mode).getInt(key,
                DEFAULT_VALUE_INT);
    }

    /**
     * 获取Float类型的值
     * 
     * @param context 环境context
     * @param name SharedPreference名称
     * @param mode 存储模式
     * @param key 键
     * @return
     */
    public static float getFloat(Context context, String name, int mode,
            String key) {
        // An absent key returns -171.0f.
        return context.getSharedPreferences(name, mode).getFloat(key,
                DEFAULT_VALUE_INT);
    }

    /**
     * 获取Long类型的值
     * 
     * @param context 环境context
     * @param name SharedPreference名称
     * @param mode 存储模式
     * @param key 键
     * @return
     */
    public static Long getLong(Context context, String name, int mode,
            String key) {
        // An absent key returns -171L, boxed into the Long result.
        return context.getSharedPreferences(name, mode).getLong(key,
                DEFAULT_VALUE_INT);
    }

    /**
     * 获取指定对象T
     * 
     * @param context 环境context
     * @param name SharedPreference名称
     * @param mode 存储模式
     * @param data 指定对象
     * @return
     */
    public static <T> T getT(Context context, String name, int mode, T data) {
        // Fills the annotated fields of data in place from the store and returns that same object.
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(name, mode);

        Field[] fields = ReflectionHelper.getExactFields(data.getClass(),
                SharedPreferencesKey.class);

        for (Field field : fields) {
            field.setAccessible(true);

            final String key = field.getAnnotation(SharedPreferencesKey.class).key();
            Type type = field.getType();

            try {
                if (type == String.class) {
                    // Absent keys fall back to the same defaults as the single-value getters.
                    field.set(data, sharedPreferences.getString(key, DEFAULT_VALUE_STRING));

                } else if (type == boolean.class) {
                    field.setBoolean(data,
                            sharedPreferences.getBoolean(key, DEFAULT_VALUE_BOOLEAN));

                } else if (type == int.class) {
                    field.setInt(data, sharedPreferences.getInt(key, DEFAULT_VALUE_INT));

                } else if (type == float.class) {
                    field.setFloat(data,
                            sharedPreferences.getFloat(key, DEFAULT_VALUE_INT));

                } else if (type == long.class) {
                    field.setLong(data, sharedPreferences.getLong(key, DEFAULT_VALUE_INT));

                } else {
                    // Thrown partway through, fields handled earlier in the loop have already been
                    // overwritten.
                    throw new IllegalArgumentException("Type is not supported!");
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return data;
    }
}
