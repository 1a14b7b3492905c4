/*
 * Uploads local image files to an OSS bucket and reports the resulting public image URLs back
 * through an OssCallBack. initOss builds the OSS client with an STSGetter as its credential
 * source. Each OssService instance holds that client, the callback and one ProgressDialog shared
 * by all of its upload methods. uploadImage sends a single file and reports through
 * uploadSingSuccess. uploadMuleImage and uploadMuleStringImage walk a list one entry at a time,
 * making each recursive call only after the previous upload's success callback, and gather URLs
 * into a caller-supplied StringBuffer until the list is empty. A failed upload dismisses the
 * dialog, reports uploadmgFail and ends that run.
 */
package com.example.tanxin.aiguiquan.util.oss;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 阿里Oss上传
 */
public class OssService {


    /**
     * Client used for every asyncPutObject call; it comes from initOss or from whoever calls the
     * constructor directly.
     */
    private OSS oss;
    /**
     * Receives the outcome of each upload run: uploadSingSuccess for single uploads,
     * uploadImgSuccess once a list run completes, uploadmgFail when any upload fails.
     */
    private OssCallBack callBack;
    /**
     * Kept so the service has the same context the dialog was created with.
     */
    private Context context;
    /**
     * One dialog reused across calls; the list methods show it only when it is not already
     * showing, so every recursive step keeps the same dialog on screen until the final dismiss.
     */
    private ProgressDialog dialog;

    /**
     * Factory that wires configuration, credential provider and endpoint together; callers that
     * already own an OSS client can use the constructor instead.
     */
    public static OssService initOss(Context context, OssCallBack callBack) {
        // The client asks this provider for temporary credentials through getFederationToken, so
        // no access keys are stored in the client setup.
        STSGetter stsGetter = new STSGetter();

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        // The list methods start one upload at a time, so a single list run occupies at most one
        // of these slots.
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // All uploads from this service go to this one fixed endpoint.
        OSS oss = new OSSClient(context, "https://oss-cn-hangzhou.aliyuncs.com", stsGetter, conf);
        return new OssService(context, oss, callBack);
    }

    /**
     * The ProgressDialog is created right away from the given context, so that context must be
     * able to host a dialog when an upload method later shows it.
     */
    public OssService(Context context, OSS oss, OssCallBack callBack) {
        this.context = context;
        this.oss = oss;
        this.callBack = callBack;

        dialog = new ProgressDialog(context);
    }

