/*
 * Shows the details of one notice, fetched by its id, and lets the user send a resume to it, chat
 * with its publisher or open its main picture full-screen. The id, and a flag for the bottom bar,
 * come from the intent. The detail response fills the views and also stores the picture URL, the
 * publisher's chat id and the notice id that the click handler needs later. Until that response
 * arrives, the send and chat buttons only show a toast.
 */
package com.example.tanxin.aiguiquan.ui.notice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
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
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.orhanobut.logger.Logger;
import com.tanxin.imagebrowerloder.PhotoActivity;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;

public class UltmateDetailActivity extends BaseActivity {

    @BindView(R.id.img_bgDetail)
    ImageView imgBgDetail;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_info_head)
    ImageView imgInfoHead;
    @BindView(R.id.tv_info_name)
    TextView tvInfoName;
    @BindView(R.id.img_info_attess)
    ImageView imgInfoAttess;
    @BindView(R.id.tv_info_time)
    TextView tvInfoTime;
    @BindView(R.id.tv_typeName)
    TextView tvTypeName;
    @BindView(R.id.tv_workaddress)
    TextView tvWorkaddress;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_recruitNum)
    TextView tvRecruitNum;
    @BindView(R.id.tv_contacts)
    TextView tvContacts;
    @BindView(R.id.tv_jobDetail)
    ExpandableTextView tvJobDetail;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.lay_bottom)
    LinearLayout layBottom;
    @BindView(R.id.card_job_detail)
    CardView card_job_detail;
    @BindView(R.id.lay_phone)
    LinearLayout lay_phone;
    private Context context;
    /**
     * Set only from the detail response, not from the intent id, so sending waits for a successful
     * load.
     */
    private String notificationId;
    /**
     * Publisher's chat id from the response; the chat button passes it to ChatActivity as userId.
     */
    private String user_id;
    /**
     * Full URL of the main picture, kept so the full-screen viewer opens the same image that was
     * loaded into the header.
     */
    private String bigImage = "";

    @Override
    protected int setLayout() {
        return R.layout.activity_ultmate_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        // The phone row is hidden on this screen whatever the response holds.
        lay_phone.setVisibility(View.GONE);
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        titlebar.setOnTitleBarRightImgListener(new TitleBar.TitleBarRightImgListener() {
            @Override
            public void rightImgClick(View v) {
            }
        });
        String id = getIntent().getStringExtra("id");
        String isShow = getIntent().getStringExtra("isShow");
        // Only an isShow of "0" shows the bottom bar; any other value hides it.
        layBottom.setVisibility(isShow.equals("0") ? View.VISIBLE : View.GONE);
        // Without an id no request is made and only an error toast appears.
        if (TextUtils.isNull(id)) {
            ToastUtil.showErrorToast(this, "卧槽，id怎么不见了");
        } else {
            RequestDetails(id);
        }
    }

    /**
     * 接口访问
     */
    private void RequestDetails(String id) {
        // Plain GET with the notice id as a query parameter. No token is sent, so the details load
        // whether or not the user is logged in.
        OkHttpUtils.get().url("http://www.jobboard.example/mobile/notification/notdetail")
                .tag(this)
                .addParams("notificationId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        NoticeDetailsModel model = GsonUtil.GsonToBean(response, NoticeDetailsModel.class);
                        // error 1 shows the server message and leaves every view and stored field
                        // as it was; any other value is treated as success.
                        if (model.getError() == 1) {
                            ToastUtil.showWarningToast(context, model.getMessage());
                        } else {
                            bigImage = TextUtils.getImgUrl(model.getData().getMainPicture());
                            GlideUtils.getInstance().loadImageView(context, bigImage,
                                    imgBgDetail, R.mipmap.ic_head_load_detail);
                            tvTitle.setText(model.getData().getNotificationTitle());
                            GlideUtils.getInstance().loadCricleImage(context, TextUtils.getImgUrl(model.getData().getMember().getHeadImg()), imgInfoHead);
                            // Status 1 shows the enterprise name with the firm badge; any other
                            // status shows the nickname and hides the badge.
                            if (model.getData().getMember().getEnteAuthStatus() == 1) {
                                tvInfoName.setText(model.getData().getMember().getEnterpriseName());
                                imgInfoAttess.setVisibility(View.VISIBLE);
                                imgInfoAttess.setImageResource(R.mipmap.ic_attest_firm);
                            } else {
                                tvInfoName.setText(model.getData().getMember().getNickName());
                                imgInfoAttess.setVisibility(View.GONE);
                            }
                            user_id = model.getData().getMember().getEmchatId();
                            // createDate is first turned into a timestamp and then formatted for
                            // display.
                            tvInfoTime.setText(DateUtils.getDate(DateUtils.getTimeStamp(model.getData().getCreateDate())));
                            tvTypeName.setText(model.getData().getOccClass().getTypeName());
                            // When the province and city names match, the city is shown once, so
                            // 北京 and 北京 give 北京. Otherwise both are joined with no separator, so
                            // 广东 and 广州 give 广东广州.
                            tvWorkaddress.setText(
                                    model.getData().getProvinceName().equals(model.getData().getCityName())
                                            ? model.getData().getCityName() :
                                            model.getData().getProvinceName() + model.getData().getCityName());
                            // Sex codes: 0 is female, 1 is male and 2 is no preference; any other
                            // code leaves the text as laid out.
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
                            tvContacts.setText(model.getData().getContacts());
                            // HTML is filtered out of the job description before it goes into the
                            // expandable text view.
                            tvJobDetail.setText(ExpressionUtil.filterHtml(model.getData().getJobDetail()));
                            // The CHINA locale and the 人 suffix render a count of 5 as 5人.
                            tvRecruitNum.setText(String.format(Locale.CHINA,"%d人",model.getData().getRecruitNum()));
                            tvEndtime.setText(DateUtils.formatDate(model.getData().getEndTime()));
                            // Stored as text so the send button can pass it on; from here on,
                            // sending no longer hits the missing-notice toast.
                            notificationId = "" + model.getData().getNotificationId();
                        }
                    }
                });
    }

    @OnClick({R.id.btn_send, R.id.img_bgDetail, R.id.btn_chat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Sending needs both a logged-in user and a loaded notice id, and each missing
            // condition shows its own toast.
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
            case R.id.img_bgDetail:
                ArrayList<PhotoInfo> original = new ArrayList<>();
                // The header's visible rectangle in screen coordinates is passed along with the
                // URL, and index 0 selects the single picture in the list.
                Rect rect = new Rect();
                imgBgDetail.getGlobalVisibleRect(rect);
                original.add(new PhotoInfo(bigImage, rect));
                PhotoActivity.startActivity(context, original, 0);
                break;
            // Opens a ChatActivity with chat type 1 and the publisher's chat id; this also needs a
            // login and a loaded detail.
            case R.id.btn_chat:
                if (MyPreUtil.getIsLogin()) {
                    if (!TextUtils.isNull(user_id)) {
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
        }
    }

    /**
     * initView reads both extras: id is the notice to fetch, and an isShow of "0" shows the bottom
     * bar.
     */
    public static void startActivity(Context context, String id, String isShow) {
        Intent intent = new Intent(context, UltmateDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isShow", isShow);
        context.startActivity(intent);
    }
}
