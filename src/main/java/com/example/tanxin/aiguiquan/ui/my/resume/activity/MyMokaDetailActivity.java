/*
 * Loads and shows one resume, chosen by the id that startActivity puts in the "id" extra. initView
 * reads that id and calls RequestDate with the stored token. RequestDate posts the id, parses the
 * reply into TalentDetailsModel and branches on it. On code 401 it logs in again with the saved
 * account and repeats the request with the new token. On error 0 it fills the bound views and
 * wires two edit buttons. Both edit screens are started for a result, and onActivityResult fetches
 * the resume again so any change shows on return.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.TalentDetailsModel;
import com.example.tanxin.aiguiquan.ui.my.UpdateIntroduceActivity;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 *模卡详情
 */

public class MyMokaDetailActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.img_detail)
    ImageView imgDetail;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_livePlatform)
    TextView tvLivePlatform;
    @BindView(R.id.tv_liveFans)
    TextView tvLiveFans;
    @BindView(R.id.tv_weiboFans)
    TextView tvWeiboFans;
    @BindView(R.id.lay_anthor)
    LinearLayout layAnthor;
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
    @BindView(R.id.tv_introduction)
    ExpandableTextView tvIntroduction;
    @BindView(R.id.card_introduction)
    CardView cardIntroduction;
    @BindView(R.id.img_contactupdate)
    ImageView imgContactupdate;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_QQ)
    TextView tvQQ;
    @BindView(R.id.img_introduction)
    ImageView imgIntroduction;

    /**
     * resumeid is set once in initView and reused by onActivityResult to fetch again; user_id is
     * overwritten with the member's chat id on each successful load.
     */
    String resumeid,user_id;
    /**
     * Holds this activity so the anonymous callbacks below have a Context, since inside them
     * `this` refers to the callback object.
     */
    private Context content;
    /**
     * Resolved photo URL kept in a field so the Glide target's setResource can load the same image
     * a second time at the screen-fitted size; it stays empty until the first successful response.
     */
    private String bigImage="";

    /**
     * The id travels as the "id" extra, which initView reads back; callers must pass a non-null
     * id.
     */
    public static void startActivity(Context activity, String id) {
        Intent intent = new Intent(activity, MyMokaDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_my_moka_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        content = this;

        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                MyMokaDetailActivity.this.finish();
            }
        });

        // An empty id shows an error toast and skips the request entirely, so the screen stays
        // blank.
        resumeid = getIntent().getStringExtra("id");
        if (resumeid.isEmpty()){
            ToastUtil.showErrorToast(this,"卧槽，id怎么不见了");
        }else {
            RequestDate(resumeid,MyPreUtil.getToken());
        }
    }


    /**
     * The token is a parameter rather than read here so the 401 branch can retry with the token
     * handed back by login; resumeid is final because the retry callback captures it.
     */
    private void RequestDate(final String resumeid , String token) {
        // Tagging with the activity lets OkHttpUtils cancel the request by tag.
        OkHttpUtils.post().tag(this)
                .url("https://www.app.example/v1/api/mobile/resume/viewResume?access_token=" + token)
                .addParams("resumeId", resumeid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Called on network or server failure; the exception message is appended
                        // to the toast text.
                        ToastUtil.showErrorToast(content, "服务器异常，请稍后重试"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        final  TalentDetailsModel model = GsonUtil.GsonToBean(response, TalentDetailsModel.class);
                        // Code 401 is tested before error, so an expired-token reply never reaches
                        // the view-filling branch.
                        if (model.getCode() == 401) {
                            // Token expired: log in again and retry with the new token
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(content, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String mToken) {
                                    // Retries with the token from login; if the server answers 401
                                    // again, this branch logs in and retries once more.
                                    RequestDate(resumeid,mToken);
                                }

                                @Override
                                public void onFail(String mes) {
                                    ToastUtil.showErrorToast(content, mes);
                                }
                            });

                        } else {
                            // Error 0 means the data is present; any other value only shows the
                            // server's message.
                            if (model.getError() == 0) {
                                bigImage = TextUtils.getImgUrl(model.getData().getHeadPhoto());
                                Glide.with(content)
                                        .load(bigImage)
                                        .asBitmap()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new BitmapImageViewTarget(imgDetail) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                // The super call puts the first, unscaled bitmap on
                                                // screen at once.
                                                super.setResource(resource);
                                                // Reload scaled to screen width, keeping the aspect ratio
                                                int height = resource.getHeight();
                                                int weidth = resource.getWidth();
                                                // Example: a 600 by 900 photo gives scale 600/900 ≈
                                                // 0.667; on a 1080-pixel-wide screen heights = 1080
                                                // / 0.667 = 1620, so the second load is sized 1080
                                                // by 1620.
                                                float scale =  (float) weidth / height;
                                                int widths = Utils.getScreenWidth(content);

                                                int heights = (int) (widths / scale);
                                                // The second load targets the ImageView directly
                                                // instead of this custom target, so it does not call
                                                // setResource again and the resize happens once per
                                                // response.
                                                Glide.with(content)
                                                        .load(bigImage)
                                                        .override(widths, heights)
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .into(imgDetail);
                                            }
                                        });

                                user_id = model.getData().getMember().getEmchatId();
                                tvName.setText(model.getData().getName());
                                // Sex 0 selects one icon and any other value selects the other.
                                imgSex.setImageResource(model.getData().getSex()==0?R.mipmap.ic_sex_nv:R.mipmap.ic_sex_nan);
                                tvBirthday.setText(DateUtils.formatDate(model.getData().getBirthday()));
                                // When province and city names are equal, only city plus area is
                                // shown so the same name is not printed twice; otherwise province,
                                // city and area are joined with no separator.
                                if (model.getData().getProvinceName().equals(model.getData().getCityName())){
                                    tvCityName.setText(model.getData().getCityName()+model.getData().getAreaName());
                                }else {
                                    tvCityName.setText(model.getData().getProvinceName()+model.getData().getCityName()+model.getData().getAreaName());
                                }
                                tvHeighte.setText(model.getData().getHeight());
                                tvWeight.setText(model.getData().getWeight());
                                tvMeasurements.setText(model.getData().getMeasurements());
                                tvShoeSize.setText(model.getData().getShoeSize());

                                // Only release type "4" shows the block with live platform and fan
                                // counts; any other type hides it, so values from an earlier load
                                // are not left visible.
                                if(model.getData().getReleaseType().equals("4"))  {
                                    layAnthor.setVisibility(View.VISIBLE);
                                    tvLivePlatform.setText(model.getData().getLivePlatform());
                                    tvLiveFans.setText(model.getData().getLiveFans());
                                    tvWeiboFans.setText(model.getData().getWeiboFans());
                                }else {
                                    layAnthor.setVisibility(View.GONE);
                                }
                                tvMobile.setText(model.getData().getPhoneNumber());
                                tvWechat.setText(model.getData().getWechat());
                                tvQQ.setText(model.getData().getQq());
                                // HTML is stripped from the introduction before it is displayed.
                                tvIntroduction.setText(ExpressionUtil.filterHtml(model.getData().getIntroduction()));

                                // Listeners are set again on every successful load, replacing the
                                // earlier ones, so each click uses the model from the latest
                                // response.
                                imgIntroduction.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(content, UpdateIntroduceActivity.class);
                                        intent.putExtra("title", "备注");
                                        intent.putExtra("url", "https://www.app.example/v1/api/mobile/resume/reIntro?access_token=");
                                        intent.putExtra("maxlines", "200");
                                        // The resume id is sent as a string, and the text
                                        // currently shown is passed as the starting content to
                                        // edit.
                                        intent.putExtra("id", model.getData().getResumeId() + "");
                                        intent.putExtra("content", tvIntroduction.getText().toString().trim());
                                        startActivityForResult(intent, 1002);
                                    }
                                });


                                imgContactupdate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(content, UpdateMokaContactsActivity.class);
                                        // Passing the whole data object as an extra requires it to
                                        // be Serializable or Parcelable.
                                        intent.putExtra("model", model.getData());
                                        startActivityForResult(intent, 1001);
                                    }
                                });
                            } else {
                                Toast.makeText(MyMokaDetailActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fetches again after any return, whatever the request or result code, so edits from
        // either screen appear; a cancelled edit also triggers a reload.
        RequestDate(resumeid,MyPreUtil.getToken());
    }

}
