/*
 * Lets the user change their nickname. initView shows the name passed in the "name" extra, and the
 * title bar's right button sends the trimmed text when it is not empty. updatename posts it with
 * the stored token, and on a 401 it logs in again and repeats the request. Otherwise it stores the
 * nickname the server returns in MyPreUtil and in UserInfoCacheSvc, along with the stored id and
 * avatar. It then returns that nickname to the caller with RESULT_OK.
 */
package com.example.tanxin.aiguiquan.ui.my.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.UpdateInfoModel;
import com.example.tanxin.aiguiquan.ui.message.utils.UserInfoCacheSvc;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class UpdateNameActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_name)
    EditText edName;
    private Context context;
    /**
     * Name received from the caller; used only to prefill the edit field.
     */
    String name;

    @Override
    protected int setLayout() {
        return R.layout.activity_update_name;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        name=getIntent().getStringExtra("name");
        edName.setText(name);
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {
                // This local name shadows the field, so the edited text, not the name passed in,
                // is what gets sent.
                String name = edName.getText().toString().trim();
                // The check runs after trim, so input made only of spaces is also rejected.
                if (name.isEmpty()) ToastUtil.showWarningToast(context, "请输入用户名");
                else updatename(name, MyPreUtil.getToken(), MyPreUtil.getAccount(), MyPreUtil.getPassword());
            }
        });
    }


    //发送修改用户名数据
    private void updatename(final String name, String token, final String phone, final String psd) {
        OkHttpUtils.post()
                .url("https://www.app.example/v1/api/mobile/member/reNickname?access_token=" + token)
                .tag(this)
                .addParams("nickName", name)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(UpdateNameActivity.this, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UpdateInfoModel model = GsonUtil.GsonToBean(response, UpdateInfoModel.class);
                        // On 401 it logs in again with the given phone and psd and repeats the
                        // request with the same name and the new token.
                        if (model.getCode() == 401) {
                            LoginUtils loginUtils = new LoginUtils();
                            loginUtils.getcode(context, phone, psd);
                            loginUtils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    updatename(name, token, phone, psd);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else {
                            // Any code other than 401 is handled as success here; the stored and
                            // returned nickname comes from the response data rather than from the
                            // typed text.
                            ToastUtil.showSuccessToast(UpdateNameActivity.this, model.getMessage());
                            MyPreUtil.setNickName(model.getData().getNickName());
                            // Refreshes the cached user info under MyPreUtil's id with the new
                            // nickname and the current avatar, so readers of that cache see the
                            // change.
                            UserInfoCacheSvc.createOrUpdate(MyPreUtil.getAiGuiQuanId(), model.getData().getNickName(), MyPreUtil.getimghead());
                            Intent intent = new Intent();
                            intent.putExtra("name", model.getData().getNickName());
                            // The caller gets RESULT_OK with "name" set to the nickname the server
                            // returned.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * Adds menu_complete to the options menu, then lets the base class decide the return value.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_complete, menu);
        return super.onCreateOptionsMenu(menu);
    }

}
