package com.example.tanxin.aiguiquan.data;

/**
 * 接口返回的公共部分: code 401 表示token失效, message 提示信息.
 * error 由子类自己声明 (Gson 不允许父子类同名字段).
 */
public class ErrorModel {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
