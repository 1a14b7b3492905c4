/*
 * Shows the details of one notification whose id arrives in the "id" intent extra. initView checks
 * the id and starts a GET request. The response callback parses it as NoticeDetailsModel and
 * either shows the server's message or fills the title, job, salary, company, contact and
 * description views. Nothing is shown until that callback arrives, and no further loading happens
 * after it.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.NoticeDetailsModel;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SendRecordDetailsActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_browse)
    TextView tvBrowse;
    @BindView(R.id.tv_sendNum)
    TextView tvSendNum;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_typeName)
    TextView tvTypeName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_fulltime)
    TextView tvFulltime;
    @BindView(R.id.tv_recruitNum)
    TextView tvRecruitNum;
    @BindView(R.id.tv_salaryType)
    TextView tvSalaryType;
    @BindView(R.id.tv_cityName)
    TextView tvCityName;
    @BindView(R.id.tv_companyName)
    TextView tvCompanyName;
    @BindView(R.id.img_renzheng)
    ImageView imgRenzheng;
    @BindView(R.id.tv_contacts)
    TextView tvContacts;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_QQ)
    TextView tvQQ;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_jobdetail)
    ExpandableTextView tvJobdetail;
    @BindView(R.id.tv_companyIntroduction)
    ExpandableTextView tvCompanyIntroduction;


    @Override
    protected int setLayout() {
        return R.layout.activity_sendrecord_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        });
        // A missing or empty id only shows an error toast, so no request is made and the screen
        // stays blank.
        String id=getIntent().getStringExtra("id");
        if(id == null || id.isEmpty()){ToastUtil.showErrorToast(this,"卧槽，id怎么不见了");}else {
            RequestDetails(id);
        }
    }

    /**
     * Sends the id as the notificationId query parameter. The callback's own id parameter shadows
     * this method's id.
     */
    private void RequestDetails(String id) {
        OkHttpUtils.get()
                .url("https://www.jobboard.example/mobile/notification/notdetail")
                .tag(this)
                .addParams("notificationId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception message is appended to the toast text, so the user sees
                        // the failure reason.
                        ToastUtil.showErrorToast(SendRecordDetailsActivity.this, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        NoticeDetailsModel model = GsonUtil.GsonToBean(response, NoticeDetailsModel.class);
                        // An error value of 1 means a server-side failure. Only its message is
                        // shown and every field stays empty.
                        if (model.getError() == 1) {
                            ToastUtil.showWarningToast(SendRecordDetailsActivity.this, model.getMessage());
                        } else {
                            tvTitle.setText(model.getData().getNotificationTitle());
                            tvTypeName.setText(model.getData().getOccClass().getTypeName());
                            // Sex is a string code: "1", "0" and "2" map to labels.
                            // Any other value leaves tvSex unchanged.
                            switch (model.getData().getSex()){
                                case "1":
                                    tvSex.setText("男");
                                    break;
                                case "0":
                                    tvSex.setText("女");
                                    break;
                                case "2":
                                    tvSex.setText("性别不限");
                                    break;
                            }
                            // fullTime is an int code: 1 is full-time, 2 is part-time and 0 is
                            // either. Any other value leaves tvFulltime unchanged.
                            switch (model.getData().getFullTime()){
                                case 1:
                                    tvFulltime.setText("全职");
                                    break;
                                case 2:
                                    tvFulltime.setText("兼职");
                                    break;
                                case 0:
                                    tvFulltime.setText("皆可");
                                    break;
                            }
                            // The count gets a person suffix appended. For example, 3 is shown as
                            // "3人".
                            tvRecruitNum.setText(model.getData().getRecruitNum() + "人");
                            tvSalaryType.setText(model.getData().getSalaryType());
                            // When province and city are equal, the city is shown once. Otherwise
                            // the two are joined with no separator, so province "A" and city "B"
                            // show "AB".
                            tvCityName.setText(model.getData().getProvinceName().equals(model.getData().getCityName()) ? model.getData().getCityName() : model.getData().getProvinceName() + model.getData().getCityName());
                            tvCompanyName.setText(model.getData().getCompanyName());
                            // Only the string "1" selects the certified-company icon. Any other
                            // value shows the not-certified icon.
                            imgRenzheng.setImageResource(model.getData().getAuthentication().equals("1") ? R.mipmap.ic_attest_firm : R.mipmap.ic_attest_no);
                            tvContacts.setText(model.getData().getContacts());
                            tvMobile.setText(model.getData().getMobile());
                            tvWechat.setText(model.getData().getWechat());
                            tvQQ.setText(model.getData().getQq());
                            tvEmail.setText(model.getData().getEmail());
                            tvAddress.setText(model.getData().getAddress());
                            // Both long texts go through ExpressionUtil.filterHtml before display
                            // in the expandable views.
                            tvJobdetail.setText(ExpressionUtil.filterHtml( model.getData().getJobDetail()));
                            tvCompanyIntroduction.setText(ExpressionUtil.filterHtml( model.getData().getCompanyIntroduction()));

                        }
                    }
                });
    }
}
