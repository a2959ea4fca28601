/*
 * Marks a field for reflective saving and loading by SharedPreferencesHelper under the given key;
 * runtime retention lets reflection see it.
 */
package com.lorrivio.fitter.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SharedPreferencesKey {

    /** 自定义key */
    String key() default "shared_preferences_key_default";
}
