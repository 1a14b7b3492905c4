/*
 * Shows one recruitment notice and lets the user open editors for its parts. initView reads the
 * saved token, phone and password, takes the notice id from the launching intent and calls
 * RequestDate. RequestDate posts the id to the view endpoint and fills the bound views from the
 * parsed model. A 401 reply logs in again through LoginUtils and repeats the same request with the
 * new token, which is also kept in the field. Four edit icons start editing screens for a result,
 * and any returned result reloads the notice and posts a RefreshInfo event.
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
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MyRecruitDetailActivity extends BaseActivity {


    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.img_renzheng)
    ImageView imgRenzheng;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_companyName)
    TextView tvCompanyName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_browse)
    TextView tvBrowse;
    @BindView(R.id.tv_sendNum)
    TextView tvSendNum;
    @BindView(R.id.tv_typeName)
    TextView tvTypeName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_recruitNum)
    TextView tvRecruitNum;
    @BindView(R.id.tv_salaryType)
    TextView tvSalaryType;
    @BindView(R.id.tv_cityName)
    TextView tvCityName;
    @BindView(R.id.tv_contacts)
    TextView tvContacts;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_QQ)
    TextView tvQQ;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_companyIntroduction)
    ExpandableTextView tvCompanyIntroduction;
    @BindView(R.id.tv_jobdetail)
    ExpandableTextView tvJobdetail;
    @BindView(R.id.myupdate)
    ImageView myupdate;
    @BindView(R.id.otherupdate)
    ImageView otherupdate;
    @BindView(R.id.companyupdate)
    ImageView companyupdate;
    @BindView(R.id.detailupdate)
    ImageView detailupdate;
    @BindView(R.id.tv_fulltime)
    TextView tvFulltime;
    @BindView(R.id.tv_email)
    TextView tvEmail;

    private Context context;
    /**
     * Credentials read from the "AiGuiQuan" preferences in initView; token is overwritten after a
     * relogin so that later reloads from onActivityResult send the fresh value.
     */
    String token;
    String phone;
    String psd;
    @Override
    protected int setLayout() {
        return R.layout.activity_my_recruit_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Set first because the preference reads below and every callback and Intent in
        // RequestDate use this context.
        context=MyRecruitDetailActivity.this;
        token= PreferencesUtil.getString(context,"AiGuiQuan","token");
        phone= PreferencesUtil.getString(context,"AiGuiQuan","phone");
        psd= PreferencesUtil.getString(context,"AiGuiQuan","psd");
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        // A missing or empty id only shows an error toast; no request is made, so the views keep
        // their layout defaults and the edit icons get no listeners.
        id= getIntent().getStringExtra("id");
     if(id == null || id.isEmpty()){
         ToastUtil.showErrorToast(this,"卧槽，id怎么不见了");
     }else{
         RequestDate( id,phone,psd,token);
     }

    }
    /**
     * Kept as a field so onActivityResult can reload the same notice after an editor returns.
     */
    private String id;
    /**
     * notificationId, phone and psd are final because the anonymous login listener captures them
     * to repeat the call; token only builds the URL and is passed fresh on each retry.
     */
    private void RequestDate(final String notificationId, final String phone, final String psd, String token) {
        OkHttpUtils.post()
                .tag(this)
                .url("https://www.service.example/v1/api/mobile/notification/viewNotification?access_token="+token)
                .addParams("notificationId",notificationId)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed call shows the exception message in a toast and is not retried.
                        ToastUtil.showErrorToast(context,"服务器异常，请稍后重试"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The whole reply is parsed once; the code decides between relogin and
                        // display, and the final model is captured by the click listeners below.
                        final MyRecruitDetailModel model= GsonUtil.GsonToBean(response,MyRecruitDetailModel.class);
                        // token expired: log in again, then repeat the request with the new token
                        if(model.getCode()==401){
                            LoginUtils loginUtils=new LoginUtils();
                            loginUtils.getcode(context,phone,psd);
                            loginUtils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    // Storing the new token matters because onActivityResult
                                    // reloads with the field, not with this parameter.
                                    MyRecruitDetailActivity.this.token=token;
                                    RequestDate( notificationId,phone,psd,token);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context,message);
                                }
                            });
                        }else if(model.getData()!=null){
                            Logger.i(response);
                            tvTitle.setText(model.getData().getNotificationTitle());
                            tvTypeName.setText(model.getData().getOccClass().getTypeName());
                            // Sex arrives as a string code; any value other than "0", "1" or "2"
                            // leaves the text view unchanged.
                            switch (model.getData().getSex()){
                                case "0":
                                    tvSex.setText("女");
                                    break;
                                case "1":
                                    tvSex.setText("男");
                                    break;
                                case "2":
                                    tvSex.setText("性别不限");
                                    break;
                            }
                            // FullTime is an int code: 0 shows both full and part time, 1 full
                            // time, 2 part time; other values leave the view unchanged.
                            switch (model.getData().getFullTime()){
                                case 0:
                                    tvFulltime.setText("全职/兼职");
                                    break;
                                case 1:
                                    tvFulltime.setText("全职");
                                    break;
                                case 2:
                                    tvFulltime.setText("兼职");
                                    break;

                            }
                            // The count gets the person unit appended, so a recruitNum of 3 shows
                            // "3人".
                            tvRecruitNum.setText(model.getData().getRecruitNum()+"人");
                            tvSalaryType.setText(model.getData().getSalaryType());
                            // The province is shown only when it differs from the city: province
                            // "A" with city "A" shows "A", province "A" with city "B" shows "AB".
                            tvCityName.setText(model.getData().getProvinceName().equals(model.getData().getCityName())?model.getData().getCityName():model.getData().getProvinceName()+model.getData().getCityName());
                            tvCompanyName.setText(model.getData().getCompanyName());
                            // Only an authentication value of "1" shows the certified icon; any
                            // other string shows the not-certified one.
                            imgRenzheng.setImageResource(model.getData().getAuthentication().equals("1")?R.mipmap.ic_attest_firm:R.mipmap.ic_attest_no);
                            tvContacts.setText(model.getData().getContacts());
                            tvMobile.setText(model.getData().getMobile());
                            tvWechat.setText(model.getData().getWechat());
                            tvQQ.setText(model.getData().getQq());
                            tvEmail.setText(model.getData().getEmail());
                            tvAddress.setText(model.getData().getAddress());
                            // HTML is filtered out before display, and the two description editors
                            // below are seeded with this filtered text, not the raw server value.
                            tvJobdetail.setText(ExpressionUtil.filterHtml(model.getData().getJobDetail()));
                            tvCompanyIntroduction.setText(ExpressionUtil.filterHtml(model.getData().getCompanyIntroduction()));
                            // The listeners are set again on every successful load, replacing the
                            // old ones, so each editor receives the latest model.
                            myupdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,UpdateMyInfoActivity.class);
                                    // The whole model travels as an extra, so MyRecruitDetailModel
                                    // must be Serializable or Parcelable for this putExtra
                                    // overload to compile.
                                    intent.putExtra("model",model);
                                    startActivityForResult(intent,1001);
                                }
                            });
                            otherupdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,UpdatePublisherActivity.class);
                                    intent.putExtra("model",model);
                                    startActivityForResult(intent,1002);
                                }
                            });
                            // The job-description editor gets its title, update endpoint, a line
                            // limit of 2000 passed as a string, the notice id converted to a
                            // string, and the current trimmed text to start from.
                            detailupdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,UpdateIntroduceActivity.class);
                                    intent.putExtra("title","职位描述");
                                    intent.putExtra("url","https://www.service.example/v1/api/mobile/notification/reJobdescri?access_token=");
                                    intent.putExtra("maxlines","2000");
                                    intent.putExtra("id",model.getData().getNotificationId()+"");
                                    // Reads the displayed text rather than the model, so the
                                    // editor starts from the HTML-filtered version.
                                    intent.putExtra("content",tvJobdetail.getText().toString().trim());
                                    startActivityForResult(intent,1003);
                                }
                            });
                            // Same setup as the job-description editor, but with the
                            // company-introduction endpoint, its own title and request code 1004.
                            companyupdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,UpdateIntroduceActivity.class);
                                    intent.putExtra("title","公司介绍");
                                    intent.putExtra("url","https://www.service.example/v1/api/mobile/notification/reIntro?access_token=");
                                    intent.putExtra("id",model.getData().getNotificationId()+"");
                                    intent.putExtra("maxlines","2000");
                                    intent.putExtra("content",tvCompanyIntroduction.getText().toString().trim());
                                    startActivityForResult(intent,1004);

                                }
                            });
                        }

                    }
                });
    }
    /**
     * Runs for every request code and result code, including a cancelled editor, so returning from
     * any of the four screens reloads the notice with the current token and posts RefreshInfo("2")
     * on the default EventBus for its subscribers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RequestDate( id,phone,psd,token);
        EventBus.getDefault().post(new RefreshInfo("2"));
    }
}
