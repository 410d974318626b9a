package com.meldemex.qpgdj.bean;

/**
 * 接口返回的外层结构: code 为 1 时成功, 否则 msg 说明原因
 */
public class ResponseDKDataBaseBean<T> {
    public int code;
    public String msg;
    public T data;
}
