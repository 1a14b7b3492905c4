/*
 * Collects feedback text, an optional contact, one category chosen from seven radio buttons spread
 * over three groups, and up to four images, then posts them all as one form. Pressing the title
 * bar's right button validates the input and calls uploadFiles. If images are selected, OssService
 * uploads them and its uploadImgSuccess callback calls sendFeedBack with the returned string; with
 * no images, sendFeedBack runs at once with "". content and type are kept in fields because that
 * callback runs later and reads them. A success reply clears the cache directory and closes the
 * screen.
 */
package com.example.tanxin.aiguiquan.ui.my.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.ui.my.adapter.GridImageAdapter;
import com.example.tanxin.aiguiquan.util.FullyGridLayoutManager;
import com.example.tanxin.aiguiquan.util.FunctionManager;
import com.example.tanxin.aiguiquan.util.GsonUtil;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FeedbackActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.ed_feedback)
    EditText edFeedback;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.rb_1_1)
    RadioButton rb11;
    @BindView(R.id.rb_1_2)
    RadioButton rb12;
    @BindView(R.id.rb_1_3)
    RadioButton rb13;
    @BindView(R.id.group_one)
    RadioGroup groupOne;
    @BindView(R.id.rb_2_1)
    RadioButton rb21;
    @BindView(R.id.rb_2_2)
    RadioButton rb22;
    @BindView(R.id.rb_2_3)
    RadioButton rb23;
    @BindView(R.id.group_two)
    RadioGroup groupTwo;
    @BindView(R.id.rb_3_1)
    RadioButton rb31;
    @BindView(R.id.group_three)
    RadioGroup groupThree;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    private GridImageAdapter photoadapter;
    /**
     * Holds the current picks: the add-picture click passes it to the picker, previews read from
     * it, and onActivityResult replaces it.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private String content;
    /**
     * Category code "1" to "7", set by onCheckedChanged; it stays null until a button is checked.
     */
    private String type;
    private OssService ossService;
    private Context context;
    /**
     * Reset at each submit and handed to OssService.uploadMuleImage.
     */
    private StringBuffer sb;

    @Override
    protected int setLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        // uploadImgSuccess passes its string on as the feedPicture value. uploadSingSuccess is
        // left empty, and an upload failure only shows the error.
        ossService = OssService.initOss(context, new OssCallBack() {
            @Override
            public void uploadSingSuccess(String string) {

            }

            @Override
            public void uploadImgSuccess(String string) {
                sendFeedBack(type, content, string);
            }

            @Override
            public void uploadmgFail(String error) {
                ToastUtil.showErrorToast(context, error);
            }
        });
        sb = new StringBuffer();
        // Four columns, so the four-image limit set below fits in a single row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(manager);
        photoadapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                FunctionManager.getMuleImage(FeedbackActivity.this, selectMedia, 4);
            }
        });
        photoadapter.setSelectMax(4);
        recycleView.setAdapter(photoadapter);
        photoadapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                PictureSelector.create(FeedbackActivity.this).externalPicturePreview(position, selectMedia);
            }
        });

        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        });
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View view) {
                // Checks run in this order: empty text first, then a missing category. For
                // example, typed text with no category shows the category warning and nothing is
                // uploaded.
                content = edFeedback.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtil.showWarningToast(context, "请输入您的意见");
                } else if (TextUtils.isNull(type)) {
                    ToastUtil.showWarningToast(context, "请选择类别");
                } else {
                    uploadFiles(selectMedia);
                }
            }
        });
        rb11.setOnCheckedChangeListener(this);
        rb12.setOnCheckedChangeListener(this);
        rb13.setOnCheckedChangeListener(this);
        rb21.setOnCheckedChangeListener(this);
        rb22.setOnCheckedChangeListener(this);
        rb23.setOnCheckedChangeListener(this);
        rb31.setOnCheckedChangeListener(this);

    }

    public void uploadFiles(List<LocalMedia> urls) {
        // Cleared first so a repeated submit does not carry data over from an earlier attempt.
        sb.setLength(0);
        if (urls != null && urls.size() != 0) {
            // Uploads a copy, so a later replacement of selectMedia does not change the list being
            // sent.
            List<LocalMedia> photos = new ArrayList<>();
            photos.addAll(urls);
            ossService.uploadMuleImage(photos, sb);
        } else {
            sendFeedBack(type, content, "");
        }
    }

    private void sendFeedBack(String isSatisfaction, String content, String urls) {
        // The member id is added only when one is stored; without it the feedback is sent with no
        // member.
        String memberId = MyPreUtil.getMemberId();
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        // The category code is sent under the isSatisfaction key.
        map.put("isSatisfaction", isSatisfaction);
        map.put("contactWay", edPhone.getText().toString().trim());
        map.put("feedPicture", urls);
        if (!TextUtils.isNull(memberId)) {
            map.put("member.memberId", memberId);
        }

        String url = "http://www.app.example//mobile/feedback/epistolize";
        PostFormBuilder formBuilder = OkHttpUtils.post().url(url);
        // The request runs asynchronously; a network failure shows the exception message after the
        // generic server-error text.
        formBuilder.params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showErrorToast(FeedbackActivity.this, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void inProgress(float progress, long total, int id) {

            }

            @Override
            public void onResponse(String json, int i) {
                CodeModel codeModel = GsonUtil.GsonToBean(json, CodeModel.class);
                // An error code of 0 means success: the cache directory is cleared, the screen
                // finishes, and the toast uses the server's message. Any other code shows that
                // message and keeps the screen open so the user can retry.
                if (codeModel.getError() == 0) {
                    Utils.clearCacheDirFile(FeedbackActivity.this);
                    finish();
                    ToastUtil.showSuccessToast(context, codeModel.getMessage());
                } else {
                    ToastUtil.showinfoToast(context, codeModel.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, leave the previous selection as
        // it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectMedia = PictureSelector.obtainMultipleResult(data);
                    photoadapter.setList(selectMedia);
                    photoadapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button decides the type
        if (!isChecked) {
            return;
        }
        // The seven buttons sit in three separate RadioGroups, so checking one clears the other
        // two groups and only one category stays checked overall. clearCheck fires this listener
        // again with isChecked false, and the early return ignores that call. Example: checking
        // rb_2_2 clears groups one and three and sets type to "5".
        switch (buttonView.getId()) {
            case R.id.rb_1_1:
                groupTwo.clearCheck();
                groupThree.clearCheck();
                type = "1";
                break;
            case R.id.rb_1_2:
                groupTwo.clearCheck();
                groupThree.clearCheck();
                type = "2";
                break;
            case R.id.rb_1_3:
                groupTwo.clearCheck();
                groupThree.clearCheck();
                type = "3";
                break;
            case R.id.rb_2_1:
                groupOne.clearCheck();
                groupThree.clearCheck();
                type = "4";
                break;
            case R.id.rb_2_2:
                groupOne.clearCheck();
                groupThree.clearCheck();
                type = "5";
                break;
            case R.id.rb_2_3:
                groupOne.clearCheck();
                groupThree.clearCheck();
                type = "6";
                break;
            case R.id.rb_3_1:
                groupTwo.clearCheck();
                groupOne.clearCheck();
                type = "7";
                break;
        }
    }
}
