/*
 * Edits the phone, WeChat, QQ and email of a settlein record that arrives as the parcelable extra
 * "model". initView fills the four fields from that record and keeps its settleinId. The title
 * bar's right button checks the input in order and calls send only when every check passes. send
 * posts the values with the stored token, and on a 401 it logs in again and repeats itself. When
 * the response has error 0, it returns the entered values to the caller with RESULT_OK and
 * finishes.
 */
package com.example.tanxin.aiguiquan.ui.my.account.activity;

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
import com.example.tanxin.aiguiquan.ui.my.account.model.MyHomePageModel;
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

public class UpdateContactActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_wechat)
    EditText edWechat;
    @BindView(R.id.ed_qq)
    EditText edQq;
    @BindView(R.id.ed_email)
    EditText edEmail;
    private Context context;
    /**
     * settleinId of the edited record, as a string, sent with every update request.
     */
    String id;
    /**
     * Record passed by the caller under "model"; initView reads its settleinInfo without a null
     * check, so the caller must supply both.
     */
    MyHomePageModel.DataBean modelData;

    @Override
    protected int setLayout() {
        return R.layout.activity_update_resume_contacts;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        // Validation stops at the first failure. The phone must pass ExpressionUtil.isMobileNO,
        // then WeChat, QQ and email must each be non-empty by TextUtils.isNull. Only then is send
        // called with MyPreUtil's current token.
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {
                String phone = edPhone.getText().toString().trim();
                String tvWechat = edWechat.getText().toString().trim();
                String tvQq = edQq.getText().toString().trim();
                String tvEmail = edEmail.getText().toString().trim();
                // context is assigned further down in initView, but this runs only on a user tap
                // after initView returns, so it is set by then.
                if (!ExpressionUtil.isMobileNO(phone)) Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                else if (TextUtils.isNull(tvWechat)) ToastUtil.showWarningToast(context, "请输入微信");
                else if (TextUtils.isNull(tvQq)) ToastUtil.showWarningToast(context, "请输入QQ");
                else if (TextUtils.isNull(tvEmail)) ToastUtil.showWarningToast(context, "请输入邮箱");
                else send(phone, MyPreUtil.getToken(), tvWechat, tvQq, tvEmail);

            }
        });
        // Assigned after the listeners are registered, which works because those listeners run
        // only on later clicks.
        context = this;
        modelData = getIntent().getParcelableExtra("model");
        // String concatenation turns the numeric settleinId into the string that addParams needs.
        id = modelData.getSettleinInfo().getSettleinId()+"";
        setData(modelData);
    }

    //设置联系方式
    private void setData(MyHomePageModel.DataBean model) {
        // Prefills each field from the record's settleinInfo so the user edits the current values.
        edPhone.setText(model.getSettleinInfo().getPhoneNumber());
        edWechat.setText(model.getSettleinInfo().getWechat());
        edQq.setText(model.getSettleinInfo().getQq());
        edEmail.setText(model.getSettleinInfo().getEmail());
    }

    //上传联系方式
    private void send(final String phone, String token, final String tvWechat, final String tvQq, final String tvEmail) {
        OkHttpUtils.post()
                .url("https://www.app.example/v1/api/mobile/settlein/reContact?access_token=" + token)
                .tag(this)
                .addParams("settleinId", id)
                .addParams("phoneNumber", phone)
                .addParams("wechat", tvWechat)
                .addParams("qq", tvQq)
                .addParams("email", tvEmail)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        // On 401 the account and password from MyPreUtil are used to log in again,
                        // and the same four values are re-sent with the new token.
                        if (model.getCode() == 401) {
                            LoginUtils loginUtils = new LoginUtils();
                            loginUtils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            loginUtils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    send(phone, token, tvWechat, tvQq, tvEmail);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else {
                            // Error 0 means success: a success toast, then the result intent. Any
                            // other error only shows the server message, and the screen stays open
                            // so the user can correct the input.
                            if (model.getError() == 0) {
                                ToastUtil.showSuccessToast(context, model.getMessage());
                                Intent intent = new Intent();
                                intent.putExtra("phone", phone);
                                intent.putExtra("wechat", tvWechat);
                                intent.putExtra("qq", tvQq);
                                intent.putExtra("email", tvEmail);
                                // The caller receives RESULT_OK with extras phone, wechat, qq and
                                // email, each holding the trimmed value sent to the server.
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.showinfoToast(context, model.getMessage());
                            }
                        }
                    }
                });
    }
}
