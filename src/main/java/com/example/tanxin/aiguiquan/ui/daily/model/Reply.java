/*
 * Pairs a parent reply id with a replier reply id. The constructor sets both, and they can be read
 * or changed through the public fields or the getters and setters.
 */
package com.example.tanxin.aiguiquan.ui.daily.model;

public class Reply {
    public Reply(String parentReplyId, String replyerReplyId) {
        this.parentReplyId = parentReplyId;
        this.replyerReplyId = replyerReplyId;
    }

    public String parentReplyId;
    public String replyerReplyId;

    public String getParentReplyId() {
        return parentReplyId;
    }

    public void setParentReplyId(String parentReplyId) {
        this.parentReplyId = parentReplyId;
    }

    public String getReplyerReplyId() {
        return replyerReplyId;
    }

    public void setReplyerReplyId(String replyerReplyId) {
        this.replyerReplyId = replyerReplyId;
    }
}
