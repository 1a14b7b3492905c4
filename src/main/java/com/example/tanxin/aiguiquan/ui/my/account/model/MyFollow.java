/*
 * Holds one page of the members the current user follows, as read from a JSON reply. error carries
 * the status code, and data wraps a paging block plus the list of follow entries. Each entry pairs
 * the id of the follow record with the followed member's id, nickname and avatar path. Every
 * getter and setter is plain field access with no checks, so a field missing from the reply stays
 * null, or zero for numbers.
 */
package com.example.tanxin.aiguiquan.ui.my.account.model;

import com.example.tanxin.aiguiquan.data.ErrorModel;

import java.util.List;

/**
 * 我的关注 (分页): 每条是一位被关注的会员
 */
public class MyFollow extends ErrorModel {

    /**
     * Status code read and written through getError and setError; this class does not interpret
     * it, so callers decide what each value means.
     */
    private int error;
    /**
     * Null when the reply has no data object, so callers must check it before reading pageInfo or
     * focusInfo.
     */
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

    public static class DataBean {

        private PageInfoBean pageInfo;
        /**
         * One entry per followed member, in reply order; it is null rather than empty when the key
         * is missing from the reply.
         */
        private List<FocusInfoBean> focusInfo;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }

        public List<FocusInfoBean> getFocusInfo() {
            return focusInfo;
        }

        public void setFocusInfo(List<FocusInfoBean> focusInfo) {
            this.focusInfo = focusInfo;
        }

        public static class PageInfoBean {
            /** 请求的页码, 原样返回 */
            private String num;
            /**
             * pagenow and sum are ints while num is a String, so comparing the requested page with
             * the current one needs a conversion first.
             */
            private int pagenow;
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

        public static class FocusInfoBean {

            /**
             * Identifies the follow record itself, which is separate from the followed member's
             * memberId held inside member.
             */
            private String focusId;
            /**
             * Null if the entry arrives without a member object; readers of nickName or headImg
             * must check it first.
             */
            private MemberBean member;

            public String getFocusId() {
                return focusId;
            }

            public void setFocusId(String focusId) {
                this.focusId = focusId;
            }

            public MemberBean getMember() {
                return member;
            }

            public void setMember(MemberBean member) {
                this.member = member;
            }

            public static class MemberBean {
                /**
                 * Numeric id of the followed member, as opposed to focusId above, which is a
                 * String.
                 */
                private int memberId;
                /** 相对路径 userfiles/... */
                private String headImg;
                private String nickName;

                public int getMemberId() {
                    return memberId;
                }

                public void setMemberId(int memberId) {
                    this.memberId = memberId;
                }

                public String getHeadImg() {
                    return headImg;
                }

                public void setHeadImg(String headImg) {
                    this.headImg = headImg;
                }

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }
            }
        }
    }
}
