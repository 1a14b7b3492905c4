/*
 * Shows the details of one received resume and lets the user open its photo full screen or start a
 * chat with its owner. initView reads the "id" extra and RequestDetails posts it as sendId to the
 * seeReceive endpoint with the stored token. A 401 code triggers a fresh login with the stored
 * account and password, then the same request again with the new token. On success the response is
 * bound to the views, and the photo URL and chat id are kept in bigImage and user_id for the click
 * handler. Other screens open it through the static startActivity(context, id).
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.TalentDetailsModel;
import com.example.tanxin.aiguiquan.ui.message.activity.ChatActivity;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.util.Utils;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.orhanobut.logger.Logger;
import com.tanxin.imagebrowerloder.PhotoActivity;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class ReceivedMokaActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_sex)
    ImageView imgSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_cityName)
    TextView tvCityName;
    @BindView(R.id.tv_heighte)
    TextView tvHeighte;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_measurements)
    TextView tvMeasurements;
    @BindView(R.id.tv_shoeSize)
    TextView tvShoeSize;
    @BindView(R.id.card_introduction)
    CardView cardIntroduction;
    @BindView(R.id.tv_introduction)
    ExpandableTextView tvIntroduction;
    @BindView(R.id.tv_livePlatform)
    TextView tvLivePlatform;
    @BindView(R.id.tv_liveFans)
    TextView tvLiveFans;
    @BindView(R.id.tv_weiboFans)
    TextView tvWeiboFans;
    @BindView(R.id.img_detail)
    ImageView imgDetail;
    @BindView(R.id.lay_anthor)
    LinearLayout layAnthor;
    /**
     * Received from the "id" extra and sent to the server as the sendId parameter.
     */
    private String resumeId;
    private Context context;
    /**
     * Chat id of the resume owner, taken from the response's member data; it stays null until a
     * successful response, and the call button then only shows an info toast.
     */
    private String user_id;
    /**
     * Full photo URL built from the response's head photo path; until a response arrives it is
     * empty, and tapping the image hands that value to the viewer.
     */
    private String bigImage = "";

    @Override
    protected int setLayout() {
        return R.layout.activity_moka_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        // The "id" extra is the one written by the static startActivity at the bottom of this
        // class.
        resumeId = getIntent().getStringExtra("id");
        if (resumeId.isEmpty()) {
            ToastUtil.showErrorToast(ReceivedMokaActivity.this, "卧槽，id怎么不见了");
        } else {
            RequestDetails(resumeId, MyPreUtil.getToken());
        }
    }

    /**
     * resumeId is final so the re-login callback can repeat the request with it; the token is a
     * parameter so the retry can use the fresh token instead of the stored one.
     */
    private void RequestDetails(final String resumeId, String token) {
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/v1/api/mobile/notification/seeReceive?access_token=" + token)
                .tag(this)
                .addParams("sendId", resumeId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Network or HTTP failures only show a toast with the exception message;
                        // the views keep their layout defaults.
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Logger.i(response);
                        final TalentDetailsModel model = GsonUtil.GsonToBean(response, TalentDetailsModel.class);
                        // Code 401: LoginUtils logs in again with the stored account and password,
                        // and its onSuccess calls RequestDetails again with the new token, so
                        // every 401 repeats this cycle once more.
                        if (model.getCode() == 401) {
                            LoginUtils login = new LoginUtils();
                            login.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            login.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    RequestDetails(resumeId, token);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else if (model.getError() == 0) {

                            // An error value of 0 is the success case; only here are views filled
                            // and bigImage and user_id set.
                            bigImage = TextUtils.getImgUrl(model.getData().getHeadPhoto());
                            // Load once to read the image size, then reload scaled to the screen width
                            Glide
                                    .with(context)
                                    .load(bigImage)
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new BitmapImageViewTarget(imgDetail) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            super.setResource(resource);
                                            int height = resource.getHeight();
                                            int width = resource.getWidth();
                                            // Aspect ratio as width over height. Example: a
                                            // 800x400 bitmap gives a ratio of 2.0, so on a
                                            // 1080-pixel-wide screen imageHeight is 1080 / 2.0 =
                                            // 540.
                                            float ratio = (float) width / height;
                                            int screenWidth = Utils.getScreenWidth(context);
                                            int imageHeight = (int) (screenWidth / ratio);
                                            // The second load uses the same URL with disk caching
                                            // ALL, so it can be served from the cache written by
                                            // the first load, now sized to screen width by the
                                            // computed height.
                                            Glide
                                                    .with(context)
                                                    .load(bigImage)
                                                    .override(screenWidth, imageHeight)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(imgDetail);
                                        }
                                    });
                            // Saved for the btn_call handler, which opens ChatActivity with it as
                            // userId.
                            user_id = model.getData().getMember().getEmchatId();
                            tvName.setText(model.getData().getName());
                            // A sex value of 0 selects ic_sex_nv; any other value selects
                            // ic_sex_nan.
                            imgSex.setImageResource(model.getData().getSex() == 0 ? R.mipmap.ic_sex_nv : R.mipmap.ic_sex_nan);
                            tvBirthday.setText(DateUtils.formatDate(model.getData().getBirthday()));
                            // When province and city names are equal, the province is left out so
                            // the same name is not printed twice; province "A", city "A", area "B"
                            // shows "AB", while province "P", city "A", area "B" shows "PAB".
                            if (model.getData().getProvinceName().equals(model.getData().getCityName())) {
                                tvCityName.setText(model.getData().getCityName() + model.getData().getAreaName());
                            } else {
                                tvCityName.setText(model.getData().getProvinceName() + model.getData().getCityName() + model.getData().getAreaName());
                            }
                            tvHeighte.setText(model.getData().getHeight());
                            tvWeight.setText(model.getData().getWeight());
                            tvMeasurements.setText(model.getData().getMeasurements());
                            tvShoeSize.setText(model.getData().getShoeSize());
                            // A releaseType of "4" shows the layAnthor block with live platform,
                            // live fans and weibo fans; any other value hides the whole block with
                            // GONE.
                            if (model.getData().getReleaseType().equals("4")) {
                                layAnthor.setVisibility(View.VISIBLE);
                                tvLivePlatform.setText(model.getData().getLivePlatform());
                                tvLiveFans.setText(model.getData().getLiveFans());
                                tvWeiboFans.setText(model.getData().getWeiboFans());
                            } else {
                                layAnthor.setVisibility(View.GONE);
                            }
                            // An introduction that TextUtils.isNull rejects hides its card;
                            // otherwise the card is shown and the text passes through
                            // ExpressionUtil.filterHtml first.
                            if (TextUtils.isNull(model.getData().getIntroduction())) {
                                cardIntroduction.setVisibility(View.GONE);
                            } else {
                                cardIntroduction.setVisibility(View.VISIBLE);
                                tvIntroduction.setText(ExpressionUtil.filterHtml(model.getData().getIntroduction()));
                            }
                        } else {
                            // Any other error value shows the server's message.
                            ToastUtil.showErrorToast(context, model.getMessage());
                        }
                    }
                });
    }

    @OnClick({R.id.img_detail, R.id.btn_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Builds a one-item list for the photo viewer: the current bigImage URL plus the
            // on-screen rectangle of imgDetail from getGlobalVisibleRect, opened at index 0.
            case R.id.img_detail:
                ArrayList<PhotoInfo> infoArrayList = new ArrayList<>();
                Rect bounds = new Rect();
                imgDetail.getGlobalVisibleRect(bounds);
                infoArrayList.add(new PhotoInfo(bigImage, bounds));
                PhotoActivity.startActivity(context, infoArrayList, 0);
                break;
            case R.id.btn_call:
                // Starting a chat needs two things: a logged-in state and a chat id from a
                // successful load; each missing condition shows its own info toast.
                if (MyPreUtil.getIsLogin()) {
                    if (!TextUtils.isNull(user_id)) {
                        context.startActivity(new Intent(context, ChatActivity.class).putExtra("chatType", 1).putExtra("userId", user_id));
                    } else {
                        ToastUtil.showinfoToast(ReceivedMokaActivity.this, "没有获取到对方的信息");
                    }
                } else {
                    ToastUtil.showinfoToast(context, "请先登录");
                }
                break;
        }
    }
    /**
     * Entry point used by the resume list; the id it stores is read back in initView as resumeId.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, ReceivedMokaActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
