/*
 * Reads a reply that carries only a status code, stored in its own error field and reached through
 * getError and setError.
 */
package com.example.tanxin.aiguiquan.ui.my.account.model;

import com.example.tanxin.aiguiquan.data.ErrorModel;

/**
 * 是否已入驻: error 为 0 表示已入驻
 */
public class MySettledInfo extends ErrorModel {

    private int error;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }
}
