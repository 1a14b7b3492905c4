// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.exceptions.HyphenateException (see chat/EMClient).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String description) {
        super(description);
    }
}
