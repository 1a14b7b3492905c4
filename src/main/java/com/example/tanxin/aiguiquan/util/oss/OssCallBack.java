/*
 * Callback contract through which the OSS upload code reports finished or failed image uploads.
 */
package com.example.tanxin.aiguiquan.util.oss;

public interface OssCallBack {

    void uploadSingSuccess(String imgUrl);

    void uploadImgSuccess(String imgUrl);

    void uploadmgFail(String message);
}
