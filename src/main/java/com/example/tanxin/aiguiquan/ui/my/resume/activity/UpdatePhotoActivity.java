/*
 * Edits the list of detail images on a resume. initView splits the model's comma-separated
 * detailsImg into selectMedia and shows the images in a four-column grid through
 * UpdateImageAdapter; onActivityResult adds picker results through the adapter. Saving needs at
 * least five entries. uploadFiles then hands a copy of the list and the buffer sb to OssService,
 * whose uploadImgSuccess callback passes the returned string to RequestData. RequestData posts
 * that string with resumeId and repeats the post after a new login on a 401. On error 0 it clears
 * the cache directory, returns RESULT_OK and finishes.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.data.TalentDetailsModel;
import com.example.tanxin.aiguiquan.ui.my.adapter.UpdateImageAdapter;
import com.example.tanxin.aiguiquan.util.FullyGridLayoutManager;
import com.example.tanxin.aiguiquan.util.FunctionManager;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.util.Utils;
import com.example.tanxin.aiguiquan.util.oss.OssCallBack;
import com.example.tanxin.aiguiquan.util.oss.OssService;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 此页面修改云简历详情图片
 */


public class UpdatePhotoActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    private UpdateImageAdapter photoadapter;
    private Context context;
    /**
     * Starts as an empty list, so the size checks work even when the model has no images.
     */
    private List<String> selectMedia = new ArrayList<>();
    /**
     * Passed to OssService with each upload; uploadFiles empties it first.
     */
    private StringBuffer sb;
    private OssService ossService;
    private String resumeId;

    /**
     * Read once in initView from the "AiGuiQuan" preferences. phone and psd are the credentials
     * for a new login after a 401. That login does not update the token field; the new token is
     * passed only as a RequestData argument.
     */
    String token;
    String phone;
    String psd;

    @Override
    protected int setLayout() {
        return R.layout.activity_update_photo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;

        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");

        //左侧返回键事件
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });

        //右侧保存事件
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {
                // At least five entries are required. For example, with four entries the page only
                // shows a warning and uploads nothing.
                if (selectMedia.size() < 5) {
                    ToastUtil.showWarningToast(context, "最少上传5张图片");
                } else {
                    uploadFiles(selectMedia);
                }
            }
        });

        TalentDetailsModel.DataBean model = getIntent().getParcelableExtra("model");
        String imgphotodetails = model.getDetailsImg();
        resumeId = model.getResumeId() + "";
        // A null or empty detailsImg leaves the list empty, while "a.jpg,b.jpg" gives two entries.
        // String.split drops empty pieces at the end but keeps empty ones in the middle.
        if (imgphotodetails != null && !imgphotodetails.isEmpty()) {
            String[] imgphoto = imgphotodetails.split(",");
            for (int i = 0; i < imgphoto.length; i++) {
                selectMedia.add(imgphoto[i]);
            }
        }

        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(manager);
        photoadapter = new UpdateImageAdapter(this, new UpdateImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Asks the picker for the room left under ten, e.g. seven images allow three more
                // picks.
                FunctionManager.getMuleImage(UpdatePhotoActivity.this, 10 - selectMedia.size());
            }
        }, selectMedia);
        // Uses the same limit of ten as the picker count above.
        photoadapter.setSelectMax(10);
        recycleView.setAdapter(photoadapter);

        sb = new StringBuffer();

        // Must be created before any save, because uploadFiles calls ossService. Only
        // uploadImgSuccess leads to the server post; uploadSingSuccess does nothing and
        // uploadmgFail only shows the error.
        ossService = OssService.initOss(context, new OssCallBack() {
            @Override
            public void uploadImgSuccess(String string) {

                RequestData(token, phone, psd, string, resumeId);
            }

            @Override
            public void uploadSingSuccess(String string) {

            }

            @Override
            public void uploadmgFail(String error) {
                ToastUtil.showErrorToast(context, error);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Each picked item adds its compressed file path, not its original path.
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                for (int i = 0; i < list.size(); i++) {
                    photoadapter.addData(list.get(i).getCompressPath());
                }
                break;
        }
    }

    /**
     * 上传图片
     */
    public void uploadFiles(List<String> selectMedia) {

        // Emptied so each save starts from a clear buffer.
        sb.setLength(0);
        // Save reaches this point only with five or more entries. The else branch serves callers
        // that pass null or an empty list: it posts an empty detailsImg without uploading.
        if (selectMedia != null && selectMedia.size() != 0) {
            // The upload works on a copy, so later changes to selectMedia do not affect it.
            List<String> files = new ArrayList<>();
            files.addAll(selectMedia);

            /**传递所有的图片地址（把所有的图片上传到OSS） 然后在返回回调中uploadImgSuccess(String string)进行传值 并在回调方法中进行上传到服务器*/
            ossService.uploadMuleStringImage(files, sb);
        } else {

            RequestData(token, phone, psd, "",resumeId);
        }
    }

    /**
     * 网络请求  开始上传
     */

    private void RequestData(final String token, final String phone,final String psd, final String imgurl, final String resumeId) {

        Map<String, String> map = new HashMap<>();
        map.put("resumeId", resumeId);
        map.put("detailsImg", imgurl);

        OkHttpUtils.post()
                .url("https://www.resume-app.example/v1/api/mobile/resume/reDetailsImg?access_token=" + token)
                .tag(this)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(UpdatePhotoActivity.this, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        if (model.getCode() == 401) {
                            //token过期处理
                            LoginUtils mloginUtils = new LoginUtils();
                            mloginUtils.getcode(context, phone, psd);
                            mloginUtils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    // Repeats only the post, with the string already returned by
                                    // the upload, so the images are not uploaded again.
                                    RequestData(token, phone, psd, imgurl,resumeId);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });

                        } else {
                            if (model.getError() == 0) {
                                // Cache files are removed only after the server has accepted the
                                // images.
                                Utils.clearCacheDirFile(UpdatePhotoActivity.this);
                                ToastUtil.showSuccessToast(context, model.getMessage());
                                Intent intent = new Intent();
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                // Other errors keep the page open with the current list.
                                ToastUtil.showinfoToast(context, model.getMessage());
                            }
                        }

                    }
                });
    }
}
