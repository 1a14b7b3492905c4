/*
 * Standalone response holder with code, error and message; it does not extend ErrorModel, so it
 * declares all three itself.
 */
package com.example.tanxin.aiguiquan.data;

/**
 * 只关心 code / error / message 的接口返回; 也用作图片选项 (error = 图片资源id, message = 名称)
 */
public class CodeModel {

    private int code;
    private int error;
    private String message;

    public CodeModel() {
    }

    /**
     * Leaves code at 0; meant for instances built in code rather than parsed.
     */
    public CodeModel(int error, String message) {
        this.error = error;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
