/*
 * Response bean for one daily post's detail page: momentInfo carries the post and commentInfo its
 * comments, each comment linking to its author, the person it answers, its parent comment and its
 * post. The nested types expose only getters, so callers cannot change them once they are filled.
 * MemberBean is shared by the post author and the comment authors.
 */
package com.example.tanxin.aiguiquan.ui.daily.model;

import com.example.tanxin.aiguiquan.data.ErrorModel;

import java.util.List;

/**
 * 日常详情: 日常本身与它的评论 (replyType 1 评论日常, 2 回复某条评论)
 */
public class CommentModel extends ErrorModel {

    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the post and its comments from the reply's data object.
     */
    public static class DataBean {

        /**
         * A single post object, not a list; it has the same fields as one DailyModel list entry
         * but is a distinct type.
         */
        private MomentInfoBean momentInfo;
        /**
         * Top-level comments and replies arrive in one flat list; replyType tells them apart.
         */
        private List<CommentInfoBean> commentInfo;

        public MomentInfoBean getMomentInfo() {
            return momentInfo;
        }

        public void setMomentInfo(MomentInfoBean momentInfo) {
            this.momentInfo = momentInfo;
        }

        public List<CommentInfoBean> getCommentInfo() {
            return commentInfo;
        }

        public void setCommentInfo(List<CommentInfoBean> commentInfo) {
            this.commentInfo = commentInfo;
        }

        /** 与列表中的日常字段相同 (DailyModel.DataBean.MomentInfoBean) */
        public static class MomentInfoBean {
            /**
             * createDate is a string here, while a comment's replyTime is milliseconds as a long.
             */
            private String createDate;
            private int momentId;
            private MemberBean member;
            private String content;
            private String showImg;
            private int agreeNum;
            private int replyNum;
            private int browseNum;
            private String classifyLabel;
            /**
             * Strings as in DailyModel's MomentInfoBean, so the same checks on an empty value or
             * "1" apply.
             */
            private String isFocus;
            private String isAgree;

            public String getCreateDate() {
                return createDate;
            }

            public int getMomentId() {
                return momentId;
            }

            public MemberBean getMember() {
                return member;
            }

            public String getContent() {
                return content;
            }

            public String getShowImg() {
                return showImg;
            }

            public int getAgreeNum() {
                return agreeNum;
            }

            public int getReplyNum() {
                return replyNum;
            }

            public int getBrowseNum() {
                return browseNum;
            }

            public String getClassifyLabel() {
                return classifyLabel;
            }

            public String getIsFocus() {
                return isFocus;
            }

            public String getIsAgree() {
                return isAgree;
            }
        }

        public static class CommentInfoBean {
            /**
             * Id of this comment; a reply's parent.replyId points at the replyId of its top-level
             * comment.
             */
            private int replyId;
            private int replyType;
            private String content;
            /** 毫秒 */
            private long replyTime;
            /** 评论人 */
            private MemberBean member;
            /** 被回复的人 (replyType 2) */
            private MemberBean repmember;
            /** 所属的主评论 (replyType 2) */
            private ParentBean parent;
            /**
             * Links the comment back to its post by momentId.
             */
            private MomentBean moment;

            public int getReplyId() {
                return replyId;
            }

            public int getReplyType() {
                return replyType;
            }

            public String getContent() {
                return content;
            }

            public long getReplyTime() {
                return replyTime;
            }

            public MemberBean getMember() {
                return member;
            }

            public MemberBean getRepmember() {
                return repmember;
            }

            public ParentBean getParent() {
                return parent;
            }

            public MomentBean getMoment() {
                return moment;
            }

            /**
             * Carries only the parent's id; no other parent fields are mapped.
             */
            public static class ParentBean {
                private int replyId;

                public int getReplyId() {
                    return replyId;
                }
            }

            /**
             * Carries only the post id, enough to match this comment to momentInfo.
             */
            public static class MomentBean {
                private int momentId;

                public int getMomentId() {
                    return momentId;
                }
            }
        }

        /**
         * One type for the post author, each commenter and each replied-to person.
         */
        public static class MemberBean {
            private int memberId;
            private String nickName;
            /**
             * headImg is passed on as given, not joined with any host here.
             */
            private String headImg;

            public int getMemberId() {
                return memberId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadImg() {
                return headImg;
            }
        }
    }
}
