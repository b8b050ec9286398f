/*
 * Turns an object into a JSONObject by reflection, writing each JSonPath-marked field under its
 * path. build gathers fields from the class and its superclasses through the inherited
 * getAllFields. Long and int fields become numbers and String fields become text. A List, or an
 * array of a non-basic type, becomes a JSONArray whose elements are built recursively, so those
 * elements need their own JSonPath fields.
 */
package cn.com.ralreria.conferencemanager.json;

import android.annotation.SuppressLint;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONBuilder extends JSONOpt {

    /**
     * 这不是一个普适性很强的方法
     */
    @SuppressLint("DefaultLocale")
    private JSONArray buildJSONArray(Field field, Object userObj)
            throws IllegalArgumentException, IllegalAccessException {
        // The element type is found by substring on the lower-cased canonical name, e.g. Integer[]
        // gives "java.lang.integer[]", which contains "int", and Long[] gives "java.lang.long[]",
        // which contains "long".
        String typeName = field.getType().getCanonicalName().toLowerCase();
        JSONArray jsonArray = new JSONArray();
        if (typeName.contains("long")) {
            Long[] objArrays = (Long[]) field.get(userObj);
            for (Long lon : objArrays) {
                jsonArray.put(lon);
            }
        } else if (typeName.contains("int")) {
            Integer[] objArrays = (Integer[]) field.get(userObj);
            for (Integer iter : objArrays) {
                jsonArray.put(iter);
            }
        } else if (typeName.contains("string")) {
            String[] objArrays = (String[]) field.get(userObj);
            for (String str : objArrays) {
                jsonArray.put(str);
            }
        } else {
            // A failed cast here is thrown back into build, which prints it and leaves this field
            // out.
            Object[] objArrays = (Object[]) field.get(userObj);
            for (int i = 0; i < objArrays.length; i++) {
                // Each element is serialized recursively with build, as an object with its own
                // JSonPath fields.
                JSONObject subJSONObject = build(objArrays[i]);
                jsonArray.put(subJSONObject);
            }
        }
        return jsonArray;
    }

    /**
     * A failure while reading one field is printed and only that field is skipped, so the result
     * can be partial rather than the call failing.
     */
    public JSONObject build(Object userOBJ) {
        JSONObject mRootObject = new JSONObject();
        // A subclass field hides a superclass field of the same name, because getAllFields keeps
        // only the first field of each name.
        List<Field> fieldsList = getAllFields(userOBJ.getClass());
        Field[] fields = fieldList2Array(fieldsList);
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                if (field.isAnnotationPresent(JSonPath.class)) {
                    String path = field.getAnnotation(JSonPath.class).path();
                    //	用于存储字段的值
                    Object fieldValue = null;
                    // Both boxed and primitive long and int types take the numeric branches, so
                    // those values are never null.
                    if (!field.getType().equals(Long.class) && !"long".equalsIgnoreCase(field.getType().getName())) {
                        if (!field.getType().equals(Integer.class) && !"int".equalsIgnoreCase(field.getType().getName())) {
                            if (field.getType().equals(String.class)) {
                                fieldValue = field.get(userOBJ);
                            } else {
                                // Only a field declared exactly as List matches; a field declared
                                // as ArrayList falls through to the unsupported-type error.
                                if (field.getType().equals(List.class)) {
                                    List<?> myItems = (List<?>) field.get(userOBJ);
                                    JSONArray listJSON = new JSONArray();
                                    for (int i = 0; i < myItems.size(); i++) {
                                        // Each list item is serialized as a nested object with
                                        // build.
                                        listJSON.put(build(myItems.get(i)));
                                    }
                                    fieldValue = listJSON;
                                } else {
                                    String typeName = field.getType().getCanonicalName();
                                    if (typeName.endsWith("[]")) {
                                        fieldValue = buildJSONArray(field, userOBJ);
                                    } else {
                                        // The generic catch below takes this exception, so the
                                        // unsupported field is logged and omitted rather than
                                        // aborting the object.
                                        throw new RuntimeException(" Unsupport type - " + typeName);
                                    }
                                }

                            }
                        } else {
                            fieldValue = field.getInt(userOBJ);
                        }
                    } else {
                        fieldValue = field.getLong(userOBJ);
                    }

                    // A null String field is still written, as "", so its key is always present.
                    if (fieldValue != null) {
                        mRootObject.put(path, fieldValue);
                    } else {
                        // 为空时写入空字符串
                        mRootObject.put(path, "");
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mRootObject;
    }
}
