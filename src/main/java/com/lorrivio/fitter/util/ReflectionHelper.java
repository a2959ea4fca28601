/*
 * Collects the fields of a class that carry a given annotation; SharedPreferencesHelper uses it to
 * find the fields to persist.
 */
package com.lorrivio.fitter.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射辅助类
 */
public class ReflectionHelper {

    /**
     * 找出指定类型中带有特定注解的字段
     * 
     * @param clazz 类型
     * @param annotationClass 注解类型
     * @return 特定的字段列表
     */
    public static Field[] getExactFields(Class<?> clazz,
            Class<? extends Annotation> annotationClass) {
        List<Field> filterFields = new ArrayList<Field>();
        // getDeclaredFields covers only fields declared on clazz itself, of any visibility;
        // inherited fields are skipped.
        Field[] declaredFields = clazz.getDeclaredFields();

        for (Field field : declaredFields) {
            if (field.isAnnotationPresent(annotationClass)) {
                filterFields.add(field);
            }
        }

        return filterFields.toArray(new Field[filterFields.size()]);
    }
}
