package com.business.reader.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Class to help to manage generic types
 */
public class GenericTypeUtils {

    /**
     * Get SuperClass's first argument type.
     * Example:
     *<br>
     * Class Example<br>
     * ------- extends   GenericClass<A,B>
     * <br>
     *
     * In this case Example's super type is GenericClass<A,B>. First argument is
     * object of type A, so this method returns class A.
     * <br>
     * Returns Object.class when the argument is not a class.
     *
     * @param clazz Example class
     * @return the class of the first type argument of the superclass
     */
    public static Class getSuperTypeArgument(Class clazz) {
        return getSuperTypeArgument(clazz, 0);
    }

    /**
     * Just like {@code getSuperTypeArgument(Class clazz)} but this time
     * you can specify what argument you want to get.
     *
     * @param clazz Example class
     * @return the class of the type argument at the given index, or Object.class
     */
    public static Class getSuperTypeArgument(Class clazz, int index) {
        // Only the direct superclass is read. If a non-generic class sits in between, the result
        // is Object.class.
        Type genericSuperclass = clazz.getGenericSuperclass();
        if (!(genericSuperclass instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] typeArguments = ((ParameterizedType) genericSuperclass)
                .getActualTypeArguments();
        if (index >= typeArguments.length || index < 0) {
            return Object.class;
        }
        // Type variables and parameterized arguments are not Class. For GenericClass<List<String>,
        // B>, index 0 gives Object.class.
        if (!(typeArguments[index] instanceof Class)) {
            return Object.class;
        }
        return (Class) typeArguments[index];
    }

    /**
     * Same as {@code getSuperTypeArgument(Class, int)}, but reads the
     * first generic interface of the class.
     */
    public static Class getInterfaceTypeArgument(Class clazz, int index) {
        // Only interfaces declared directly on clazz are seen. A class that declares none gives
        // Object.class.
        if (clazz.getGenericInterfaces().length == 0) {
            return Object.class;
        }
        Type genericInterface = clazz.getGenericInterfaces()[0];
        if (!(genericInterface instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] typeArguments = ((ParameterizedType) genericInterface)
                .getActualTypeArguments();
        if (index >= typeArguments.length || index < 0) {
            return Object.class;
        }
        if (!(typeArguments[index] instanceof Class)) {
            return Object.class;
        }
        return (Class) typeArguments[index];
    }
}
