package com.torvevan.json;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 *	<p>
 * 	自定义属性注解类
 * 
 *	<p>	用于和JSON对象的字段对应
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JProperty {
	/**
	 * 
	 * @return 变量名
	 */
	String key() default "";
	
	/**
	 * 
	 * @return 子对象名
	 */
	String subObjectName() default "";
}
