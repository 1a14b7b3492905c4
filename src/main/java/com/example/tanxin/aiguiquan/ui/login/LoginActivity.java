/*
 * Login screen for a phone number or email plus a password. On submit it checks the input,
 * RSA-encrypts the password with the public key from assets, Base64-encodes it and passes both the
 * plain and encrypted forms to the inherited getinfo. Forgot-password and register are opened for
 * a result with codes 1000 and 1001. RESULT_OK from either closes this screen, and so does
 * finishLogin.
 */
package com.example.tanxin.aiguiquan.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.RSA.Base64Utils;
import com.example.tanxin.aiguiquan.util.RSA.RSAUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;

import java.io.InputStream;
import java.security.PublicKey;

public class LoginActivity extends LoginBaseActivity {


    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_num)
    EditText edNum;
    @BindView(R.id.ed_psd)
    EditText edPsd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_forgetpsd)
    TextView tvForgetpsd;
    @BindView(R.id.img_look)
    ImageView imgLook;
    /**
     * Nothing in this class assigns token; it reaches getinfo as the empty string.
     */
    public String token="";
    public String RSApsd="";

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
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


    @OnClick({R.id.img_look,R.id.btn_login, R.id.tv_register, R.id.tv_forgetpsd})
    public void onClick(View view) {
        String num = edNum.getText().toString().trim();
        String psd = edPsd.getText().toString().trim();
        switch (view.getId()) {
            case R.id.img_look:
                isShowPsd(edPsd, imgLook,isShowPsd);

                break;
            case R.id.btn_login:
                // The account is rejected only when it is neither a mobile number nor an email
                // address.
                if (!ExpressionUtil.isMobileNO(num) && !ExpressionUtil.isEmail(num)) {
                    ToastUtil.showWarningToast(this, "请输入正确手机号或者邮箱");
                } else if (psd.isEmpty()) {
                    ToastUtil.showWarningToast(this, "密码不能为空");
                } else if (psd.length() < 6) {
                    ToastUtil.showWarningToast(this, "密码必须为6-16位字符");
                } else {
                    try{
                        // Any failure while loading the key, encrypting or encoding shows the
                        // login-failure toast and skips getinfo.
                        InputStream inpublic = getResources().getAssets().open("rsa_public_key.pem");
                        PublicKey publicKey = RSAUtils.loadPublicKey(inpublic);
                        byte[] encryptByte = RSAUtils.encryptData(psd.getBytes(), publicKey);
                        RSApsd = Base64Utils.encode(encryptByte);
                        getinfo(token,num,psd,RSApsd);

                    }catch(Exception e){
                        e.printStackTrace();
                        ToastUtil.showWarningToast(this, "登录失败，请稍后重试");
                    }
                }
                break;
            case R.id.tv_forgetpsd:
                Intent intent = new Intent(this, FindPasswordActivity.class);
                // Request codes 1000 and 1001 must match the cases in onActivityResult, or a
                // successful child screen would not close this one.
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_register:
                Intent intent2 = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent2, 1001);

                break;
        }
    }

    /**
     * 成功之后清除Activity
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Any other request code, or a result other than RESULT_OK such as a back press in the
        // child, leaves this screen open.
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    finish();
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void finishLogin() {
        // Closes without setting a result, so whoever started this screen gets the default result.
        finish();
    }
}
