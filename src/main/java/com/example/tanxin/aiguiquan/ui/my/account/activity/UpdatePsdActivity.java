/*
 * Lets the signed-in user change their password. initView loads the stored token, phone and
 * password from the "AiGuiQuan" preferences and wires up the title bar. The title bar's right text
 * checks both fields, RSA-encrypts them with the public key from assets and passes them to
 * updatepsd. updatepsd posts to the password endpoint: a 401 reply triggers a login through
 * LoginUtils and a repost with the returned token, while success stores the new encrypted password
 * and closes the screen. The two eye icons switch each field between masked and plain text, and
 * isLookOld and isLookNew track which state each field is in.
 */
package com.example.tanxin.aiguiquan.ui.my.account.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.UpdateInfoModel;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.RSA.Base64Utils;
import com.example.tanxin.aiguiquan.util.RSA.RSAUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.PublicKey;

import okhttp3.Call;

public class UpdatePsdActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_psd_old)
    EditText edPsdOld;
    @BindView(R.id.img_see_old)
    ImageView imgSeeOld;
    @BindView(R.id.ed_psd_new)
    EditText edPsdNew;
    @BindView(R.id.img_see_new)
    ImageView imgSeeNew;
    private Context context;
    /**
     * True while the old-password field shows plain text; it starts false, matching the closed-eye
     * icons set at the end of initView.
     */
    boolean isLookOld = false;
    boolean isLookNew = false;
    /**
     * Read once in initView; phone and psd are passed on so a 401 reply can log in again, and psd
     * is what gets overwritten after a successful change.
     */
    String token, phone, psd;

    @Override
    protected int setLayout() {
        return R.layout.activity_update_psd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {
                String oldpsd = edPsdOld.getText().toString().trim();
                String newpsd = edPsdNew.getText().toString().trim();
                // Both fields are trimmed first, so input of only spaces counts as empty and
                // leading or trailing spaces are never sent.
                if ((oldpsd.isEmpty())||newpsd.isEmpty()){
                    ToastUtil.showWarningToast(context,"请输入密码");
                }else {
                    // Only the 6-character minimum is checked, after trimming: a 5-character entry
                    // is rejected here, a 6-character one goes on to encryption.
                    if ((oldpsd.length()<6)||(newpsd.length()<6)){
                        ToastUtil.showWarningToast(context,"请输入6-16位密码");
                    }else {
                        // Read again at click time from the same "phone" key that initView used;
                        // it is sent as the username parameter.
                        String name = PreferencesUtil.getString(UpdatePsdActivity.this, "AiGuiQuan", "phone");
                        PublicKey publicKey = null;
                        try {
                            // The key is loaded from assets on every tap; any failure in loading
                            // or encrypting lands in the catch below and shows an error toast
                            // without a request being sent.
                            publicKey = RSAUtils.loadPublicKey(getResources().getAssets().open("rsa_public_key.pem"));
                            // Both passwords are encrypted with the same public key and
                            // Base64-encoded so the ciphertext bytes can travel as form
                            // parameters.
                            String NewRSApsd = Base64Utils.encode(RSAUtils.encryptData(newpsd.getBytes(), publicKey));
                            String OldRSApsd = Base64Utils.encode(RSAUtils.encryptData(oldpsd.getBytes(), publicKey));
                            updatepsd(OldRSApsd,name,NewRSApsd,token,phone,psd);
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.showErrorToast(context, "修改失败，请稍后重试");
                        }
                    }
                }
            }
        });

        imgSeeNew.setImageResource(R.mipmap.ic_see_no_black);
        imgSeeOld.setImageResource(R.mipmap.ic_see_no_black);
    }

    /**
     * The token parameter shadows the field, so a token obtained after a 401 is used only for that
     * repost and is not written back to the field.
     */
    private void updatepsd(final String oldpsd, final String name, final String rsApsd, String token, final String phone, final String psd){
        Log.i("username","name: "+name);
        OkHttpUtils.post()
                .url("https://www.app.example/v1/api/mobile/member/updatePassword?access_token="+token)
                .tag(this)
                .addParams("oldPassword",oldpsd)
                .addParams("username",name)
                .addParams("password",rsApsd)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception message is appended to the toast text.
                        ToastUtil.showErrorToast(UpdatePsdActivity.this, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UpdateInfoModel model = GsonUtil.GsonToBean(response,UpdateInfoModel.class);
                        // The 401 code is checked before getError, so an expired-token reply never
                        // reaches the success or failure branches below.
                        if (model.getCode()==401){
                            // Token expired: log in again and retry with the new token
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context,phone,psd);
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    // The repost reuses the already encrypted strings, so nothing
                                    // is encrypted again; each further 401 starts another login
                                    // and repost.
                                    updatepsd(oldpsd,name,rsApsd,token,phone,psd);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        }else {
                            // An error value of 0 means success; any other value shows the
                            // server's message and keeps the screen open.
                            if (model.getError() == 0) {
                                // The stored value is the Base64 RSA ciphertext rsApsd, not the
                                // typed text, and it is what initView reads as psd on a later
                                // visit.
                                PreferencesUtil.putString(context, "AiGuiQuan", "psd", rsApsd); // 重新登录要用新密码
                                ToastUtil.showSuccessToast(context, model.getMessage());
                                finish();
                            } else {
                                ToastUtil.showinfoToast(context, model.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Both eye icons share this handler; the view id picks which field and flag to flip.
     */
    @OnClick({R.id.img_see_old, R.id.img_see_new})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_see_old:
                if (!isLookOld) {
                    // HideReturnsTransformationMethod shows the text unmasked; the flag and icon
                    // change together so the next tap reverses it.
                    edPsdOld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgSeeOld.setImageResource(R.mipmap.ic_see_yes_black);
                    isLookOld = true;
                } else {
                    // PasswordTransformationMethod masks the text again.
                    edPsdOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgSeeOld.setImageResource(R.mipmap.ic_see_no_black);
                    isLookOld = false;
                }
                break;
            case R.id.img_see_new:
                if (!isLookNew) {
                    edPsdNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgSeeNew.setImageResource(R.mipmap.ic_see_yes_black);
                    isLookNew = true;
                } else {
                    edPsdNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgSeeNew.setImageResource(R.mipmap.ic_see_no_black);
                    isLookNew = false;
                }
                break;
        }
    }
}
