/*
 * Field-free type with an explicit public no-argument constructor.
 */
package com.business.reader.bean;

import java.io.Serializable;

/**
 * 无数据返回的接口所用的空实体
 */
public class NullBean implements Serializable {

    public NullBean() {
    }
}
