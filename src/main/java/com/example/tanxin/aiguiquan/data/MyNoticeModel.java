/*
 * Paged list of system messages: data holds a page block and infoMessage, each message carrying
 * its creation time as text, a title and a body. Every field has a setter, so the model can also
 * be built or changed locally.
 */
package com.example.tanxin.aiguiquan.data;

import java.util.List;

/**
 * 系统消息列表 (分页)
 */
public class MyNoticeModel extends ErrorModel {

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
     * Page info and messages sit side by side under data, so the page totals describe the list
     * that comes with them.
     */
    public static class DataBean {

        private PageBean page;
        /**
         * Stays null rather than empty when the JSON omits it.
         */
        private List<InfoMessageBean> infoMessage;

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public List<InfoMessageBean> getInfoMessage() {
            return infoMessage;
        }

        public void setInfoMessage(List<InfoMessageBean> infoMessage) {
            this.infoMessage = infoMessage;
        }

        public static class PageBean {
            /** 请求的页码, 原样返回 */
            private String num;
            /**
             * pagenow and sum are numbers, unlike num.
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

        public static class InfoMessageBean {
            /** yyyy-MM-dd HH:mm:ss */
            private String createDate;
            private String messageTitle;
            private String messageContent;

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getMessageTitle() {
                return messageTitle;
            }

            public void setMessageTitle(String messageTitle) {
                this.messageTitle = messageTitle;
            }

            public String getMessageContent() {
                return messageContent;
            }

            public void setMessageContent(String messageContent) {
                this.messageContent = messageContent;
            }
        }
    }
}