    /**
     * 单张图片上传
     *
     * @param url 图片本地路径
     */
    public void uploadImage(final String url) {

        // Outside touches cannot close the dialog during the upload; it is dismissed in both
        // completion callbacks below.
        dialog.setMessage("正在上传图片,请稍后");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // 构造上传请求

        String objectKey = "AppImages/" + MyPreUtil.getMemberId() + "/" + System.currentTimeMillis() + "";
        // The key built above is AppImages/<memberId>/<current millis>; the file's extension is
        // appended next so the stored object keeps its type.
        File file = new File(url);
        String fileSuffix = "";

        // The suffix is taken from the last dot, and only when the path is an existing regular
        // file: photo.v2.jpg gives .jpg, while a name without a dot or a missing file gives no
        // suffix at all.
        if (file.isFile() && file.getName().lastIndexOf(".") >= 0) {

            fileSuffix = file.getName().substring(file.getName().lastIndexOf("."));

        }
        objectKey += fileSuffix;
        // The request names the bucket, the key and the local file path.
        PutObjectRequest put = new PutObjectRequest("app-bucket", objectKey,
                url);

        // The progress listener is empty, so the dialog keeps its fixed message and shows no
        // percentage.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                                   long totalSize) {
            }
        });

        // The call returns at once; the outcome arrives later in one of the two callbacks, which
        // is why this method returns nothing.
        oss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(final PutObjectRequest request,
                                          PutObjectResult result) {

                        dialog.dismiss();
                        callBack.uploadSingSuccess(String.format(Locale.CHINA, "http://images.example/%s", request.getObjectKey()));
                    }

                    @Override
                    public void onFailure(final PutObjectRequest request, ClientException clientExcepion,
                                          ServiceException serviceException) {

                        dialog.dismiss();
                        // Only a generic message reaches the callback; the exception details go to
                        // the log below.
                        callBack.uploadmgFail("上传图片，请重试");
                        // Either exception may be null: client-side problems such as network
                        // errors arrive in clientExcepion, server error responses in
                        // serviceException.
                        if (clientExcepion != null) {

                            clientExcepion.printStackTrace();

                        }
                        if (serviceException != null) {
                            Logger.e("ErrorCode", serviceException.getErrorCode());
                            Logger.e("RequestId", serviceException.getRequestId());
                            Logger.e("HostId", serviceException.getHostId());
                            Logger.e("RawMessage", serviceException.getRawMessage());
                        }

                    }
                });
    }

    /**
     * 多张图片上传
     *
     * @param urlList 图片本地路径列表
     * @param sb      上传成功后返回的图片路径拼接
     */
    public void uploadMuleImage(final List<LocalMedia> urlList, final StringBuffer sb) {
        // Base case of the recursion: each gathered URL is followed by a comma, so the last
        // character is cut off, e.g. "u1,u2," becomes "u1,u2", and an empty buffer yields an empty
        // string. An empty list on the first call also ends here and still reports success.
        if (urlList.size() <= 0) {
            dialog.dismiss();
            String imgUrl = sb.length() > 0 ? sb.toString().substring(0, sb.toString().length() - 1) : "";
            callBack.uploadImgSuccess(imgUrl);
        } else {
            // Only the first step of a run shows the dialog; later recursive steps find it already
            // showing.
            if (!dialog.isShowing()) {
                dialog.setMessage("正在上传图片,请稍后");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            // 构造上传请求
            String url = urlList.get(0).getCompressPath();

            // Only the compressed path of each LocalMedia is used; an entry without one is dropped
            // without counting as a failure.
            if (TextUtils.isEmpty(url)) {
                urlList.remove(0);
                uploadMuleImage(urlList, sb);
            } else if (url.contains("http://images.example") || url.contains("userfiles")) {
                // A path containing the image host or userfiles is treated as already uploaded and
                // copied into the result as it is, keeping its place in the order.
                urlList.remove(0);
                sb.append(url).append(",");
                uploadMuleImage(urlList, sb);
            } else {
                // A local path that no longer points to an existing file is skipped silently, so
                // the result can hold fewer URLs than the list had entries.
                final File file = new File(url);
                if (!file.exists()) {
                    urlList.remove(0);
                    uploadMuleImage(urlList, sb);
                } else {
                    // Same key and suffix rules as uploadImage.
                    String objectKey = "AppImages/" + MyPreUtil.getMemberId() + "/" + System.currentTimeMillis() + "";
                    String fileSuffix = "";
                    if (file.isFile() && file.getName().lastIndexOf(".") >= 0) {
                        fileSuffix = file.getName().substring(file.getName().lastIndexOf("."));
                    }
                    objectKey += fileSuffix;

                    PutObjectRequest put = new PutObjectRequest("app-bucket", objectKey,
                            url);

                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize,
                                               long totalSize) {
                        }
                    });

                    // Each entry stays at index 0 until its upload succeeds; only then is it
                    // removed and the next step started, so uploads run one after another in list
                    // order.
                    oss.asyncPutObject(put,
                            new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(final PutObjectRequest request,
                                                      PutObjectResult result) {
                                    sb.append(String.format(Locale.CHINA, "http://images.example/%s", request.getObjectKey())).append(",");
                                    // Removing entries changes the caller's list, so after a
                                    // successful run it is empty.
                                    urlList.remove(0);
                                    uploadMuleImage(urlList, sb);
                                }

                                @Override
                                public void onFailure(final PutObjectRequest request, ClientException clientExcepion,
                                                      ServiceException serviceException) {

                                    // A failure stops the chain: the failed entry and every entry
                                    // after it stay in urlList, the buffer keeps the URLs gathered
                                    // so far, and uploadImgSuccess is not called for this run.
                                    dialog.dismiss();
                                    callBack.uploadmgFail("上传图片，请重试");
                                    if (clientExcepion != null) {

                                        clientExcepion.printStackTrace();

                                    }
                                    if (serviceException != null) {
                                        Logger.e("ErrorCode", serviceException.getErrorCode());
                                        Logger.e("RequestId", serviceException.getRequestId());
                                        Logger.e("HostId", serviceException.getHostId());
                                        Logger.e("RawMessage", serviceException.getRawMessage());
                                    }

                                }
                            });
                }
            }
        }
    }

    /**
     * 多张图片上传
     *
     * @param urlList 图片本地路径列表
     * @param sb      上传成功后返回的图片路径拼接
     */
    public void uploadMuleStringImage(final List<String> urlList, final StringBuffer sb) {
        // Same recursion as uploadMuleImage, except that the list holds plain path strings, each
        // used as it is rather than read from a LocalMedia.
        if (urlList.size() <= 0) {
            dialog.dismiss();
            String imgUrl = sb.length() > 0 ? sb.toString().substring(0, sb.toString().length() - 1) : "";
            callBack.uploadImgSuccess(imgUrl);
        } else {
            if (!dialog.isShowing()) {
                dialog.setMessage("正在上传图片,请稍后");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            // 构造上传请求
            String url = urlList.get(0);

            // Empty strings are dropped without an upload and without a failure.
            if (TextUtils.isEmpty(url)) {
                urlList.remove(0);
                uploadMuleStringImage(urlList, sb);
            } else if (url.contains("http://images.example") || url.contains("userfiles")) {
                // Already-uploaded URLs go straight into the result without a new upload.
                urlList.remove(0);
                sb.append(url).append(",");
                uploadMuleStringImage(urlList, sb);
            } else {
                final File file = new File(url);
                // Missing local files are skipped, shrinking the result.
                if (!file.exists()) {
                    urlList.remove(0);
                    uploadMuleStringImage(urlList, sb);
                } else {
                    String objectKey = "AppImages/" + MyPreUtil.getMemberId() + "/" + System.currentTimeMillis() + "";
                    String fileSuffix = "";
                    if (file.isFile() && file.getName().lastIndexOf(".") >= 0) {
                        fileSuffix = file.getName().substring(file.getName().lastIndexOf("."));
                    }
                    objectKey += fileSuffix;

                    PutObjectRequest put = new PutObjectRequest("app-bucket", objectKey,
                            url);

                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize,
                                               long totalSize) {
                        }
                    });

                    // The next entry is handled only from onSuccess, so uploads never overlap
                    // within one run.
                    oss.asyncPutObject(put,
                            new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(final PutObjectRequest request,
                                                      PutObjectResult result) {
                                    sb.append(String.format(Locale.CHINA, "http://images.example/%s", request.getObjectKey())).append(",");
                                    urlList.remove(0);
                                    uploadMuleStringImage(urlList, sb);
                                }

                                @Override
                                public void onFailure(final PutObjectRequest request, ClientException clientExcepion,
                                                      ServiceException serviceException) {

                                    // Failure ends the run with the failed and untried entries
                                    // still in urlList.
                                    dialog.dismiss();
                                    callBack.uploadmgFail("上传图片，请重试");
                                    if (clientExcepion != null) {

                                        clientExcepion.printStackTrace();

                                    }
                                    if (serviceException != null) {
                                        Logger.e("ErrorCode", serviceException.getErrorCode());
                                        Logger.e("RequestId", serviceException.getRequestId());
                                        Logger.e("HostId", serviceException.getHostId());
                                        Logger.e("RawMessage", serviceException.getRawMessage());
                                    }

                                }
                            });
                }
            }
        }

    }

}
