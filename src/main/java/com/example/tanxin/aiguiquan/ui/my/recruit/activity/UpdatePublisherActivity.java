/*
 * Lets the user edit the company and contact details of a recruit notification and resubmit them.
 * initView caches the token, phone and psd, wires the title bar, and fills the form through
 * setData, which also stores notificationId and the authentication state. Tapping the right title
 * text validates the fields in a fixed order and, if all checks pass, calls RequestData.
 * RequestData posts the fields together with the stored state. After a 401 it repeats itself with
 * a fresh token, and on success it returns RESULT_OK and closes.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.data.MyRecruitDetailModel;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * <p>
 * 修改招商信息
 * </p>
 */

public class UpdatePublisherActivity extends BaseActivity {
    private Context context;

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_companyName)
    EditText edCompanyName;
    @BindView(R.id.img_attest)
    ImageView imgAttest;
    @BindView(R.id.ed_contacts)
    EditText edContacts;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_wechat)
    EditText edWechat;
    @BindView(R.id.ed_qq)
    EditText edQq;
    @BindView(R.id.ed_email)
    EditText edEmail;
    @BindView(R.id.ed_addres)
    EditText edAddres;
    String token;
    String phone;
    String psd;
    /**
     * Authentication value from the model. It is set in setData, is not editable on this screen,
     * and is sent back unchanged.
     */
    String state;
    /**
     * Notification id as a string, filled in by setData.
     */
    String notificationId;
    @Override
    protected int setLayout() {
        return R.layout.activity_update_publisher;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context=this;
        // phone and psd are used only to log in again after a 401.
        token=PreferencesUtil.getString(context,"AiGuiQuan","token");
        phone=PreferencesUtil.getString(context,"AiGuiQuan","phone");
        psd=PreferencesUtil.getString(context,"AiGuiQuan","psd");
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {
                // All values are trimmed, so input of only spaces counts as empty.
                String compangname=edCompanyName.getText().toString().trim();
                String contacts=edContacts.getText().toString().trim();
                String mobile=edPhone.getText().toString().trim();
                String tvWechat=edWechat.getText().toString().trim();
                String tvQq=edQq.getText().toString().trim();
                String tvEmail=edEmail.getText().toString().trim();
                String tvAddres=edAddres.getText().toString().trim();
                // The three required fields are checked together first and share one message.
                if (compangname.isEmpty()||contacts.isEmpty()||mobile.isEmpty()){
                    ToastUtil.showWarningToast(context,"请完善用户信息");
                    return;
                }
                // The else-if chain stops at the first failing check, so only one warning shows
                // per tap. For example, a valid mobile with a one-letter contact reports the
                // contact length and never reaches the WeChat check.
                if (!ExpressionUtil.isMobileNO(mobile)){
                    ToastUtil.showWarningToast(context,"请输入正确手机号");
                }else if (contacts.length()<2){
                    ToastUtil.showWarningToast(context,"请输入2-10位联系人信息");
                }else if (TextUtils.isNull(tvWechat)){
                    ToastUtil.showWarningToast(context,"请输入微信");
                }else if (TextUtils.isNull(tvQq)){
                    ToastUtil.showWarningToast(context,"请输入QQ");
                }else if (TextUtils.isNull(tvEmail)){
                    ToastUtil.showWarningToast(context,"请输入邮箱");
                }else if (TextUtils.isNull(tvAddres)){
                    ToastUtil.showWarningToast(context,"请输入详细地址");
                }else {
                    // Passes the token read at start-up. The retry path inside RequestData
                    // substitutes a new one.
                    RequestData(notificationId,compangname,contacts,mobile,token,phone,psd,tvWechat,tvQq,tvEmail,tvAddres);
                }
              }
        });
        // The caller must pass the detail model under "model", and setData reads every form value
        // from its data.
        MyRecruitDetailModel model=getIntent().getParcelableExtra("model");
        setData(model);
    }

    /**
     * Must run before any submit, since it sets notificationId and state, and RequestData sends
     * both.
     */
    private void setData(MyRecruitDetailModel model) {
        edCompanyName.setText(model.getData().getCompanyName());
        edContacts.setText(model.getData().getContacts());
        edPhone.setText(model.getData().getMobile());
        edWechat.setText(model.getData().getWechat());
        edQq.setText(model.getData().getQq());
        edEmail.setText(model.getData().getEmail());
        edAddres.setText(model.getData().getAddress());
        notificationId=model.getData().getNotificationId()+"";
        state=model.getData().getAuthentication();
        // Only the value "1" shows the badge and locks the company name. An empty value or any
        // other value hides the badge and leaves the name editable.
        if (state.isEmpty()||!state.equals("1")){
            imgAttest.setVisibility(View.GONE);
            edCompanyName.setEnabled(true);
        }else {
            imgAttest.setVisibility(View.VISIBLE);
            edCompanyName.setEnabled(false);
        }
    }
    /*
   再次编辑发布信息
    */
    private void RequestData(final String notificationId, final String compangname,final String contacts, final String mobile,String token, final String phone, final String psd, final String tvWechat,final String tvQq,final String tvEmail,final String tvAddres) {
        // The form fields are the trimmed inputs plus the stored state and id. The token goes only
        // in the query string.
        Map params = new HashMap<>();
        params.put("companyName",compangname);
        params.put("contacts", contacts);
        params.put("mobile",mobile );
        params.put("authentication",state);
        params.put("notificationId",notificationId );
        params.put("wechat",tvWechat );
        params.put("qq",tvQq );
        params.put("email",tvEmail );
        params.put("address",tvAddres );
        OkHttpUtils .post()
                .url("https://www.app-host.example/v1/api/mobile/notification/reIssue?access_token=" + token)
                .params(params)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        // Network failures append the exception message to a fixed "try again
                        // later" prompt.
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        final CodeModel model=GsonUtil.GsonToBean(response,CodeModel.class);
                        // On 401 the code logs in again with the cached phone and psd. If the
                        // login succeeds, this call is repeated with the new token and the same
                        // field values. A failed login only shows its message.
                        if (model.getCode()==401){
                            LoginUtils utils=new LoginUtils();
                            utils.getcode(context,phone,psd);
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    RequestData(notificationId,compangname,contacts,mobile,token,phone,psd,tvWechat,tvQq,tvEmail,tvAddres);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context,message);
                                }
                            });
                        }else {
                            // error 0 means success: the code shows the message, returns RESULT_OK
                            // with an empty intent and closes. Any other value shows the server
                            // message and keeps the form open for correction.
                            if (model.getError() == 0) {
                                ToastUtil.showSuccessToast(context,model.getMessage());
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                            } else {
                                ToastUtil.showinfoToast(context,model.getMessage());
                            }
                        }
                    }
                });
    }
}
