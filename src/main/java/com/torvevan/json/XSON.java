package com.torvevan.json;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the {@link JProperty} fields of an object from a JSON object. A key that is missing, null
 * or of a value that does not fit the field leaves the field as it was.
 */
public class XSON {

	/**
	 * @return target, filled
	 */
	public <T> T fromJSON(T target, JSONObject src) {
		for (Field field : fields(target.getClass())) {
			JProperty property = field.getAnnotation(JProperty.class);
			if (property == null) {
				continue;
			}
			// An empty key in the annotation means the JSON key is the field's own name.
			String key = property.key().length() > 0 ? property.key() : field.getName();
			// isNull is true for a missing key as well as for JSON null, so both leave the field
			// untouched.
			if (src.isNull(key)) {
				continue;
			}
			// Without this, private fields make set throw IllegalAccessException.
			field.setAccessible(true);
			try {
				field.set(target, read(src, key, field.getType()));
			} catch (JSONException e) {
				// not a value of the field's type: the field keeps its default
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return target;
	}

	/** The fields of the class and of its superclasses. */
	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		// Subclass fields come first. A superclass field hidden by one of the same name is read
		// from the same key.
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			fields.addAll(Arrays.asList(c.getDeclaredFields()));
		}
		return fields;
	}

	/**
	 * Numbers and numeric strings both read as int; any value reads as String.
	 */
	private Object read(JSONObject src, String key, Class<?> type) throws JSONException {
		if (type == int.class) {
			// A numeric string such as "12" reads as 12. A fractional value such as 3.7 reads as
			// 3.
			return src.getInt(key);
		}
		if (type == String.class) {
			// Numbers come back as their text, for example 5 as "5".
			return src.getString(key);
		}
		return src.get(key);
	}
}
