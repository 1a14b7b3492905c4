/*
 * Carries a personal and an enterprise authentication status as two ints, set together by the
 * constructor and changeable afterwards through setters.
 */
package com.example.tanxin.aiguiquan.data;

public class AttestEvent {
    /**
     * 个人认证的状态
     */
    private int personAuthStatus;
    /**
     * 企业认证的状态
     */
    private int enteAuthStatus;

    /**
     * Arguments follow field order, with the personal status first and the enterprise status
     * second, and no range checks are made on either.
     */
    public AttestEvent(int personAuthStatus, int enteAuthStatus) {
        this.personAuthStatus = personAuthStatus;
        this.enteAuthStatus = enteAuthStatus;
    }

    public int getPersonAuthStatus() {
        return personAuthStatus;
    }

    public void setPersonAuthStatus(int personAuthStatus) {
        this.personAuthStatus = personAuthStatus;
    }

    public int getEnteAuthStatus() {
        return enteAuthStatus;
    }

    public void setEnteAuthStatus(int enteAuthStatus) {
        this.enteAuthStatus = enteAuthStatus;
    }
}
