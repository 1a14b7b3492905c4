/*
 * Shows one resume's details, with an extra block for live streamers. initView reads the resume id
 * and an isShow flag from the intent, sets whether the call button is visible, and then requests
 * the resume as JSON. The response callback parses it into TalentDetailsModel and fills the views.
 * It also saves two values for later clicks: the head photo URL in bigImage and the chat id in
 * user_id. onViewClicked uses them to open the full-size photo viewer or a chat screen. The static
 * startActivity builds the intent with the extras that initView reads.
 */
package com.example.tanxin.aiguiquan.ui.talent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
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
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.util.Utils;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.tanxin.imagebrowerloder.PhotoActivity;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class MokaDetailActivity extends BaseActivity {


    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.img_detail)
    ImageView imgDetail;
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
    @BindView(R.id.tv_liveFans)
    TextView tvLiveFans;
    @BindView(R.id.tv_weiboFans)
    TextView tvWeiboFans;
    @BindView(R.id.tv_introduction)
    ExpandableTextView tvIntroduction;
    @BindView(R.id.btn_call)
    Button btnCall;
    @BindView(R.id.lay_anthor)
    LinearLayout layAnthor;
    @BindView(R.id.tv_livePlatform)
    TextView tvLivePlatform;
    @BindView(R.id.card_introduction)
    CardView cardIntroduction;

    /**
     * Holds the activity itself, so the anonymous callbacks below can pass a Context where `this`
     * would mean the callback object.
     */
    private Context context;
    /**
     * Set by the detail response and read by the image tap handler, which hands the same URL to
     * the photo viewer.
     */
    private String bigImage = "";
    /**
     * Both come from intent extras; isShow equal to "0" makes the call button visible.
     */
    private String resumeId, isShow;
    /**
     * Chat id of the resume owner, taken from the response; until then it stays null, which the
     * call button handler checks before starting a chat.
     */
    private String user_id;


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
        // These keys must match the ones written by the static startActivity at the bottom of this
        // class.
        resumeId = getIntent().getStringExtra("id");
        isShow = getIntent().getStringExtra("isShow");
        //是否显示电话按钮，0-显示
        btnCall.setVisibility(isShow.equals("0") ? View.VISIBLE : View.GONE);

        // The request is only sent when the id is non-empty; otherwise an error toast is shown and
        // the views keep their layout defaults.
        if (resumeId.isEmpty()) {
            ToastUtil.showErrorToast(this, "卧槽，id怎么不见了");
        } else {
            RequestDetails(resumeId);
        }
    }


    /**
     * 请求详情页
     */
    private void RequestDetails(String id) {

        // GET request with resumeId as a query parameter, tagged with this activity; the views are
        // updated directly from the callback below.
        OkHttpUtils.get()
                .url("http://www.app.example/mobile/resume/resumeDetail")
                .tag(this)
                .addParams("resumeId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or server failure: the exception message is appended to the
                        // toast text.
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An error field of 0 means success; any other value only shows the
                        // server's message (the else branch) and leaves the views unfilled.
                        TalentDetailsModel model = GsonUtil.GsonToBean(response, TalentDetailsModel.class);
                        if (model.getError() == 0) {
                            // The raw head photo path from the response is turned into the
                            // loadable address by TextUtils.getImgUrl.
                            bigImage = TextUtils.getImgUrl(model.getData().getHeadPhoto());
                            //先获取图片的宽高，根据高或宽等比例缩放
                            Glide.with(context)
                                    .load(bigImage)
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new BitmapImageViewTarget(imgDetail) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            super.setResource(resource);
                                            // The first load only measures the bitmap. The aspect
                                            // ratio w/h is then used to compute a height that fits
                                            // the full screen width, e.g. a 500x1000 photo gives
                                            // hw 0.5, and on a 1080 px wide screen the height
                                            // becomes 1080 / 0.5 = 2160.
                                            int h = resource.getHeight();
                                            int w = resource.getWidth();
                                            float hw = (float) w / h;
                                            int imageWidth = Utils.getScreenWidth(context);
                                            int imageHeight = (int) (imageWidth / hw);

                                            // Reloads the same URL at the computed size into the
                                            // same view; because both requests cache all variants
                                            // on disk, the second can be served from cache instead
                                            // of the network.
                                            Glide.with(context)
                                                    .load(bigImage)
                                                    .override(imageWidth, imageHeight)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(imgDetail);
                                        }
                                    });
                            // Saved for the call button, which opens a chat with this id.
                            user_id = model.getData().getMember().getEmchatId();
                            tvName.setText(model.getData().getName());
                            // Sex 0 shows the ic_sex_nv icon; any other value shows ic_sex_nan.
                            imgSex.setImageResource(model.getData().getSex() == 0 ? R.mipmap.ic_sex_nv : R.mipmap.ic_sex_nan);
                            tvBirthday.setText(DateUtils.formatDate(model.getData().getBirthday()));

                            // When province and city names are equal, the province is dropped to
                            // avoid repeating it, e.g. province "X", city "X", area "Y" shows "XY"
                            // rather than "XXY".
                            if (model.getData().getProvinceName().equals(model.getData().getCityName())) {
                                tvCityName.setText(model.getData().getCityName() + model.getData().getAreaName());
                            } else {
                                tvCityName.setText(model.getData().getProvinceName() + model.getData().getCityName() + model.getData().getAreaName());
                            }
                            tvHeighte.setText(model.getData().getHeight());
                            tvWeight.setText(model.getData().getWeight());
                            tvMeasurements.setText(model.getData().getMeasurements());
                            tvShoeSize.setText(model.getData().getShoeSize());
                            //直播主播额外信息是否显示，4-主播
                            if (model.getData().getReleaseType().equals("4")) {
                                layAnthor.setVisibility(View.VISIBLE);
                                tvLivePlatform.setText(model.getData().getLivePlatform());
                                tvLiveFans.setText(model.getData().getLiveFans());
                                tvWeiboFans.setText(model.getData().getWeiboFans());
                            } else {
                                layAnthor.setVisibility(View.GONE);
                            }

                            if (TextUtils.isNull(model.getData().getIntroduction())) {
                                //先判断自我介绍是否为空，为空则不显示
                                cardIntroduction.setVisibility(View.GONE);
                            } else {
                                cardIntroduction.setVisibility(View.VISIBLE);
                                // The introduction is stripped of HTML by
                                // ExpressionUtil.filterHtml before display.
                                tvIntroduction.setText(ExpressionUtil.filterHtml(model.getData().getIntroduction()));
                            }

                        } else {
                            ToastUtil.showErrorToast(context, model.getMessage());
                        }


                    }
                });
    }

    /**
     * ButterKnife routes taps on both the photo and the call button here; the view id picks the
     * action.
     */
    @OnClick({R.id.img_detail, R.id.btn_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_detail:
                ArrayList<PhotoInfo> photoList = new ArrayList<>();
                // The on-screen rectangle of the photo is sent with its URL, so the viewer knows
                // where the image sat; index 0 opens the single entry.
                Rect mRect = new Rect();
                imgDetail.getGlobalVisibleRect(mRect);
                PhotoInfo photoInfo = new PhotoInfo(bigImage,mRect);
                photoList.add(photoInfo);
                PhotoActivity.startActivity(context, photoList, 0);
                break;
            case R.id.btn_call:
                // Login is checked first, then the chat id; either missing shows an info toast
                // instead of opening the chat.
                if (MyPreUtil.getIsLogin()) {
                    if (!TextUtils.isNull(user_id)) {
                        // Opens ChatActivity with chatType 1 and the owner's chat id as userId.
                        startActivity(new Intent(context, ChatActivity.class).putExtra("chatType", 1).putExtra("userId", user_id));
                    } else {
                        ToastUtil.showinfoToast(this, "没有获取到对方的信息");
                    }
                } else {
                    ToastUtil.showinfoToast(context, "请先登录");
                }
                break;
        }
    }

    /**
     * Launcher used by other screens; isShow "0" shows the call button, and id must be non-empty
     * for the details to load.
     */
    public static void startActivity(Context context, String id,String isShow) {
        Intent intent = new Intent(context, MokaDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isShow", isShow);
        context.startActivity(intent);
    }

}
