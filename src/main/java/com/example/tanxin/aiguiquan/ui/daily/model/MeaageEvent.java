/*
 * Carries one event of a given type string plus a payload, and the constructor chosen decides
 * which payload fields are filled. The three constructors fill different fields. Any field a
 * constructor does not set keeps its Java default (0 or null) until a setter changes it.
 */
package com.example.tanxin.aiguiquan.ui.daily.model;

public class MeaageEvent {
    public String getType() {
        return type;
    }

    private String type;
    private int isAgree;
    private String focusId;
    private int momentId;
    private int replyNum;

    public int getMemberId() {
        return memberId;
    }

    private int memberId;

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }
    public void setType(String type) {
        this.type = type;
    }

    public int getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(int isAgree) {
        this.isAgree = isAgree;
    }

    public String getFocusId() {
        return focusId;
    }

    public void setFocusId(String focusId) {
        this.focusId = focusId;
    }

    /**
     * Follow variant: fills type, focusId and memberId. momentId and replyNum stay 0.
     */
    public MeaageEvent(String type, String focusId, int memberId) {
        this.type=type;
        this.focusId = focusId;
        this.memberId=memberId;

    }
     /**
      * Fills only type and memberId, so focusId stays null.
      */
     public MeaageEvent(String type, int memberId) {
        this.type=type;
        this.memberId=memberId;

    }
    /**
     * Reply-count variant. Java picks this one over the focusId constructor only when the second
     * argument is an int: new MeaageEvent(t, 5, 3) sets momentId 5 and replyNum 3.
     */
    public MeaageEvent(String type,int momentId,int replyNum) {
        this.type=type;
        this.momentId=momentId;
        this.replyNum=replyNum;

    }

    public int getMomentId() {
        return momentId;
    }

    public void setMomentId(int momentId) {
        this.momentId = momentId;
    }
}
