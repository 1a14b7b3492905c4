/*
 * Lets the user edit a resume's phone number, WeChat and QQ and save them to the server. initView
 * fills the three fields from the parcelable "model" extra and keeps its resume id in resumeId,
 * which send reads later. Tapping the title bar's right text checks the trimmed input and, if it
 * passes, posts it with the token from MyPreUtil. A 401 code logs in again with the stored account
 * and password and repeats the post with the new token. Error 0 returns RESULT_OK and closes the
 * page, and any other error shows the server's message.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.data.TalentDetailsModel;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 此页面修改联系方式
 */


public class UpdateMokaContactsActivity extends BaseActivity {

    /**
     * UpdateMokaContactsActivity_ViewBinding assigns these four views from their ids, and its
     * unbind sets them back to null.
     */
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_wechat)
    EditText edWechat;
    @BindView(R.id.ed_qq)
    EditText edQq;
    /**
     * Set in initView after the listeners are registered; the listeners only read it when a later
     * click or response arrives.
     */
    private Context context;

    /**
     * Holds the resume id as text, e.g. id 42 becomes "42". It is sent as resumeId on every post,
     * including a post repeated after a new login.
     */
    private String resumeId;

    @Override
    protected int setLayout() {
        return R.layout.activity_update_moka_contacts;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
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
                // The text is trimmed first, so both the checks and the request use it without
                // surrounding spaces.
                String mobile = edPhone.getText().toString().trim();
                String tvWechat = edWechat.getText().toString().trim();
                String tvQq = edQq.getText().toString().trim();

                // The checks run in the order phone, WeChat, QQ. Only the first failure is
                // reported, and nothing is sent unless all three pass.
                if (!ExpressionUtil.isMobileNO(mobile)) {
                    Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isNull(tvWechat)) {
                    ToastUtil.showWarningToast(context, "请输入微信");
                } else if (TextUtils.isNull(tvQq)) {
                    ToastUtil.showWarningToast(context, "请输入QQ");
                } else {
                    send(mobile,MyPreUtil.getToken(),tvWechat,tvQq);
                }
            }
        });

        context = this;
        // The launching intent must carry a TalentDetailsModel.DataBean under "model"; otherwise
        // getParcelableExtra returns null and the next line throws.
        TalentDetailsModel.DataBean model = getIntent().getParcelableExtra("model");
        resumeId = model.getResumeId() + "";

        setData(model);

    }


    private void setData(TalentDetailsModel.DataBean model) {
        edPhone.setText(model.getPhoneNumber());
        edWechat.setText(model.getWechat());
        edQq.setText(model.getQq());
    }


    /**
     * 网络请求 修改手机号 微信 qq
     */
    private void send(final String name, final String token, final String tvWechat, final String tvQq) {
        // Sends a form POST with the token as a query parameter; the activity is the request tag,
        // so requests can be cancelled by that tag.
        OkHttpUtils
                .post()
                .url("https://www.resume-app.example/v1/api/mobile/resume/reCardContact?access_token=" + token)
                .tag(this)
                .addParams("resumeId", resumeId)
                .addParams("phoneNumber", name)
                .addParams("wechat", tvWechat)
                .addParams("qq", tvQq)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        // Code 401 is checked before error, so a 401 reply never reaches the
                        // success branch or the server-message branch.
                        if (model.getCode() == 401) {
                            //token过期处理
                            LoginUtils mloginUtils = new LoginUtils();
                            mloginUtils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            mloginUtils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    // Repeats the post with the same phone, WeChat and QQ; only
                                    // the token changes.
                                    send(name,token,tvWechat,tvQq);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else {
                            // Error 0 means the data was saved. The returned intent has no extras,
                            // so the caller learns only RESULT_OK.
                            if (model.getError() == 0) {
                                ToastUtil.showSuccessToast(context, model.getMessage());
                                Intent intent = new Intent();
                               setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                // On any other error the page stays open with the user's input, so
                                // it can be corrected.
                                ToastUtil.showinfoToast(context, model.getMessage());
                            }
                        }
                    }

                });
    }
}
