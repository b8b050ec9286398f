package cn.com.ralreria.conferencemanager.json;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base for the reflection-based JSON mapping. It collects the fields of a class and of all its
 * superclasses.
 */
public class JSONOpt {

    /**
     * Adds the fields whose names have not been collected yet, so a field of a
     * subclass hides a field of the same name in its superclasses.
     */
    private void addAllOutSameName(List<Field> source, Set<String> nameList, Field[] desArray) {
        int len = desArray.length;
        for (int i = 0; i < len; i++) {
            String fieldName = desArray[i].getName();
            if (nameList.contains(fieldName)) {
                continue;
            } else {
                source.add(desArray[i]);
                nameList.add(fieldName);
            }
        }
    }

    /**
     * Appends clazz and then each superclass, up to and including Object. For B extends A the
     * result is [B, A, Object].
     */
    private List<Class> getSuperClasses(Class clazz, List<Class> planList) {
        planList.add(clazz);
        Class _superClazz = clazz.getSuperclass();
        if (_superClazz.getName().equalsIgnoreCase("java.lang.Object")) {
            planList.add(_superClazz);
        } else {
            planList = getSuperClasses(_superClazz, planList);
        }
        return planList;
    }

    protected Field[] fieldList2Array(List<Field> list) {
        Field[] result = new Field[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * Retrieve all the fields of the class and of its parents
     */
    protected List<Field> getAllFields(Class clazzType) {
        List<Field> source = new ArrayList<Field>();
        Set<String> nameList = new HashSet<String>();
        Field[] desArray;
        // Classes are visited from the most derived one upward. With the name set, the subclass
        // declaration of a name wins.
        List<Class> classList = getSuperClasses(clazzType, new ArrayList<Class>());
        for (int i = 0; i < classList.size(); i++) {
            desArray = classList.get(i).getDeclaredFields();
            addAllOutSameName(source, nameList, desArray);
        }
        return source;
    }
}
