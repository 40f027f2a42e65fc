/*
 * Converts between org.json objects and plain Java beans by reflection over each class's declared
 * fields. Decoding has two modes that share jsonObjectToBean. The now mode maps JSON keys to
 * fields through @ApiName values and falls back to the field name, while the old mode matches keys
 * to field names only. Encoding through nowJsonObject writes each field under its @ApiName value
 * when one is present. ArrayList fields need @ClassType to name the element class, and bean
 * elements are converted recursively.
 */
package com.dalnelin.user.utils;

import com.dalnelin.user.annotaion.ClassType;
import com.dalnelin.user.net.request.ApiName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanUtils {
	// 数组
	public static final String CLASSNAME_ARRAY = "java.util.ArrayList";
	// 布尔型
	public static final String CLASSNAME_BOOLEAN = "boolean";
	// byte型
	public static final String CLASSNAME_BYTE = "byte";

	// 字符型
	public static final String CLASSNAME_CHAR = "char";

	// 双精度浮点型
	public static final String CLASSNAME_DOUBLE = "double";

	// 单精度浮点型
	public static final String CLASSNAME_FLOAT = "float";

	// 整型(基本)
	public static final String CLASSNAME_INT = "int";

	// 整型(对象)
	public static final String CLASSNAME_INTEGER = "java.lang.Integer";

	// 长整型
	public static final String CLASSNAME_LONG = "long";

	// 字符串
	public static final String CLASSNAME_STRING = "java.lang.String";

	/**
	 * 根据json构造javaBean
	 *
	 * @param clazz
	 * @param jsonArrayStr
	 * @return
	 */
	public static ArrayList getNowBeanArray(Class clazz, String jsonArrayStr) {
		// Returns null when the string is not a JSON array, but an empty list for an empty array.
		ArrayList arrayList = null;
		try {
			JSONArray jsonArray = new JSONArray(jsonArrayStr);
			arrayList = getNowBeanArray(clazz, jsonArray);
		} catch (Exception e) {
			LogUtils.log(e);
		}
		return arrayList;
	}

	/**
	 * 根据json构造javaBean
	 *
	 * @param clazz
	 * @param jsonArray
	 * @return
	 */
	public static ArrayList getNowBeanArray(Class clazz, JSONArray jsonArray) {
		ArrayList arrayList = new ArrayList();
		// Each element goes through nowBean. An element that is not an object is logged and
		// skipped, so the list can be shorter than the array.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				arrayList.add(nowBean(clazz, jsonObject));
			} catch (Exception e) {
				LogUtils.log(e);
			}
		}
		return arrayList;
	}

	/**
	 * 根据json构造javaBean
	 *
	 * @param clazz
	 * @param jsonArrayStr
	 * @return
	 */
	public static ArrayList getOldBeanArray(Class clazz, String jsonArrayStr) {
		ArrayList arrayList = null;
		try {
			JSONArray jsonArray = new JSONArray(jsonArrayStr);
			arrayList = getOldBeanArray(clazz, jsonArray);
		} catch (Exception e) {
			LogUtils.log(e);
		}
		return arrayList;
	}

	/**
	 * 根据json构造javaBean
	 *
	 * @param clazz
	 * @param jsonArray
	 * @return
	 */
	public static ArrayList getOldBeanArray(Class clazz, JSONArray jsonArray) {
		// Same as the now variant but built with oldBean, so @ApiName names are ignored on input.
		ArrayList arrayList = new ArrayList();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				arrayList.add(oldBean(clazz, jsonObject));
			} catch (Exception e) {
				LogUtils.log(e);
			}
		}
		return arrayList;
	}

	/**
	 * 是否为基本的数据类型
	 *
	 * @param name
	 * @return true:是;false:不是
	 */
	private static boolean isBaseDataType(String name) {
		// Decides whether list elements are copied as raw JSON values or built as nested beans.
		// The names are those from Class.getName, so both "int" and "java.lang.Integer" qualify.
		return CLASSNAME_BOOLEAN.equals(name) || CLASSNAME_INT.equals(name)
				|| CLASSNAME_LONG.equals(name) || CLASSNAME_STRING.equals(name)
				|| CLASSNAME_BYTE.equals(name) || CLASSNAME_CHAR.equals(name)
				|| CLASSNAME_DOUBLE.equals(name)
				|| CLASSNAME_FLOAT.equals(name)
				|| CLASSNAME_INTEGER.equals(name);
	}

	private static Object jsonObjectToBean(Class clazz, JSONObject jsonObject,
			boolean isNowBean) {
		Object obj = null;
		try {
			// Needs an accessible no-argument constructor. If creation fails, obj stays null,
			// every field set below throws and is skipped, and null is returned.
			obj = clazz.newInstance();
		} catch (Exception e) {
			LogUtils.log(e);
		}
		Field[] fields = clazz.getDeclaredFields();
		HashMap<String, String> maps = new HashMap<String, String>();
		for (Field field : fields) {
			// Only the now mode fills the key map; in old mode it stays empty and every key is
			// used as a field name.
			if (isNowBean) {
				ApiName api = field.getAnnotation(ApiName.class);
				if (api != null) {
					// Maps the JSON key to the field name. For example, a field userName annotated
					// with user_name is filled from the key user_name.
					maps.put(api.value(), field.getName());
				}
			}
		}
		for (Iterator i = jsonObject.keys(); i.hasNext();) {
			try {
				String jsonName = (String) i.next();
				// A mapped key gives its field name; otherwise the key itself is tried, so the
				// plain field name also matches.
				String name = maps.get(jsonName);
				if (name == null) {
					name = jsonName;
				}
				// Only fields declared on this class are found, not inherited ones. A key with no
				// matching field throws here and is skipped by the empty catch.
				Field f = clazz.getDeclaredField(name);
				f.setAccessible(true);
				String typeName = f.getType().getName().trim();
				// 如果是String
				if (CLASSNAME_STRING.equals(typeName)) {
					f.set(obj, jsonObject.getString(jsonName));
				} else if (CLASSNAME_INT.equals(typeName)) {// 如果是Int
					f.setInt(obj, jsonObject.getInt(jsonName));
				} else if (CLASSNAME_LONG.equals(typeName)) {// 如果是Long
					f.setLong(obj, jsonObject.getLong(jsonName));
				} else if (CLASSNAME_BOOLEAN.equals(typeName)) {// 如果是布尔
					f.setBoolean(obj, jsonObject.getBoolean(jsonName));
				} else if (CLASSNAME_DOUBLE.equals(typeName)) {
					f.setDouble(obj, jsonObject.getDouble(jsonName));
				} else if (CLASSNAME_FLOAT.equals(typeName)) {
					// JSON has no float type, so the double is narrowed to the nearest float.
					f.setFloat(obj, (float) jsonObject.getDouble(jsonName));
				} else if (CLASSNAME_INTEGER.equals(typeName)) {
					f.set(obj, jsonObject.getInt(jsonName));
				} else if (CLASSNAME_ARRAY.equals(typeName)) {
					// Throws when the field has no @ClassType, and the list field is then left
					// unset.
					String arrayType = f.getAnnotation(ClassType.class)
							.value().getName();
					JSONArray jsonArray = jsonObject.getJSONArray(jsonName);
					ArrayList list = new ArrayList();
					if (isBaseDataType(arrayType)) {
						for (int increase = 0; increase < jsonArray.length(); increase++) {
							// Base-type elements are added as the raw values org.json holds, with
							// no conversion to the declared element type.
							list.add(jsonArray.get(increase));
						}
					} else {
						for (int increase = 0; increase < jsonArray.length(); increase++) {
							JSONObject json = jsonArray
									.getJSONObject(increase);
							list.add(jsonObjectToBean(Class.forName(arrayType),
									json, isNowBean));
						}
					}
					f.set(obj, list);
				} else if (StringUtils.isNotEmpty(""
						+ jsonObject.get(jsonName))) {
					f.set(
							obj,
							jsonObjectToBean(Class.forName(typeName),
									jsonObject.getJSONObject(jsonName),
									isNowBean));
				}
			} catch (Exception e) {
			}
		}
		return obj;
	}

	/**
	 * 根据json构造javaBean
	 *
	 * @param clazz
	 * @param jsonStr
	 * @return
	 */
	public static Object nowBean(Class clazz, String jsonStr) {
		Object obj = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			obj = nowBean(clazz, jsonObject);
		} catch (Exception e) {
			LogUtils.log(e);
		}
		return obj;
	}

	/**
	 * 根据json构造javaBean
	 *
	 * @param clazz
	 * @param jsonObject
	 * @return
	 */
	public static Object nowBean(Class clazz, JSONObject jsonObject) {
		return jsonObjectToBean(clazz, jsonObject, true);
	}

	public static String nowJson(Object nowBean) {
		return nowJsonObject(nowBean).toString();
	}

	/**
	 * 将javaBeanArray转化成json
	 *
	 * @param objList
	 * @return
	 */
	public static String nowJsonArray(ArrayList objList) {
		String str = "";
		// A null or empty list returns an empty string, not the text of an empty JSON array.
		if (null != objList && objList.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < objList.size(); i++) {
				jsonArray.put(nowJsonObject(objList.get(i)));
			}
			str = jsonArray.toString();
		}
		return str;
	}

	/**
	 * 将javaBean转化成json
	 *
	 * @param obj
	 * @return
	 */
	public static JSONObject nowJsonObject(Object obj) {
		JSONObject jsonObject = null;
		// A null bean gives null. Fields whose value is null are passed to put as null, which
		// org.json treats as removing the key, so they are left out.
		if (obj != null) {
			Class clazz = obj.getClass();
			jsonObject = new JSONObject();
			// All declared fields are written, static ones included, but inherited fields are not.
			Field[] fields = clazz.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				try {
					Field f = fields[i];
					f.setAccessible(true);
					String typeName = f.getType().getName().trim();
					ApiName api = f.getAnnotation(ApiName.class);
					// 如果是String, or a number whose value goes in as it is
					if (CLASSNAME_STRING.equals(typeName) || CLASSNAME_DOUBLE.equals(typeName)
							|| CLASSNAME_FLOAT.equals(typeName) || CLASSNAME_INTEGER.equals(typeName)) {
						// The @ApiName value, when present, becomes the JSON key, matching the now
						// decoding mode.
						if (api != null) {
							jsonObject.put(api.value(), f.get(obj));
						} else {
							jsonObject.put(f.getName(), f.get(obj));
						}
					} else if (CLASSNAME_INT.equals(typeName)) {// 如果是Int
						if (api != null) {
							jsonObject.put(api.value(), f.getInt(obj));
						} else {
							jsonObject.put(f.getName(), f.getInt(obj));
						}
					} else if (CLASSNAME_LONG.equals(typeName)) {// 如果是Long
						if (api != null) {
							jsonObject.put(api.value(), f.getLong(obj));
						} else {
							jsonObject.put(f.getName(), f.getLong(obj));
						}
					} else if (CLASSNAME_BOOLEAN.equals(typeName)) {// 如果是布尔
						if (api != null) {
							jsonObject.put(api.value(), f.getBoolean(obj));
						} else {
							jsonObject.put(f.getName(), f.getBoolean(obj));
						}
					} else if (CLASSNAME_ARRAY.equals(typeName)) {
						// As in decoding, @ClassType is required and its element class chooses
						// between raw values and recursive encoding. A missing annotation or a
						// null list is logged and the field is omitted.
						String arrayType = f.getAnnotation(ClassType.class)
								.value().getName();
						JSONArray jsonArray = new JSONArray();
						ArrayList list = (ArrayList) f.get(obj);
						if (isBaseDataType(arrayType)) {
							for (int increase = 0; increase < list.size(); increase++) {
								jsonArray.put(list.get(increase));
							}
						} else {
							for (int increase = 0; increase < list.size(); increase++) {
								jsonArray.put(nowJsonObject(list.get(increase)));
							}
						}
						if (api != null) {
							jsonObject.put(api.value(), jsonArray);
						} else {
							jsonObject.put(f.getName(), jsonArray);
						}
					} else {
						// Any other field type is encoded as a nested bean by recursion.
						if (api != null) {
							jsonObject.put(api.value(),
									nowJsonObject(f.get(obj)));
						} else {
							jsonObject.put(f.getName(), nowJsonObject(f.get(obj)));
						}
					}
				} catch (Exception e) {
					LogUtils.log(e);
				}
			}
		}
		return jsonObject;
	}

	public static Object oldBean(Class clazz, String jsonStr) {
		Object obj = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			obj = oldBean(clazz, jsonObject);
		} catch (Exception e) {
			LogUtils.log(e);
		}
		return obj;
	}

	public static Object oldBean(Class clazz, JSONObject jsonObject) {
		// Old mode: only exact field names match, and @ApiName is ignored.
		return jsonObjectToBean(clazz, jsonObject, false);
	}
}
