// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.EMError error codes (see chat/EMClient).
package com.hyphenate;

public class EMError {
    public static final int EM_NO_ERROR = 0;
    public static final int NETWORK_ERROR = 2;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_NOT_FOUND = 204;
    public static final int SERVER_NOT_REACHABLE = 300;
}
