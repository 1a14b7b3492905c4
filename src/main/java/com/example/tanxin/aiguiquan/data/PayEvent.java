/*
 * Immutable event carrying one int payment code, read through getPaycode.
 */
package com.example.tanxin.aiguiquan.data;

public class PayEvent {
    final int paycode;

    public PayEvent(int paycode) {
        this.paycode = paycode;
    }

    public int getPaycode() {
        return paycode;
    }
}
