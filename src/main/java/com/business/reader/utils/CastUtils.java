/*
 * An unchecked generic cast; a wrong type fails only later, where the result is used.
 */
package com.business.reader.utils;

/**
 * 类型转换工具
 */
public class CastUtils {

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object object) {
        return (T) object;
    }
}
