/*
 * Holds an order reply whose data is a single String, next to an error code.
 */
package com.example.tanxin.aiguiquan.data;

/**
 * 支付宝下单: data 为交给 PayTask 的订单信息
 */
public class PayAliModel extends ErrorModel {

    private int error;
    private String data;

    public int getError() {
        return error;
    }

    public String getData() {
        return data;
    }
}
