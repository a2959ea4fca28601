/*
 * Reflection helpers that map a field's declared type to a class, and convert a parsed value to a
 * requested type.
 */
package com.torvevan.json;

import java.lang.reflect.Field;

public class XSONAdapter {
	
	
	public Class<?> getFieldType(Field field) {
 		if (field.getType() == Integer.TYPE || field.getType() == Double.TYPE) {
			return Integer.class;
		} else if (field.getType() == Float.TYPE) {
			return Double.TYPE;
		} else {
			return Integer.class;
		}
	}
	
	public Object castType(Class<?> claz, Object obj) {
		
		Object retObj = null;

		// fails fast on a null value
		obj.getClass();

		// Only int.class is converted, by unboxing an Integer. Any other class returns null.
		if (claz == int.class) {
			retObj = ((Integer)obj).intValue();
		}
		
		return retObj;
	}
}
