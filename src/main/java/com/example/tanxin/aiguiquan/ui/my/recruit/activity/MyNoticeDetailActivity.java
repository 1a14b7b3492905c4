/*
 * Shows one of the user's own recruitment notices and lets the user open editors for its fields or
 * its job text. initView reads the saved token, phone and password from preferences and the notice
 * id from the launching intent. RequestDate then posts the id and fills the bound views from the
 * parsed reply. A 401 reply triggers a fresh login whose token replaces the field before the
 * request is repeated. Both edit icons start editors for a result, and any returning result
 * reloads the notice and posts a RefreshInfo("2") event on the default EventBus.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.MyRecruitDetailModel;
import com.example.tanxin.aiguiquan.ui.my.UpdateIntroduceActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.model.RefreshInfo;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MyNoticeDetailActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;

    @BindView(R.id.myupdate)
    ImageView myupdate;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_typeName)
    TextView tvTypeName;
    @BindView(R.id.tv_workaddress)
    TextView tvWorkaddress;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_worktime)
    TextView tvWorktime;
    @BindView(R.id.tv_companyName)
    TextView tvCompanyName;
    @BindView(R.id.img_renzheng)
    ImageView imgRenzheng;
    @BindView(R.id.tv_contacts)
    TextView tvContacts;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.jobupdate)
    ImageView jobupdate;
    @BindView(R.id.tv_jobDetail)
    ExpandableTextView tvJobDetail;
    private Context context;
    /**
     * Credentials and token are read from the "AiGuiQuan" preferences. token is replaced after a
     * re-login, and id is the notice id used for every reload.
     */
    private String token, phone, psd, id;

    @Override
    protected int setLayout() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        // Both edit icons are shown at once, but their click handlers are attached only after a
        // successful load.
        myupdate.setVisibility(View.VISIBLE);
        jobupdate.setVisibility(View.VISIBLE);
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        id = getIntent().getStringExtra("id");
        // A missing or empty id shows an error toast and sends no request, so the views keep their
        // layout defaults.
        if (id == null || id.isEmpty()) {
            ToastUtil.showErrorToast(this, "卧槽，id怎么不见了");
        } else {
            RequestDate(id, phone, psd, token);
        }
    }

    /**
     * Posts notificationId as a form parameter, with the token as the access_token query value.
     * The values arrive as parameters rather than being read from fields, so the 401 retry can
     * pass the new token.
     */
    private void RequestDate(final String notificationId, final String phone, final String psd, final String token) {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://www.recruit.example/v1/api/mobile/notification/" + "viewNotification" + "?access_token=" + token)
                .addParams("notificationId", notificationId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is parsed before any check, and every branch below relies on the
                // model's code, message and data.
                final MyRecruitDetailModel model = GsonUtil.GsonToBean(response, MyRecruitDetailModel.class);
                if (model.getCode() == 401) {
                    // Token expired: log in again and retry with the new token
                    LoginUtils loginUtils = new LoginUtils();
                    // The retry happens only through the listener registered next, on success or
                    // failure.
                    loginUtils.getcode(context, phone, psd);
                    loginUtils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            // Storing the new token means later reloads from onActivityResult use
                            // it instead of the expired one.
                            MyNoticeDetailActivity.this.token = token;
                            RequestDate(notificationId, phone, psd, token);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context, message);
                        }
                    });
                } else if (model.getData() == null) {
                    // Any non-401 reply without data counts as a failure and shows the server's
                    // message.
                    ToastUtil.showErrorToast(context, model.getMessage());
                } else {

                    tvTitle.setText(model.getData().getNotificationTitle());
                    tvCompanyName.setText(model.getData().getCompanyName());
                    // Only the value "1" selects the certified icon; null or any other value shows
                    // the uncertified one.
                    if (!TextUtils.isNull(model.getData().getAuthentication())) {
                        imgRenzheng.setImageResource(model.getData().getAuthentication().equals("1") ? R.mipmap.ic_attest_firm : R.mipmap.ic_attest_no);
                    } else {
                        imgRenzheng.setImageResource(R.mipmap.ic_attest_no);
                    }
                    tvTypeName.setText(model.getData().getOccClass().getTypeName());
                    // When the province and city names match, only the city is shown, so "A"/"A"
                    // gives "A". Otherwise the two are joined with no separator, so "X" and "Y"
                    // give "XY".
                    tvWorkaddress.setText(model.getData().getProvinceName().equals(model.getData().getCityName()) ? model.getData().getCityName() : model.getData().getProvinceName() + model.getData().getCityName());
                    tvMobile.setText(model.getData().getMobile());
                    // "0", "1" and "2" map to female, male and no requirement. Any other value has
                    // no case, so tvSex keeps the text it already had.
                    switch (model.getData().getSex()) {
                        case "0":
                            tvSex.setText("女");
                            break;
                        case "1":
                            tvSex.setText("男");
                            break;
                        case "2":
                            tvSex.setText("不限");
                            break;
                    }
                    // Opening and closing dates are each formatted by DateUtils and joined as
                    // "start - end".
                    tvWorktime.setText(DateUtils.formatDate(model.getData().getOpeningDate()) + " - " + DateUtils.formatDate(model.getData().getClosingDate()));
                    tvContacts.setText(model.getData().getContacts());
                    // HTML in the job detail is filtered through ExpressionUtil before display.
                    tvJobDetail.setText(ExpressionUtil.filterHtml(model.getData().getJobDetail()));
                    myupdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, UpdateNoticeInfoActivity.class);
                            // The whole parsed model goes to the editor, so MyRecruitDetailModel
                            // must be storable as an intent extra.
                            i.putExtra("model", model);
                            startActivityForResult(i, 1000);
                        }
                    });
                    jobupdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, UpdateIntroduceActivity.class);
                            i.putExtra("title", "工作内容");
                            // The editor gets a title, an endpoint, a line limit passed as a
                            // string, the notice id converted to a string, and the job text now
                            // shown, trimmed.
                            i.putExtra("url", "https://www.recruit.example/v1/api/mobile/notification/" + "reFormalJob" + "?access_token=");
                            i.putExtra("maxlines", "2000");
                            i.putExtra("id", model.getData().getNotificationId() + "");
                            i.putExtra("content", tvJobDetail.getText().toString().trim());
                            // Request codes 1000 and 1001 are not checked when results come back.
                            startActivityForResult(i, 1001);
                        }
                    });

                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every returning activity, whatever the request or result code, so a cancelled
        // edit also sends a request. The reload uses the stored id and the current token.
        RequestDate(id, phone, psd, token);
        EventBus.getDefault().post(new RefreshInfo("2"));
    }
}
