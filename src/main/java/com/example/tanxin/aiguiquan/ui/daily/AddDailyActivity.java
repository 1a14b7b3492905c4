/*
 * Lets the user write a daily post, pick up to nine images and submit them. The title bar's right
 * button checks the text and calls uploadFiles. With no images, uploadFiles posts at once;
 * otherwise it hands the images to OssService, whose uploadImgSuccess callback later calls
 * requestData with the string the upload reports. requestData sends the post. On a 401 code it
 * logs in again with the stored credentials and retries; on success it clears the cache directory,
 * returns RESULT_OK and closes.
 */
package com.example.tanxin.aiguiquan.ui.daily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.ui.my.adapter.GridImageAdapter;
import com.example.tanxin.aiguiquan.util.FullyGridLayoutManager;
import com.example.tanxin.aiguiquan.util.FunctionManager;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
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
import java.util.List;

import okhttp3.Call;

public class AddDailyActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    private GridImageAdapter photoadapter;
    /**
     * The picked images. onActivityResult replaces this list as a whole, and uploadFiles reads it
     * on submit.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();//多选
    private OssService ossService;
    private Context context;
    /**
     * Handed to the upload service and reused across submits; uploadFiles empties it before each
     * upload.
     */
    private StringBuffer sb;
    /**
     * Kept in a field because the upload success callback runs later and still needs the text
     * captured at submit time.
     */
    private String content;

    @Override
    protected int setLayout() {
        return R.layout.activity_add_daily;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        // Upload results come back here. Success posts the content with the returned image string,
        // failure shows the message, and the single-upload callback does nothing.
        ossService = OssService.initOss(context, new OssCallBack() {
            @Override
            public void uploadImgSuccess(String string) {
                requestData(content, string, MyPreUtil.getToken());
            }

            @Override
            public void uploadSingSuccess(String string) {

            }

            @Override
            public void uploadmgFail(String string) {
                ToastUtil.showErrorToast(context, string);
            }
        });
        sb = new StringBuffer();

        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });

        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {
                // Trimming makes whitespace-only input count as empty, so it is rejected with a
                // toast.
                content = edContent.getText().toString().trim();

                if (TextUtils.isNull(content)) {
                    ToastUtil.showErrorToast(context, "请输入日常内容");
                } else {
                    uploadFiles(selectMedia);
                }
            }
        });

        edContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();

                // Shows the characters left out of 200. For example, 35 typed characters show
                // "165", and 210 would show "-10" because this is plain subtraction.
                tvLength.setText("" + (200 - length));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A four-column vertical grid of picked images plus the add button.
        final FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(manager);
        photoadapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Opens the multi-image picker with the current selection and a limit of nine; the
                // result arrives in onActivityResult.
                FunctionManager.getMuleImage(AddDailyActivity.this, selectMedia, 9);
            }
        });
        photoadapter.setSelectMax(9);
        recycleView.setAdapter(photoadapter);
    }

    public void uploadFiles(List<LocalMedia> urls) {

        // Emptied first so results from an earlier submit are not mixed into this one.
        sb.setLength(0);
        // With no images there is nothing to upload, so the post goes out directly with an empty
        // showImg.
        if (urls == null || urls.size() == 0) { // 没有选择图片
            requestData(content, "", MyPreUtil.getToken());
        } else {
            // The uploader gets a separate copy, not the selectMedia list itself.
            List<LocalMedia> photos = new ArrayList<>();
            photos.addAll(urls);
            ossService.uploadMuleImage(photos, sb);
        }
    }

    /**
     * Posts content and showImg as form parameters, with the token in the query string; the
     * request is tagged with this activity.
     */
    private void requestData(final String content, final String urls, final String tonken) {
        OkHttpUtils.post().
                url("https://www.app-server.example/v1/api/mobile/moment/addMoment?access_token=" + tonken)
                .tag(this)
                .addParams("content", content)
                .addParams("showImg", urls)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        // On code 401 it logs in again with the saved account and password, and on
                        // success calls itself with the new token. The same content and image
                        // string are resent without uploading the images again.
                        if (model.getCode() == 401) {
                            LoginUtils loginUtils = new LoginUtils();
                            loginUtils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            loginUtils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String tonken) {
                                    requestData(content, urls, tonken);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else {
                            // Error 0 means the post was accepted. RESULT_OK tells the launching
                            // screen a post was made, and the toast uses the server's message.
                            if (model.getError() == 0) {
                                Utils.clearCacheDirFile(AddDailyActivity.this);
                                setResult(RESULT_OK);
                                finish();
                                ToastUtil.showSuccessToast(context, model.getMessage());
                            } else {
                                // Any other error value only shows the server message; the screen
                                // stays open so the user can retry.
                                ToastUtil.showinfoToast(context, model.getMessage());
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with CHOOSE_REQUEST updates the grid; cancelled picks leave the
        // selection unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectMedia = PictureSelector.obtainMultipleResult(data);
                    photoadapter.setList(selectMedia);
                    photoadapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
