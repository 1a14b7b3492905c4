/*
 * Response bean for the avatar change: an int error code and a DataBean whose only field, headImg,
 * carries the saved avatar path.
 */
package com.example.tanxin.aiguiquan.data;

/**
 * 修改头像的返回: data.headImg 为新头像的相对路径 (userfiles/...)
 */
public class UpdateImgModel extends ErrorModel {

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
     * Separate type because the reply's data is a nested object, not a bare string.
     */
    public static class DataBean {

        private String headImg;

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }
    }
}
