/*
 * Immutable pair of an int flag and a boolean, both fixed at construction and read through
 * getters.
 */
package com.example.tanxin.aiguiquan.data;

public class IsFlagEvent {

    private final int flag;
    private final boolean islag;

    public IsFlagEvent(int flag, boolean islag) {
        this.flag = flag;
        this.islag = islag;
    }

    public int getFlag() {
        return flag;
    }

    public boolean islag() {
        return islag;
    }
}
