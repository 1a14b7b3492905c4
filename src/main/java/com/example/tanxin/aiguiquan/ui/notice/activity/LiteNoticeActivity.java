/*
 * Shows the details of one notice fetched by id and lets a logged-in user act on it. initView
 * reads the id and an isShow flag from the intent, and RequestDetails issues a GET request. In its
 * callback it fills in the poster's avatar, name, badge, the title, date, contacts, category and
 * image strip. The callback also stores the poster's chat id and the notice id in fields. The chat
 * and send buttons check these before opening ChatActivity or SendResumeActivity, so until the
 * response arrives they only show a toast. The static startActivity builds the intent with the
 * extras initView expects.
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
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.ThreeImageView;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.tanxin.imagebrowerloder.PhotoActivity;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LiteNoticeActivity extends BaseActivity {


    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.img_info_head)
    ImageView imgInfoHead;
    @BindView(R.id.tv_info_name)
    TextView tvInfoName;
    @BindView(R.id.img_info_attess)
    ImageView imgInfoAttess;
    @BindView(R.id.tv_info_time)
    TextView tvInfoTime;
    @BindView(R.id.lay_info)
    LinearLayout layInfo;
    @BindView(R.id.tv_contacts)
    TextView tvContacts;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lay_imgMulti)
    ThreeImageView lay_imgMulti;
    @BindView(R.id.tv_typeName)
    TextView tvTypeName;
    @BindView(R.id.card_photo)
    CardView card_photo;
    @BindView(R.id.lay_bottom)
    LinearLayout layBottom;
    @BindView(R.id.lay_phone)
    LinearLayout lay_phone;
    /**
     * Kept so the anonymous callbacks can pass this activity as a Context.
     */
    private Context context;

    /**
     * Both stay null until a successful response sets them, and onViewClicked treats null as not
     * yet loaded.
     */
    private String notificationId;//通告ID
    private String user_id;//用户ID


    @Override
    protected int setLayout() {
        return R.layout.activity_lite_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        layBottom.setVisibility(View.VISIBLE);
        lay_phone.setVisibility(View.GONE);

        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });

        String id = getIntent().getStringExtra("id");
        String isShow = getIntent().getStringExtra("isShow");
        // An isShow of "0" shows the bottom action bar and any other value hides it. The intent
        // must carry isShow, since equals is called on it directly.
        layBottom.setVisibility(isShow.equals("0") ? View.VISIBLE : View.GONE);
        // Without an id, no request is made and only an error toast appears.
        if (TextUtils.isNull(id)) {
            ToastUtil.showErrorToast(this, "卧槽，id怎么不见了");
        } else {
            RequestDetails(id);
        }


    }

    /**
     * 请求详情
     *
     * @param id
     */
    private void RequestDetails(String id) {
        OkHttpUtils.get()
                .url("http://www.noticeapp.example/mobile/notification/notdetail")
                .tag(this)
                .addParams("notificationId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or server failures show a toast with the exception message and
                        // leave the detail views unfilled.
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        NoticeDetailsModel model = GsonUtil.GsonToBean(response, NoticeDetailsModel.class);
                        // An error value of 1 means the server rejected the request. Its message
                        // is shown and no views or fields are filled.
                        if (model.getError() == 1) {
                            ToastUtil.showWarningToast(context, model.getMessage());
                        } else {
                            // The avatar path goes through TextUtils.repalaceImgUrl and is
                            // prefixed with the server host to form an absolute URL, then loaded
                            // as a circular image.
                            String url = "http://www.noticeapp.example" + TextUtils.repalaceImgUrl(model.getData().getMember().getHeadImg());
                            GlideUtils.getInstance().loadCricleImage(context, url, imgInfoHead);
                            // An enterprise auth status of 1 shows the enterprise name with the
                            // firm badge. Any other status shows the nickname and hides the badge.
                            if (model.getData().getMember().getEnteAuthStatus() == 1) {
                                tvInfoName.setText(model.getData().getMember().getEnterpriseName());
                                imgInfoAttess.setVisibility(View.VISIBLE);
                                imgInfoAttess.setImageResource(R.mipmap.ic_attest_firm);
                            } else {
                                tvInfoName.setText(model.getData().getMember().getNickName());
                                imgInfoAttess.setVisibility(View.GONE);
                            }
                            // The poster's chat id is kept for the chat button.
                            user_id = model.getData().getMember().getEmchatId();
                            tvTitle.setText(model.getData().getNotificationTitle());
                            // The create date is turned into a timestamp by DateUtils and then
                            // formatted back into display text.
                            tvInfoTime.setText(DateUtils.getDate(DateUtils.getTimeStamp(model.getData().getCreateDate())));
                            tvContacts.setText(model.getData().getContacts());
                            tvTypeName.setText(model.getData().getOccClass().getTypeName());
                            // detailImg is a comma-separated list. For "a.jpg,b.jpg", split yields
                            // two entries, each turned into a PhotoInfo through
                            // TextUtils.getImgUrl. An empty or null value hides the whole photo
                            // card instead.
                            if (!TextUtils.isNull(model.getData().getDetailImg())) {
                                lay_imgMulti.setVisibility(View.VISIBLE);
                                String[] imgphoto = model.getData().getDetailImg().split(",");
                                List<PhotoInfo> list = new ArrayList<>();
                                for (int i = 0; i < imgphoto.length; i++) {
                                    list.add(new PhotoInfo(TextUtils.getImgUrl(imgphoto[i])));
                                }
                                lay_imgMulti.setList(list);
                                lay_imgMulti.setOnItemClickListener(new ThreeImageView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, ArrayList<PhotoInfo> photoList, int position) {
                                        // Before opening the viewer, each thumbnail's on-screen
                                        // rectangle is stored on the PhotoInfo with the same
                                        // index. PhotoActivity then gets where each image sits and
                                        // opens at the tapped position.
                                        List<View> viewList = lay_imgMulti.getViewList();
                                        for (int i = 0; i < viewList.size(); i++) {
                                            Rect rect = new Rect();
                                            viewList.get(i).getGlobalVisibleRect(rect);
                                            photoList.get(i).setmRect(rect);

                                        }
                                        PhotoActivity.startActivity(context, photoList, position);

                                    }
                                });
                            } else {
                                card_photo.setVisibility(View.GONE);
                            }

                            // Stored as text at the end of the success branch, so it stays null if
                            // that branch does not complete.
                            notificationId = model.getData().getNotificationId() + "";
                        }
                    }
                });
    }

    /**
     * Both buttons check login first, then whether the response has supplied the id they need. If
     * either check fails, an info toast is shown instead of navigating.
     */
    @OnClick({R.id.btn_chat, R.id.btn_send})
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
                        // Passes chatType 1 and the poster's chat id to ChatActivity.
                        startActivity(new Intent(context, ChatActivity.class)
                                .putExtra("chatType", 1)
                                .putExtra("userId", user_id)
                        );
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
     * Builds the intent with the exact extra keys initView reads. Pass isShow as "0" to show the
     * bottom action bar.
     */
    public static void startActivity(Context context, String id, String isShow) {
        Intent intent = new Intent(context, LiteNoticeActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isShow", isShow);
        context.startActivity(intent);
    }
}
