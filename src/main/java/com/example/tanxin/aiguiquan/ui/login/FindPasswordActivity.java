/*
 * Resets the password for a phone number in two server calls. The code button checks the phone,
 * posts it to request an SMS code and, on success, disables itself for a 60-second countdown.
 * Submit checks phone, password and code, RSA-encrypts the password with the public key from
 * assets, and posts the phone, the Base64 ciphertext and the code. On success a dialog offers
 * direct login through the inherited getinfo, which gets both the plain and the encrypted
 * password. onDestroy cancels the countdown so it stops updating the view.
 */
package com.example.tanxin.aiguiquan.ui.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.CodeModel;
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

public class FindPasswordActivity extends LoginBaseActivity {


    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_num)
    EditText edNum;
    @BindView(R.id.ed_psd)
    EditText edPsd;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.ed_checking)
    EditText edChecking;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.img_look)
    ImageView imgLook;

    /**
     * Nothing in this class assigns token; it is passed to getinfo unchanged.
     */
    String token="";
    /**
     * Holds the Base64 ciphertext of the last submitted password. It is set just before
     * findPassword runs.
     */
    public    String RSApsd="";

    @Override
    protected int setLayout() {
        return R.layout.activity_find_password;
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


    @OnClick({R.id.img_look, R.id.tv_code, R.id.btn_login})
    public void onClick(View view) {
        // All three fields are read and trimmed on every click, even for img_look. Trimming means
        // surrounding spaces are not counted in the password length.
        String phone = edNum.getText().toString().trim();
        String psd = edPsd.getText().toString().trim();
        String code = edChecking.getText().toString().trim();
        switch (view.getId()) {
            case R.id.img_look:
                isShowPsd(edPsd, imgLook,isShowPsd);
                break;
            case R.id.tv_code:
                if (ExpressionUtil.isMobileNO(phone)) {

                    sendCode(phone);
                } else {
                    ToastUtil.showWarningToast(this, "请输入正确手机号");
                }


                break;
            case R.id.btn_login:
                // The checks run in order and stop at the first failure, so only one warning
                // appears. A 5-character password fails the length check even when a code has been
                // entered.
                if (!ExpressionUtil.isMobileNO(phone)) {
                    ToastUtil.showWarningToast(this, "请输入正确手机号");
                } else if (psd.isEmpty()) {
                    ToastUtil.showWarningToast(this, "密码不能为空");
                } else if (psd.length()<6){
                    ToastUtil.showWarningToast(this, "密码必须为6-16位字符");
                } else if (code.isEmpty()) {
                    ToastUtil.showWarningToast(this, "验证码不能为空");
                } else {
                    try{
                        // The key is loaded from assets on each submit. Any failure in the asset,
                        // key or cipher step shows the generic failure toast, and no request is
                        // sent.
                        InputStream inpublic = getResources().getAssets().open("rsa_public_key.pem");

                        PublicKey publicKey = RSAUtils.loadPublicKey(inpublic);

                        byte[] encryptByte = RSAUtils.encryptData(psd.getBytes(), publicKey);
                        // The ciphertext is Base64-encoded so the bytes can travel as a text form
                        // parameter.
                        RSApsd = Base64Utils.encode(encryptByte);
                        // The plain password is passed as well, because the login offered after
                        // the reset needs both forms.
                        findPassword(phone,RSApsd,code,psd);

                    }catch(Exception e){
                        e.printStackTrace();
                        ToastUtil.showWarningToast(this, "找回密码失败，请稍后重试");
                    }
                }
                break;
        }
    }

    /**
     * Tagging the request with this activity lets OkHttpUtils find requests belonging to this
     * screen by tag.
     */
    private void findPassword(final String phone, final String RSApsd, String code, final String psd) {
        OkHttpUtils.post()
                .url("https://www.host.example/mobile/member/resetPassword")
                .tag(this)
                .addParams("username", phone)
                .addParams("password", RSApsd)
                .addParams("codeNum", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(FindPasswordActivity.this, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed into a CodeModel. Error 0 means success; any
                        // other value just shows the server's message.
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        if (model.getError() == 0) {
                            ToastUtil.showSuccessToast(FindPasswordActivity.this, model.getMessage());
                            // The "确定" button is wired as the negative button and "取消" as the
                            // positive one, so the negative button is the one that logs in.
                            new MyBaseDialog.Builder(FindPasswordActivity.this)
                                    .setTitle("登录")
                                    .setContent("是否直接登录")
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Logs in with the phone and passwords captured at
                                            // submit time, not the current contents of the fields.
                                            getinfo(token,phone,psd,RSApsd);
                                            dialog.dismiss();

                                        }
                                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            }).create().show();
                        } else {
                            ToastUtil.showinfoToast(FindPasswordActivity.this, model.getMessage());
                        }
                    }
                });
    }

    /**
     * The countdown starts only when the server reports success, so a failed request leaves the
     * code button enabled for another try.
     */
    private void sendCode(String phone) {
        OkHttpUtils.post()
                .url("http://www.host.example/certification/getMessageCode")
                .tag(this)
                .addParams("username", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(FindPasswordActivity.this, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        if (model.getError() == 0) {
                            ToastUtil.showSuccessToast(FindPasswordActivity.this, model.getMessage());
                            // The button stays disabled until the timer's onFinish, which blocks
                            // repeated code requests during the countdown.
                            tvCode.setEnabled(false);
                            timer.start();
                        } else {
                            ToastUtil.showinfoToast(FindPasswordActivity.this, model.getMessage());
                        }
                    }
                });

    }

    /**
     * Runs 60000 ms with a tick every 1000 ms. Each tick shows the remaining whole seconds, and
     * integer division truncates: 45300 ms shows 45.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            tvCode.setEnabled(true);
            tvCode.setText("重新发送");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from touching tvCode after the activity is gone.
        timer.cancel();
    }

    @Override
    protected void finishLogin() {
        // RESULT_OK lets a caller such as LoginActivity, which started this screen with code 1000,
        // close itself as well.
        setResult(RESULT_OK);
        finish();
    }
}
