/*
 * Response bean for a paged list of daily posts: pageInfo carries the paging fields and momentInfo
 * the posts of this page. Each post bean has both a no-argument constructor and a full one, and
 * setters only for the like, reply, focus and agree fields, so those can be changed on an item
 * already in a list.
 */
package com.example.tanxin.aiguiquan.ui.daily.model;

import com.example.tanxin.aiguiquan.data.ErrorModel;

import java.util.List;

/**
 * 日常列表 (分页): 首页的日常 (momentHome) 与某人的日常 (someoneMoment)
 */
public class DailyModel extends ErrorModel {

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
     * Paging info and the page's posts, both taken from the reply's data object.
     */
    public static class DataBean {

        /**
         * Paging fields for this page only; the posts themselves are in momentInfo.
         */
        private PageInfoBean pageInfo;
        /**
         * Entries are kept in the order received; the bean does no sorting or filtering.
         */
        private List<MomentInfoBean> momentInfo;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }

        public List<MomentInfoBean> getMomentInfo() {
            return momentInfo;
        }

        public void setMomentInfo(List<MomentInfoBean> momentInfo) {
            this.momentInfo = momentInfo;
        }

        public static class PageInfoBean {
            /** 请求的页码, 原样返回 */
            private String num;
            /**
             * An int, while num echoes the requested page as a string.
             */
            private int pagenow;
            /**
             * Read as given; no method here derives a page count from it.
             */
            private int sum;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public int getPagenow() {
                return pagenow;
            }

            public void setPagenow(int pagenow) {
                this.pagenow = pagenow;
            }

            public int getSum() {
                return sum;
            }

            public void setSum(int sum) {
                this.sum = sum;
            }
        }

        /**
         * 一条日常: isFocus 为关注id (空 = 未关注作者), isAgree "1" 已点赞 (空或 "2" = 未点赞),
         * showImg 为逗号分隔的图片地址, classifyLabel 为作者的逗号分隔标签
         */
        public static class MomentInfoBean {
            private String createDate;
            private int momentId;
            private MemberBean member;
            private String content;
            private String showImg;
            private int agreeNum;
            private int replyNum;
            private int browseNum;
            private String classifyLabel;
            private String isFocus;
            private String isAgree;

            /**
             * Leaves every field at its default: null strings and zero counts.
             */
            public MomentInfoBean() {
            }

            /**
             * Builds a post directly from values, taking the eleven fields in declaration order.
             */
            public MomentInfoBean(String createDate, int momentId, MemberBean member, String content, String showImg,
                                  int agreeNum, int replyNum, int browseNum, String classifyLabel, String isFocus,
                                  String isAgree) {
                this.createDate = createDate;
                this.momentId = momentId;
                this.member = member;
                this.content = content;
                this.showImg = showImg;
                this.agreeNum = agreeNum;
                this.replyNum = replyNum;
                this.browseNum = browseNum;
                this.classifyLabel = classifyLabel;
                this.isFocus = isFocus;
                this.isAgree = isAgree;
            }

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

            /**
             * Together with setIsAgree, lets a like toggle update this item in place: after
             * AgreeModel reports isAgree 1, setting "1" and raising agreeNum from 5 to 6 brings
             * the item in line with the server.
             */
            public void setAgreeNum(int agreeNum) {
                this.agreeNum = agreeNum;
            }

            public int getReplyNum() {
                return replyNum;
            }

            /**
             * Lets the reply count change on the item without refetching the page.
             */
            public void setReplyNum(int replyNum) {
                this.replyNum = replyNum;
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

            /**
             * Setting the focus id string changes the follow state on this item only.
             */
            public void setIsFocus(String isFocus) {
                this.isFocus = isFocus;
            }

            public String getIsAgree() {
                return isAgree;
            }

            /**
             * Stored as a string, unlike AgreeModel's int isAgree.
             */
            public void setIsAgree(String isAgree) {
                this.isAgree = isAgree;
            }

            /**
             * Same three fields as CommentModel's MemberBean but a separate type, so values must
             * be copied across.
             */
            public static class MemberBean {
                private int memberId;
                private String nickName;
                private String headImg;

                public MemberBean() {
                }

                /**
                 * Builds an author from id, nickname and avatar path without parsing.
                 */
                public MemberBean(int memberId, String nickName, String headImg) {
                    this.memberId = memberId;
                    this.nickName = nickName;
                    this.headImg = headImg;
                }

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
}
