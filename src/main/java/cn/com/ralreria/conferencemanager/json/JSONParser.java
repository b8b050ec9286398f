/*
 * Builds response objects from JSON by reflection. parse makes an instance of the given class
 * through its no-argument constructor, then walks the fields that getAllFields returns and, for
 * each field tagged JSonPath, reads the named key according to the field's Java type. long, int
 * and String fields use the matching org.json getters, and a List field goes through
 * getListItemClass and parseArray, which recurses into parse for object elements. Any other field
 * type, or a failure outside the handled JSONException cases, makes the whole call throw instead
 * of returning a partly filled object.
 */
package cn.com.ralreria.conferencemanager.json;

import cn.com.ralreria.conferencemanager.json.resp.IResponse;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a new instance of an IResponse class from a JSON object, setting each JSonPath-annotated
 * field from its key.
 */
public class JSONParser extends JSONOpt {

    /**
     * Returns the class in the field's first type argument, so List<Reply> gives Reply.class and
     * List<Long> gives Long.class. A nested argument such as List<List<Long>> is not a Class, and
     * the cast to Class below fails with ClassCastException. The generic type and item class name
     * are also printed to standard output.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private Class<?> getListItemClass(Field field) {
        String str = field.getGenericType().toString();
        System.out.println(" genericType = " + str);
        // The field must declare a concrete type argument, such as List<Long>. A raw List or
        // List<?> fails this cast.
        ParameterizedType type = (ParameterizedType) field.getGenericType();
        //得到泛型里的class类型对象
        Class<?> _itemClass = (Class<?>) type.getActualTypeArguments()[0];
        System.out.println(" ParameterizedType = " + _itemClass.getName());
        return _itemClass;
    }

    /**
     * 根据元素类型将 JSON 数组转换为 long、int、String 或实体对象的列表
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private List parseArray(JSONArray objArrays, Class innerClazz) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, JSONException {
        List result = null;
        int basicType = 0; //1: long, 2: int, 3: String, 4: Object
        // Checked in this order; any other class, such as Double, falls to case 4, so each element
        // must be a JSON object, and an array of numbers for List<Double> throws and leaves the
        // whole list null.
        if (innerClazz.equals(Long.class) || "long".equalsIgnoreCase(innerClazz.getName())) {
            basicType = 1;
            result = new ArrayList<Long>();
        } else if (innerClazz.equals(Integer.class) || "int".equalsIgnoreCase(innerClazz.getName())) {
            basicType = 2;
            result = new ArrayList<Integer>();
        } else if (innerClazz.equals(String.class)) {
            basicType = 3;
            result = new ArrayList<String>();
        } else {
            basicType = 4;
            result = new ArrayList<Object>();
        }
        // Every element is read as the type chosen above. Any failure is printed and rethrown, so
        // one bad element fails the whole list.
        for (int i = 0; i < objArrays.length(); i++) {
            try {
                switch (basicType) {
                    case 1:
                        result.add(objArrays.getLong(i));
                        break;
                    case 2:
                        result.add(objArrays.getInt(i));
                        break;
                    case 3:
                        result.add(objArrays.getString(i));
                        break;
                    case 4:
                        JSONObject listRoot = objArrays.getJSONObject(i);
                        // Nested objects are parsed recursively, so the item class needs an
                        // accessible no-argument constructor.
                        result.add(parse(listRoot, innerClazz));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
        // An empty JSON array gives an empty list, not null.
        return result;
    }

    /**
     * Builds the JSONObject from raw text and hands it to the overload below.
     */
    public Object parse(String jsonStr, Class<? extends IResponse> userType)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
        // Malformed JSON throws JSONException here, before any field is set.
        JSONObject obj = new JSONObject(jsonStr);
        return parse(obj, userType);
    }

    /**
     * 解析http协议返回的json报文，将其封装为具体的实体对象封装到一个有实现response协议的类中。
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object parse(JSONObject obj, Class<? extends IResponse> userType)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Requires an accessible no-argument constructor, or this throws InstantiationException or
        // IllegalAccessException.
        Object mRootOBJ = userType.newInstance();

        List<Field> fieldsList = getAllFields(userType);
        Field[] fields = fieldList2Array(fieldsList);
        //	static field is not filtered
        for (Field field : fields) {
            try {
                // Done before the tag check, so it also runs for untagged fields.
                field.setAccessible(true); //access private fields
                // Untagged fields keep whatever the constructor gave them.
                if (field.isAnnotationPresent(JSonPath.class)) {
                    String path = field.getAnnotation(JSonPath.class).path();

                    // Types are matched exactly, so a field declared as ArrayList, Set, double or
                    // boolean matches none of these and reaches the unsupported-type branch.
                    Class fieldType = field.getType();
                    // A missing or non-numeric key is caught, and the field keeps its initial
                    // value (0 for a primitive). org.json also accepts a numeric string such as
                    // "42".
                    if (fieldType.equals(Long.class) || "long".equalsIgnoreCase(fieldType.getName())) {
                        // 	格外对待JSONException的抛出情况
                        try {
                            // For example, {"departmentId": 12} sets a long deptId to 12.
                            field.set(mRootOBJ, obj.getLong(path));
                        } catch (JSONException e) {
                            e.printStackTrace();
//						保存默认初始值；
                        }
                    } else if (fieldType.equals(Integer.class) || "int".equalsIgnoreCase(fieldType.getName())) {
                        try {
                            field.set(mRootOBJ, obj.getInt(path));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (fieldType.equals(String.class)) {
                        // Unlike the numeric cases, a missing key sets the field to null instead
                        // of keeping its initial value.
                        try {
                            //	get the key string value from json object
                            field.set(mRootOBJ, obj.getString(path));
                        } catch (JSONException e) {
//						字符串置为 null;
                            field.set(mRootOBJ, null);
                        }
                    } else if (fieldType.equals(List.class)) {//	目前只支持“List”类型，不支持数组类型
                        // This is called outside the try below, so a bad declaration is not caught
                        // there and fails the whole parse.
                        Class<?> _itemClass = getListItemClass(field);
                        try {
                            JSONArray objArrays = obj.getJSONArray(path);
                            // For a commentList holding two comment objects, this returns a
                            // two-element list of Reply, each filled by a nested parse.
                            List result = parseArray(objArrays, _itemClass);
                            field.set(mRootOBJ, result);
                        } catch (JSONException e) {
                            // A missing key, a non-array value, or a JSONException from any
                            // element all end here. The whole list is then null.
                            field.set(mRootOBJ, null);
                        }
                    } else {
                        // An unsupported type aborts the whole parse through the rethrow below.
                        throw new RuntimeException(
								" Unsupport type - " + fieldType.getCanonicalName());
                    }
                }
            } catch (Exception e) {
                // Reached by the unsupported-type RuntimeException, a ClassCastException from a
                // bad List declaration, IllegalAccessException from set, or a non-JSON failure
                // from a nested parse. Each is printed, then rethrown.
                e.printStackTrace();
                throw e;
            }
        }

        // Typed as Object, so callers cast it back to userType.
        return mRootOBJ;
    }
}
