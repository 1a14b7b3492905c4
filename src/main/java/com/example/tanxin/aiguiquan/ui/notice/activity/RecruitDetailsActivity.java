/*
 * Shows one recruitment notice fetched from the server by id, and lets a logged-in user send a
 * resume for it or open a chat with whoever posted it. startActivity puts the id and an isShow
 * flag into the Intent. initView reads both, shows the bottom action bar only when isShow is "0",
 * and starts the GET request. onResponse parses the JSON into NoticeDetailsModel, fills the views,
 * and stores user_id and notificationId. onViewClicked depends on those two fields, so both
 * buttons only show a toast until a successful response has arrived.
 */
package com.example.tanxin.aiguiquan.ui.notice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.NoticeDetailsModel;
import com.example.tanxin.aiguiquan.ui.message.activity.ChatActivity;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Locale;

import okhttp3.Call;

public class RecruitDetailsActivity extends BaseActivity {


    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.tv_browse)
    TextView tvBrowse;
    @BindView(R.id.tv_sendNum)
    TextView tvSendNum;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_title)
    TextView tvTitle;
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
    @BindView(R.id.card_job_detail)
    CardView card_job_detail;
    @BindView(R.id.card_work_detail)
    CardView card_work_detail;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_jobdetail)
    ExpandableTextView tvJobdetail;
    @BindView(R.id.tv_companyIntroduction)
    ExpandableTextView tvCompanyIntroduction;
    @BindView(R.id.lay_bottom)
    LinearLayout layBottom;

    /**
     * Chat id of the notice's member, taken from the response; it stays unset until onResponse
     * succeeds, and the chat button checks it first.
     */
    private String user_id;
    private Context context;
    /**
     * Notice id as text, set only after a successful response; the send button needs it before it
     * opens SendResumeActivity.
     */
    private String notificationId;
    private String typeName;
    private String title;
    private String sex;
    private String fulltime;
    private String authe;
    private String salayType;
    private String time;

    @Override
    protected int setLayout() {
        return R.layout.activity_notice_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Kept so the anonymous HTTP callback and the click handler can use the activity as a
        // Context.
        this.context = this;
        // The title bar's left button just closes this screen.
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        });
        String id = getIntent().getStringExtra("id");
        String isShow = getIntent().getStringExtra("isShow");
        // Only the exact value "0" shows the bar with the send and chat buttons; any other value
        // hides it.
        layBottom.setVisibility(isShow.equals("0") ? View.VISIBLE : View.GONE);
        // Without an id no request is made, so the screen keeps its empty views and only the error
        // toast appears.
        if (TextUtils.isNull(id)) {
            ToastUtil.showErrorToast(RecruitDetailsActivity.this, "卧槽，id怎么不见了");
        } else {
            RequestDetails(id);
        }
    }

    private void RequestDetails(String id) {
        Logger.i(id);
        OkHttpUtils
                 .get()
                 .url("http://www.app-host.example/mobile/notification/notdetail")
                 .tag(this)
                 .addParams("notificationId", id)
                 .build()
                 .execute(new StringCallback() {
                     @Override
                     public void onError(Call call, Exception e, int i) {
                         // The exception message is appended to the toast text, so the user sees
                         // the raw failure cause.
                         ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                     }

                     @Override
                     public void onResponse(String s, int i) {
                         // An error code of 1 means the server rejected the request; only its
                         // message is shown and no view or field is filled.
                         NoticeDetailsModel model = GsonUtil.GsonToBean(s, NoticeDetailsModel.class);
                         if (model.getError() == 1) {
                             ToastUtil.showWarningToast(RecruitDetailsActivity.this, model.getMessage());
                         } else {
                             tvTitle.setText(model.getData().getNotificationTitle());
                             tvTypeName.setText(model.getData().getOccClass().getTypeName());
                             // Sex arrives as a string code: "0" female, "1" male, "2" no
                             // requirement; any other value leaves tvSex unchanged.
                             switch (model.getData().getSex()) {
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
                             // fullTime is an int code: 0 full- or part-time, 1 full-time, 2
                             // part-time; other values leave tvFulltime unchanged.
                             switch (model.getData().getFullTime()) {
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
                             // Stored for the chat button, which passes it to ChatActivity as
                             // "userId".
                             user_id = model.getData().getMember().getEmchatId();
                             // Appends the count suffix, e.g. a recruitNum of 5 becomes "5人".
                             tvRecruitNum.setText(String.format(Locale.CHINA, "%s人", model.getData().getRecruitNum()));
                             tvSalaryType.setText(model.getData().getSalaryType());
                             // When province and city names are equal the name is shown once;
                             // otherwise they are joined with no separator, e.g. province "A" and
                             // city "B" give "AB".
                             tvCityName.setText(model.getData().getProvinceName().equals(model.getData().getCityName()) ? model.getData().getCityName() : model.getData().getProvinceName() + model.getData().getCityName());
                             tvCompanyName.setText(model.getData().getCompanyName());
                             // Only an authentication value of "1" shows the certified icon; any
                             // other value, or one that TextUtils.isNull flags, shows the
                             // not-certified icon.
                             if (!TextUtils.isNull(model.getData().getAuthentication())) {
                                 imgRenzheng.setImageResource(model.getData().getAuthentication().equals("1") ? R.mipmap.ic_attest_firm : R.mipmap.ic_attest_no);
                             } else {
                                 imgRenzheng.setImageResource(R.mipmap.ic_attest_no);
                             }
                             tvContacts.setText(model.getData().getContacts());
                             // Address, job detail and company introduction pass through
                             // ExpressionUtil.filterHtml before display.
                             tvAddress.setText(ExpressionUtil.filterHtml(model.getData().getAddress()));
                             tvJobdetail.setText(ExpressionUtil.filterHtml(model.getData().getJobDetail()));
                             tvCompanyIntroduction.setText(ExpressionUtil.filterHtml(model.getData().getCompanyIntroduction()));
                             // Concatenating with "" turns the id into a string; setting it here
                             // is what enables the send button.
                             notificationId = model.getData().getNotificationId() + "";
                         }

                     }
                 });
    }

    /**
     * Entry point for other screens; pass "0" as isShow to show the send and chat buttons.
     */
    public static void startActivity(Context context, String id, String isShow) {
        Intent intent = new Intent(context, RecruitDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isShow", isShow);
        context.startActivity(intent);
    }


    /**
     * Both buttons require MyPreUtil.getIsLogin(); when logged out each only shows a login prompt.
     */
    @OnClick({R.id.btn_send, R.id.btn_chat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                if (MyPreUtil.getIsLogin()) {
                    // Until the details load, notificationId is unset and this shows a retry
                    // message instead of opening SendResumeActivity.
                    if (!TextUtils.isNull(notificationId))
                        SendResumeActivity.startActivity(context, notificationId);
                    else
                        ToastUtil.showinfoToast(this, "没有获取到通告信息，请稍后重试");
                } else {
                    ToastUtil.showinfoToast(this, "请先登录");
                }

                break;
            case R.id.btn_chat:
                if (MyPreUtil.getIsLogin()) {
                    if (!TextUtils.isNull(user_id)) {
                        // The chat is opened with chatType 1 and the member's chat id as userId.
                        startActivity(new Intent(context, ChatActivity.class).putExtra("chatType", 1).putExtra("userId", user_id));
                    } else {
                        ToastUtil.showinfoToast(this, "没有获取到对方的信息");
                    }
                } else {
                    ToastUtil.showinfoToast(this, "请先登录");
                }

                break;
        }
    }
}
