/*
 * Scans a class's non-static, non-transient fields, including those inherited from each superclass
 * below Object, and reports every field whose declared type fails a Serializable check.
 * checkAllSerializableFields walks the class chain and hands each field to isFieldSerializable.
 * That method sorts the field as a basic type, an array, a collection or map, or any other class.
 * Collection and map fields are judged by their generic arguments in checkGenericTypeSerializable,
 * which recurses into nested parameterized types. The result is a list of FieldError records that
 * printNonSerializableFields writes to the log; the class keeps no state between calls.
 */
package com.valvonor.bizhewan.utils;

import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SerializableFieldChecker {
    private static final String TAG = "SerializableChecker";

    // 检测错误类：存储不兼容字段信息
    public static class FieldError {
        public Field field;       // 错误字段
        public String errorMsg;   // 错误原因

        public FieldError(Field field, String errorMsg) {
            this.field = field;
            this.errorMsg = errorMsg;
        }
    }

    // 全量扫描：检测类的所有字段（含父类、泛型参数）
    public static List<FieldError> checkAllSerializableFields(Class<?> clazz) {
        // A null class or Object yields an empty list, which ends the superclass recursion, since
        // getSuperclass returns null for interfaces and primitives and Object for ordinary
        // classes.
        List<FieldError> errorList = new ArrayList<>();
        if (clazz == null || clazz == Object.class) {
            return errorList; // 终止递归（跳过Object类）
        }

        // 1. 检测当前类的所有字段（过滤静态字段，静态字段不参与序列化）
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                continue; // 跳过静态字段和瞬态字段
            }
            FieldError error = isFieldSerializable(field);
            if (error != null) {
                errorList.add(error);
            }
        }

        // 2. 递归检测父类字段（父类字段也会随子类序列化，必须检测）
        errorList.addAll(checkAllSerializableFields(clazz.getSuperclass()));

        // Errors from the class itself come first, followed by those from its superclasses,
        // nearest first.
        return errorList;
    }

    // 单个字段检测：区分类型，递归检测泛型参数（核心逻辑）
    public static FieldError isFieldSerializable(Field field) {
        // Only the declared type is judged, not the value held at runtime, so a field of interface
        // type fails unless that interface extends Serializable; each field yields at most one
        // error.
        Class<?> fieldType = field.getType();
        Type genericType = field.getGenericType(); // 获取泛型类型（含参数信息）


        // 情况1：基本类型/包装类/String/void（天然支持序列化）
        if (isBasicType(fieldType)) {
            return null;
        }

        // 情况2：数组类型（检测元素类型是否可序列化）
        if (fieldType.isArray()) {
            Class<?> componentType = fieldType.getComponentType(); // 获取元素类型
            // Only one level is checked: for Object[][] the component Object[] is an array, and
            // arrays are Serializable, so inner elements are not examined.
            if (isBasicType(componentType) || isSerializableType(componentType)) {
                return null;
            }
            return new FieldError(field, "数组元素类型 " + componentType.getName() + " 未实现 Serializable");
        }

        // 情况3：集合/Map类型（检测泛型参数是否可序列化）
        if (isCollectionType(fieldType) || isMapType(fieldType)) {
            // The collection or map class itself is not checked, only its type arguments, so
            // List<String> passes.
            return checkGenericTypeSerializable(field, genericType);
        }

        // 情况4：普通类（如 Student、Teacher）
        if (!isSerializableType(fieldType)) {
            return new FieldError(field, "字段类型 " + fieldType.getName() + " 未实现 Serializable");
        }

        // Reached when the type or one of its ancestors implements Serializable.
        return null;
    }

    // 核心工具：递归检测泛型参数是否实现 Serializable
    private static FieldError checkGenericTypeSerializable(Field field, Type genericType) {
        // 1. 泛型类型不是参数化类型（无类型参数），直接返回错误
        if (!(genericType instanceof ParameterizedType)) {
            // A raw field such as a bare List has no type arguments and is always reported.
            return new FieldError(field, "集合字段未指定泛型参数，无法检测序列化兼容性");
        }

        // 2. 解析泛型参数（如 ArrayList<String> 的 String，Map<Integer,User> 的 Integer、User）
        ParameterizedType pt = (ParameterizedType) genericType;
        // For Map<Integer, User> both arguments are checked in order, and the first failure is
        // returned.
        Type[] typeArgs = pt.getActualTypeArguments(); // 获取所有泛型参数

        // 3. 递归检测每个泛型参数类型
        for (Type arg : typeArgs) {
            Class<?> argClass = null;
            // Wildcards such as ? extends Foo and generic array types match no branch, leave
            // argClass null and pass unchecked.
            if (arg instanceof Class<?>) {
                argClass = (Class<?>) arg;
            } else if (arg instanceof ParameterizedType) {
                // 泛型参数是嵌套泛型（如 ArrayList<List<String>>）
                FieldError nestedError = checkGenericTypeSerializable(field, arg);
                // For List<List<Foo>> the inner List is only descended into, and the error names
                // Foo.
                if (nestedError != null) return nestedError;
            } else if (arg instanceof TypeVariable<?>) {
                // 泛型参数是类型变量（如 T），无法确定具体类型，直接返回错误
                return new FieldError(field, "泛型参数为类型变量（如 T），无法确定是否实现 Serializable");
            }

            // 检测参数类型是否可序列化（基本类型/实现 Serializable）
            if (argClass != null && !isBasicType(argClass) && !isSerializableType(argClass)) {
                return new FieldError(field, "泛型参数类型 " + argClass.getName() + " 未实现 Serializable");
            }
        }

        return null; // 所有泛型参数均兼容
    }

    // 工具方法1：判断类是否实现 Serializable（递归检测父类/接口）
    private static boolean isSerializableType(Class<?> clazz) {
        // Null counts as serializable so the recursion below can end without extra checks.
        if (clazz == null) return true;
        // 1. 直接实现 Serializable 接口
        if (Serializable.class.isAssignableFrom(clazz)) return true;
        // 2. 递归检测父接口
        for (Class<?> iface : clazz.getInterfaces()) {
            if (isSerializableType(iface)) return true;
        }
        // 3. 递归检测父类（如 Teacher 继承 Person，Person 实现 Serializable）
        Class<?> superClass = clazz.getSuperclass();
        if (superClass != null && superClass != Object.class) {
            return isSerializableType(superClass);
        }
        return false;
    }

    // 工具方法2：判断是否为基本类型/包装类/String/void
    private static boolean isBasicType(Class<?> clazz) {
        // 基本类型、包装类、String、void
        Class<?>[] basicTypes = {
                byte.class, short.class, int.class, long.class, float.class, double.class, boolean.class, char.class,
                Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class, Boolean.class, Character.class,
                String.class, void.class
        };
        // Identity comparison works because each Class object, primitive or boxed, is unique per
        // class loader.
        for (Class<?> bt : basicTypes) {
            if (bt == clazz) return true;
        }
        return false;
    }

    // 工具方法3：判断是否为集合类型（ArrayList、HashSet 等）
    private static boolean isCollectionType(Class<?> clazz) {
        // True for any implementation or subinterface, such as ArrayList or Set.
        return Collection.class.isAssignableFrom(clazz);
    }

    // 工具方法4：判断是否为Map类型（HashMap、TreeMap 等）
    private static boolean isMapType(Class<?> clazz) {
        return Map.class.isAssignableFrom(clazz);
    }

    // 打印检测结果
    public static void printNonSerializableFields(List<FieldError> errorList) {
        // The list must not be null; an empty list logs one success line at debug level.
        if (errorList.isEmpty()) {
            Log.d(TAG, "所有字段都支持 Serializable！");
            return;
        }
        Log.e(TAG, "发现 " + errorList.size() + " 个字段/泛型参数不支持 Serializable：");
        for (FieldError error : errorList) {
            // The declaring class is logged so a field reported from a superclass can be traced to
            // where it is defined.
            Log.e(TAG, String.format(
                    "字段名：%s，所属类：%s，字段类型：%s，原因：%s",
                    error.field.getName(),
                    error.field.getDeclaringClass().getName(), // 所属类（含父类）
                    error.field.getType().getName(),           // 字段类型（集合类型名）
                    error.errorMsg                            // 具体错误（哪个泛型参数不兼容）
            ));
        }
    }
}
