/*
 * Loads one notification by its "id" intent extra and fills a detail screen with the poster's
 * avatar, name, title, contacts, category, phone and an image strip. RequestDate posts the id with
 * the stored token; a 401 reply logs in again, stores the new token and repeats the request. The
 * two edit icons are shown at once but only get click handlers after a reply with data, and they
 * open edit screens with the loaded model. Any return from those screens reloads the notification
 * and posts a RefreshInfo("2") event on the default EventBus.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.MyRecruitDetailModel;
import com.example.tanxin.aiguiquan.ui.my.resume.model.RefreshInfo;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.ThreeImageView;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.orhanobut.logger.Logger;
import com.tanxin.imagebrowerloder.PhotoActivity;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 招聘信息详情
 */

public class MyLiteNoticeDetailActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.img_info_head)
    ImageView imgInfoHead;
    @BindView(R.id.tv_info_name)
    TextView tvInfoName;
    @BindView(R.id.img_info_attess)
    ImageView imgInfoAttess;
    @BindView(R.id.lay_info)
    LinearLayout layInfo;
    @BindView(R.id.tv_info_time)
    TextView tvInfoTime;
    @BindView(R.id.myupdate)
    ImageView myupdate;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_contacts)
    TextView tvContacts;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_typeName)
    TextView tvTypeName;
    @BindView(R.id.photoupdate)
    ImageView photoupdate;
    @BindView(R.id.lay_imgMulti)
    ThreeImageView lay_imgMulti;
    /**
     * The id comes from the intent, the token is replaced after a re-login, and phone and psd are
     * only used to log in again.
     */
    private Context context;
    private String psd;
    private String token;
    private String phone;
    private String id;

    @Override
    protected int setLayout() {
        return R.layout.activity_lite_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        myupdate.setVisibility(View.VISIBLE);
        photoupdate.setVisibility(View.VISIBLE);
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                MyLiteNoticeDetailActivity.this.finish();
            }
        });
        // A missing or empty id shows an error toast and sends no request, so the screen stays
        // unfilled.
        id = getIntent().getStringExtra("id");
        if (id == null || id.isEmpty()) {
            ToastUtil.showErrorToast(this, "卧槽，id怎么不见了");
        } else {
            RequestDate(id
                    , phone, psd, token);
        }
    }

    private void RequestDate(final String notificationId, final String phone, final String psd, final String token) {
        // tag(this) groups the call under this activity; the token goes in the URL query and
        // notificationId goes in the form body.
        OkHttpUtils.post()
                .tag(this)
                .url("https://www.jobsite.example/v1/api/mobile/notification/viewNotification?access_token=" + token)
                .addParams("notificationId", notificationId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i(response);
                final MyRecruitDetailModel model = GsonUtil.GsonToBean(response, MyRecruitDetailModel.class);
                // On 401 the stored phone and password log in again; onSuccess saves the new token
                // in the field, so later reloads from onActivityResult use it too, and then
                // repeats this request.
                if (model.getCode() == 401) {
                    LoginUtils utils = new LoginUtils();
                    utils.getcode(context, phone, psd);
                    utils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            MyLiteNoticeDetailActivity.this.token = token;
                            RequestDate(notificationId, phone, psd, token);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context, message);

                        }
                    });
                } else if (model.getData() != null) {
                    // The avatar path is rewritten by repalaceImgUrl and prefixed with the site
                    // host, then Glide loads it as a circle.
                    String url = "http://www.jobsite.example" + TextUtils.repalaceImgUrl(model.getData().getMember().getHeadImg());
                    GlideUtils.getInstance().loadCricleImage(context, url, imgInfoHead);
                    tvTitle.setText(model.getData().getNotificationTitle());
                    // Status 1 shows the enterprise name with the badge; any other value shows the
                    // nickname and hides the badge.
                    if (model.getData().getMember().getEnteAuthStatus() == 1) {
                        tvInfoName.setText(model.getData().getMember().getEnterpriseName());
                        imgInfoAttess.setVisibility(View.VISIBLE);
                        imgInfoAttess.setImageResource(R.mipmap.ic_attest_firm);
                    } else {
//个人显示呢称
                        tvInfoName.setText(model.getData().getMember().getNickName());
                        imgInfoAttess.setVisibility(View.GONE);
                    }

                    // createDate is turned into a timestamp and formatted again for display.
                    tvInfoTime.setText(DateUtils.getDate(DateUtils.getTimeStamp(model.getData().getCreateDate())));
                    tvContacts.setText(model.getData().getContacts());

                    tvTypeName.setText(model.getData().getOccClass().getTypeName());
                    tvMobile.setText(model.getData().getMobile());
                    String imgphotodetails = model.getData().getDetailImg();
                    // detailImg is a comma-separated list of image paths, each mapped through
                    // getImgUrl; for example "a.jpg,b.jpg" gives two PhotoInfo entries, and a
                    // value that isNull reports as blank hides the strip.
                    if (!TextUtils.isNull(imgphotodetails)) {
                        lay_imgMulti.setVisibility(View.VISIBLE);
                        String[] imgphoto = imgphotodetails.split(",");
                        List<PhotoInfo> list = new ArrayList<>();
                        for (int i = 0; i < imgphoto.length; i++) {
                            list.add(new PhotoInfo(TextUtils.getImgUrl(imgphoto[i])));
                        }
                        lay_imgMulti.setList(list);
                        //Photo的点击事件
                        lay_imgMulti.setOnItemClickListener(new ThreeImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ArrayList<PhotoInfo> photoList, int position) {
                                //设置图片在当前界面的位置，用于做动画
                                List<View> viewList = lay_imgMulti.getViewList();
                                // Each view's rectangle is stored in the PhotoInfo at the same
                                // index, so viewList must have no more entries than photoList.
                                for (int i = 0; i < viewList.size(); i++) {
                                    Rect rect = new Rect();
                                    viewList.get(i).getGlobalVisibleRect(rect);
                                    photoList.get(i).setmRect(rect);
                                }
                                PhotoActivity.startActivity(context, photoList, position);
                            }
                        });
                    } else {
                        lay_imgMulti.setVisibility(View.GONE);
                    }
                    // The handlers are set here so they hold the loaded model; until a reply with
                    // data arrives, the visible icons do nothing. Since the model goes into an
                    // Intent extra, MyRecruitDetailModel must be Serializable or Parcelable for
                    // this to compile.
                    myupdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, UpdateLiteInfoActivity.class);
                            intent.putExtra("model", model);
                            // UpdateLiteInfoActivity uses request code 1000 and
                            // UpdatePhotoActivity uses 1001, and onActivityResult treats both the
                            // same way.
                            startActivityForResult(intent, 1000);
                        }
                    });
                    photoupdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, UpdatePhotoActivity.class);
                            intent.putExtra("model", model);
                            startActivityForResult(intent, 1001);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whatever the requestCode or resultCode, so even a cancelled edit fetches the
        // notification again with the current token.
        RequestDate(id, phone, psd, token);
        EventBus.getDefault().post(new RefreshInfo("2"));

    }
}
