/*
 * Shows one notice fetched from the server by id and lets a logged-in user send a resume or open a
 * chat about it. initView reads the "id" and "isShow" extras, sets the bottom bar, and calls
 * RequestDetails. The response callback fills the views and stores notificationId and user_id.
 * Both fields stay null until a successful response arrives, so the two button handlers check
 * them, and the login state, before opening SendResumeActivity or ChatActivity. The static
 * startActivity method packs the two extras this screen expects.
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
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 通知：详情
 */
public class NoticeDetailActivity extends BaseActivity {


    /**
     * Holds the send and chat buttons; the isShow extra decides whether it is visible.
     */
    @BindView(R.id.lay_bottom)
    LinearLayout layBottom;

    //职位标题
    @BindView(R.id.tv_title)
    TextView tvTitle;

    //公司名称
    @BindView(R.id.tv_companyName)
    TextView tvCompanyName;

    //认证图标
    @BindView(R.id.img_renzheng)
    ImageView imgRenzheng;

    //职位类别
    @BindView(R.id.tv_typeName)
    TextView tvTypeName;

    //工作地点
    @BindView(R.id.tv_workaddress)
    TextView tvWorkaddress;

    @BindView(R.id.card_job_detail)
    CardView card_job_detail;

    //性别
    @BindView(R.id.tv_sex)
    TextView tvSex;

    //职位时间
    @BindView(R.id.tv_worktime)
    TextView tvWorktime;

    //联系人
    @BindView(R.id.tv_contacts)
    TextView tvContacts;

    //职位描述
    @BindView(R.id.tv_jobDetail)
    ExpandableTextView tvJobDetail;

    @BindView(R.id.titlebar)
    TitleBar titlebar;

    private Context context;
    /**
     * The chat id of the notice's poster, filled from the detail response and checked before a
     * chat opens.
     */
    private String user_id;
    private String notificationId;
    @BindView(R.id.lay_phone)
    LinearLayout lay_phone;

    @Override
    protected int setLayout() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        // Made visible here, but the isShow check below sets the final visibility.
        layBottom.setVisibility(View.VISIBLE);
        // The phone row is always hidden on this screen.
        lay_phone.setVisibility(View.GONE);
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View leftImg) {
                finish();
            }
        });
        String id = getIntent().getStringExtra("id");
        String isShow = getIntent().getStringExtra("isShow");
        // "0" shows the bottom bar and any other value hides it. The extra must be present,
        // because equals is called on it.
        layBottom.setVisibility(isShow.equals("0") ? View.VISIBLE : View.GONE);
        // When TextUtils.isNull reports the id missing, only an error toast is shown and no
        // request is sent.
        if (TextUtils.isNull(id)) {
            ToastUtil.showErrorToast(this, "卧槽，id怎么不见了");
        } else {
            RequestDetails(id);
        }
    }

    /**
     * 请求详情
     */
    private void RequestDetails(final String id) {
        // A GET request carrying the notice id as "notificationId", tagged with this activity.
        OkHttpUtils.get().url("http://www.app.example/mobile/notification/notdetail")
                .tag(this)
                .addParams("notificationId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The toast text includes the exception message after the fixed prefix.
                        ToastUtil.showErrorToast
                                (context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NoticeDetailsModel noticeDetailsModel = GsonUtil.GsonToBean(response, NoticeDetailsModel.class);
                        // Error 1 shows the server's message and fills nothing, so both ids stay
                        // null and the buttons keep refusing.
                        if (noticeDetailsModel.getError() == 1) {
                            ToastUtil.showWarningToast(context, noticeDetailsModel.getMessage());
                        } else {
                            tvTitle.setText(noticeDetailsModel.getData().getNotificationTitle());
                            tvCompanyName.setText(noticeDetailsModel.getData().getCompanyName());
                            if (!TextUtils.isNull(noticeDetailsModel.getData().getAuthentication())) {
                                // Only "1" gives the certified icon; any other value, or a missing
                                // one, gives the not-certified icon.
                                imgRenzheng.setImageResource(noticeDetailsModel.getData().getAuthentication().equals("1") ? R.mipmap.ic_attest_firm : R.mipmap.ic_attest_no);
                            } else {
                                imgRenzheng.setImageResource(R.mipmap.ic_attest_no);
                            }

                            tvTypeName.setText(noticeDetailsModel.getData().getOccClass().getTypeName());
                            // When the province and city names are equal, only the city is shown;
                            // otherwise the two are joined with no separator.
                            tvWorkaddress.setText(noticeDetailsModel.getData().getProvinceName().equals(noticeDetailsModel.getData().getCityName()) ? noticeDetailsModel.getData().getCityName() : noticeDetailsModel.getData().getProvinceName() + noticeDetailsModel.getData().getCityName());
                            //性别（0女1男2不限）
                            switch (noticeDetailsModel.getData().getSex()) {
                                case "0"://0女
                                    tvSex.setText("女");
                                    break;
                                case "1"://1男
                                    tvSex.setText("男");
                                    break;
                                case "2"://2不限
                                    tvSex.setText("不限");
                                    break;
                                default:
                                    break;
                            }
                            // The poster's chat id becomes the userId sent to ChatActivity.
                            user_id = noticeDetailsModel.getData().getMember().getEmchatId();
                            // Opening and closing dates are each formatted by DateUtils and joined
                            // with " - ".
                            tvWorktime.setText(DateUtils.formatDate(noticeDetailsModel.getData().getOpeningDate()) + " - " + DateUtils.formatDate(noticeDetailsModel.getData().getClosingDate()));
                            tvContacts.setText(noticeDetailsModel.getData().getContacts());
                            // The job detail goes through ExpressionUtil.filterHtml before it is
                            // shown in the expandable text view.
                            tvJobDetail.setText(ExpressionUtil.filterHtml(noticeDetailsModel.getData().getJobDetail()));
                            // Converted to a String so the send handler can test it with
                            // TextUtils.isNull.
                            notificationId = noticeDetailsModel.getData().getNotificationId() + "";
                        }
                    }
                });
    }

    /**
     * Both buttons check login first, then check that the detail response has supplied the id they
     * need.
     */
    @OnClick({R.id.btn_send, R.id.btn_chat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                if (MyPreUtil.getIsLogin()) {
                    if (!TextUtils.isNull(notificationId)) {
                        SendResumeActivity.startActivity(context, notificationId);
                    } else {
                        ToastUtil.showinfoToast(this, "没有获取到通告信息，请稍后重试");
                    }
                } else {
                    ToastUtil.showinfoToast(this, "请先登录");
                }
                break;
            case R.id.btn_chat:
                if (MyPreUtil.getIsLogin()) {
                    if (!TextUtils.isNull(user_id)) {
                        // Chat type 1 is passed together with the poster's chat id.
                        startActivity(new Intent(context, ChatActivity.class)
                                .putExtra("chatType", 1)
                                .putExtra("userId", user_id));
                    } else {
                        ToastUtil.showinfoToast(this, "没有获取到对方的信息");
                    }

                } else {
                    ToastUtil.showinfoToast(this, "请先登录");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callers pass isShow "0" to show the send and chat buttons; any other value hides them.
     */
    public static void startActivity(Context context, String id, String isShow) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isShow", isShow);
        context.startActivity(intent);
    }
}
