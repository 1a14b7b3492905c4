/*
 * Immutable holder for one boolean login state, exposed as a public final field.
 */
package com.example.tanxin.aiguiquan.data;

public class IsLoginEvent {

    public final boolean isLogin;

    public IsLoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
