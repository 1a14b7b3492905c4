/*
 * Read-only response body: an error number and a data block holding page info and a list of album
 * entries, each with an id, a photo string and an upload time.
 */
package com.example.tanxin.aiguiquan.ui.my.account.model;

import com.example.tanxin.aiguiquan.data.ErrorModel;

import java.util.List;

/**
 * 相册 (分页): 每条一张照片及上传时间
 */
public class AlbumModel extends ErrorModel {

    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Only getters exist, so these fields are filled by whatever builds the object from the
         * response, and they stay null until then.
         */
        private PageInfoBean pageInfo;
        private List<AlbumInfoBean> albumInfo;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public List<AlbumInfoBean> getAlbumInfo() {
            return albumInfo;
        }

        public static class PageInfoBean {
            /** 请求的页码, 原样返回 */
            private String num;
            /**
             * num is a string while pagenow and sum are ints, so comparisons between them need a
             * conversion first.
             */
            private int pagenow;
            private int sum;

            public String getNum() {
                return num;
            }

            public int getPagenow() {
                return pagenow;
            }

            public int getSum() {
                return sum;
            }
        }

        public static class AlbumInfoBean {
            private int albumId;
            private String showPhoto;
            /** 毫秒 */
            private long uploadTime;

            public int getAlbumId() {
                return albumId;
            }

            public String getShowPhoto() {
                return showPhoto;
            }

            public long getUploadTime() {
                return uploadTime;
            }
        }
    }
}
