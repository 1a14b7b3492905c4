/*
 * Runs account registration. The user enters a phone number, password and SMS code. sendCode
 * requests the code and starts a 60-second countdown that locks the resend button. On submit, the
 * input is validated, the password is RSA-encrypted with a public key from the assets and posted
 * with the phone number and code. After a successful registration, a dialog can pass both password
 * forms to the inherited getinfo to log in straight away; finishLogin then returns a result and
 * closes the screen.
 */
package com.example.tanxin.aiguiquan.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.ui.my.setting.AboutActivity;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.RSA.Base64Utils;
import com.example.tanxin.aiguiquan.util.RSA.RSAUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.MyBaseDialog;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.InputStream;
import java.security.PublicKey;

import okhttp3.Call;

/**
 * Inherits the progress dialog, context, password toggle and the full login path from
 * LoginBaseActivity, and supplies finishLogin.
 */
public class RegisterActivity extends LoginBaseActivity {


    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_num)
    EditText edNum;
    @BindView(R.id.ed_psd)
    EditText edPsd;
    @BindView(R.id.img_look)
    ImageView imgLook;
    @BindView(R.id.ed_checking)
    EditText edChecking;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.ch_protocol)
    CheckBox chProtocol;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.activity_register)
    RelativeLayout activityRegister;
    boolean isLook = false;
    /**
     * Passed to getinfo by the direct-login button. Nothing in this class assigns it again, so a
     * usable token has to come from getinfo's 401 path through LoginUtils.
     */
    String token = "";
    //RSA加密之后的密码
    String RSApsd;

    @Override
    protected int setLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.img_look, R.id.tv_code, R.id.btn_login, R.id.tv_protocol, R.id.tv_login})
    public void onClick(View view) {
        // All three fields are read and trimmed on every click, including clicks that do not use
        // them. Leading or trailing spaces in the password are dropped before validation and
        // encryption.
        String phone = edNum.getText().toString().trim();
        String psd = edPsd.getText().toString().trim();
        String code = edChecking.getText().toString().trim();
        switch (view.getId()) {
            case R.id.img_look:
                //点击密码可视化
                isShowPsd(edPsd, imgLook, isShowPsd);
                break;
            case R.id.tv_code:
                // Only a number accepted by ExpressionUtil.isMobileNO sends a request; otherwise
                // only a warning is shown.
                if (ExpressionUtil.isMobileNO(phone)) {
                    sendCode(phone);
                } else {
                    ToastUtil.showWarningToast(this, "请输入正确手机号");
                }
                break;
            // Checks run in this order: phone, empty password, password length, code, agreement.
            // The first failure shows a toast and returns from onClick.
            case R.id.btn_login:
                //注册
                if (!ExpressionUtil.isMobileNO(phone)) {
                    ToastUtil.showWarningToast(this, "请输入正确手机号");
                    return;
                }
                if (psd.isEmpty()) {
                    ToastUtil.showWarningToast(this, "密码不能为空");
                    return;
                }
                // Only a minimum of six characters is enforced here. For example, "abc12" with
                // five characters is rejected.
                if (psd.length() < 6) {
                    ToastUtil.showWarningToast(this, "密码必须为6-16位字符");
                    return;
                }
                if (code.isEmpty()) {
                    ToastUtil.showWarningToast(this, "验证码不能为空");
                    return;
                }
                if (!chProtocol.isChecked()) {
                    ToastUtil.showWarningToast(this, "请勾选用户协议");
                    return;
                }
                try {
                    // Reads the public key from the asset rsa_public_key.pem. Any failure in
                    // loading, encrypting or encoding lands in the catch below, and no request is
                    // sent.
                    InputStream inPublic = getResources().getAssets().open("rsa_public_key.pem");

                    // The raw password bytes are encrypted and then Base64-encoded, because the
                    // server receives only this text form.
                    PublicKey publicKey = RSAUtils.loadPublicKey(inPublic);
                    //rsa加密
                    byte[] encryptByte = RSAUtils.encryptData(psd.getBytes(), publicKey);

                    // BASE64转码
                    RSApsd = Base64Utils.encode(encryptByte);
                    // Both the encrypted and the plain password are passed on, because a later
                    // login needs the RSA form for a token and the plain form for the chat MD5.
                    Register(phone, RSApsd, code, psd);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showErrorToast(context, "注册失败，请稍后重试");
                }
                break;
            case R.id.tv_protocol:
                //用户协议
                AboutActivity.startActivity(context, "用户协议", "http://www.portal.example/public/mobileAgreement");
                break;
            case R.id.tv_login:
                // Switching to the login screen also closes this one, so going back does not
                // return to registration.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码
     * 参数 username：用户名
     */
    private void sendCode(String phone) {
        // The phone number is sent as the username parameter. The countdown starts only after the
        // server reports success.
        OkHttpUtils.post()
                .url("http://www.portal.example/certification/getMessageCode")
                .addParams("username", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        if (model.getError() == 0) {
                            ToastUtil.showSuccessToast(context, model.getMessage());
                            // The code button stays disabled until the timer's onFinish turns it
                            // back on, which blocks repeat requests during the 60 seconds.
                            tvCode.setEnabled(false);
                            timer.start();
                        } else {
                            ToastUtil.showinfoToast(context, model.getMessage());
                        }
                    }
                });

    }

    /**
     * 注册
     * 参数
     * username：手机号
     * password：RSA加密后的密码
     * codeNum：验证码
     */
    private void Register(final String phone, final String RSApsd, String code, final String psd) {
        OkHttpUtils.post()
                .url("https://www.portal.example/mobile/member/regist")
                .addParams("username", phone)
                .addParams("password", RSApsd)
                .addParams("codeNum", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed into a CodeModel. An error value of 0 is treated as
                        // a registered account; any other value shows the server's message.
                        final CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        if (model.getError() == 0) {
                            ToastUtil.showSuccessToast(context, model.getMessage());
                            new MyBaseDialog.Builder(context)
                                    .setTitle("登录")
                                    .setContent("是否直接登录")
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Starts the inherited login flow with the field token
                                            // and both password forms. The progress dialog from
                                            // the base class then tracks that flow.
                                            getinfo(token, phone, psd, RSApsd);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        } else {
                            ToastUtil.showinfoToast(context, model.getMessage());
                        }
                    }
                });
    }


    /**
     * 60秒计时器
     */

    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are shown, e.g. 59,000 ms left displays "59秒后重发". Ticks come once a
            // second from the 60,000 ms total.
            tvCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Re-enables sending after the countdown and relabels the button as resend.
            tvCode.setEnabled(true);
            tvCode.setText("重新发送");
        }
    };

    @Override
    protected void finishLogin() {
        // -1 is Activity.RESULT_OK, so the caller sees success only after the full login pipeline
        // in getinfo has finished.
        setResult(-1);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its callbacks no longer update tvCode after the activity is
        // destroyed.
        timer.cancel();
    }
}
