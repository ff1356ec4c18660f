/*
 * Generic response envelope; the type parameter T fixes what data holds for each call.
 */
package com.business.reader.bean;

import java.io.Serializable;

/**
 * 服务端统一返回的外层结构：{"code":0,"msg":"","reqId":"","data":...}
 */
public class BaseBean<T> implements Serializable {

    public int code;

    public String msg;

    public String reqId;

    public T data;
}
