package com.example.tanxin.aiguiquan.ui.daily.model;

/**
 * 评论输入框当前的对象: 评论日常 (PUBLIC) 或回复某条评论 (REPLY, reply 带主评论id与被回复的评论id)
 */
public class CommentConfig {

    public enum Type {
        PUBLIC, REPLY
    }

    public Type commentType;
    public String momentId;
    /** 被回复评论在列表中的位置 */
    public int position;
    public Reply reply;
}
