/*
 * Shows one resume's details. The static launcher packs a resume id and an endpoint URL into an
 * Intent, and initView reads them back and calls RequestDetails. RequestDetails posts to that URL
 * with the stored token appended and fills the bound views from the parsed TalentDetailsModel; a
 * 401 code triggers a fresh login and re-runs the same request with the new token. A successful
 * response also fills photoList and user_id, which the click handlers later read to open the photo
 * browser or a chat screen. The header image opens the browser with its own one-item list.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.common.base.OnItemClickListener;
import com.example.tanxin.aiguiquan.data.TalentDetailsModel;
import com.example.tanxin.aiguiquan.ui.message.activity.ChatActivity;
import com.example.tanxin.aiguiquan.ui.my.adapter.ResumePhotoAdapter;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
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
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * @描述 招聘详情
 */

public class RecruitDetailsActivity extends BaseActivity {
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.tv_browse)
    TextView tvBrowse;
    @BindView(R.id.tv_down)
    TextView tvDown;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_sex)
    ImageView imgSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_cityName)
    TextView tvCityName;
    @BindView(R.id.tv_resumeTitle)
    TextView tvResumeTitle;
    @BindView(R.id.tv_typeName)
    TextView tvTypeName;
    @BindView(R.id.tv_fullTime)
    TextView tvFullTime;
    @BindView(R.id.tv_workExperience)
    ExpandableTextView tvWorkExperience;
    @BindView(R.id.tv_educExperience)
    ExpandableTextView tvEducExperience;
    @BindView(R.id.tv_introduction)
    ExpandableTextView tvIntroduction;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.card_photo)
    CardView cardPhoto;
    /**
     * Shared by the RecyclerView and getImageRect, which asks it for the attached item views by
     * adapter position.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Filled from the response's detailsImg and given both to the adapter and to PhotoActivity, so
     * the rects that getImageRect sets on its entries travel with the list into the browser.
     */
    private ArrayList<PhotoInfo> photoList;
    private ResumePhotoAdapter adapter;
    private Context context;
    /**
     * Header image URL after TextUtils.getImgUrl; the img_bg click reuses it so the browser shows
     * the same image as the header.
     */
    private String bigImage = "";
    /**
     * Chat id taken from the member's emchatId; it stays null until a successful response, which
     * the btn_send handler checks before opening a chat.
     */
    private String user_id;

    /**
     * The url extra ends with "access_token=", so RequestDetails only has to append the token
     * string to build the full query.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, RecruitDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("url", "https://www.app.example/v1/api/mobile/resume/seeResume?access_token=");
        context.startActivity(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_recruit_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Kept so the anonymous network and login callbacks can pass this activity to toasts,
        // Glide and screen launches.
        context = this;
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                RecruitDetailsActivity.this.finish();
            }
        });
        photoList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the resume thumbnails scroll as a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(linearLayoutManager);
        String id = getIntent().getStringExtra("id");
        String url = getIntent().getStringExtra("url");
        // An empty id shows an error toast and no request is sent, which leaves every view as the
        // layout defines it.
        if (id.isEmpty()) {
            ToastUtil.showErrorToast(this, "卧槽，id怎么不见了");
        } else {
            // Account and password are passed along so that a 401 response can log in again from
            // inside the callback.
            RequestDetails(url, id, MyPreUtil.getAccount(), MyPreUtil.getPassword(), MyPreUtil.getToken());
        }
    }

    /**
     * Chooses the form field from the URL path alone, because getPath drops the query. For
     * example, ".../resume/seeResume?access_token=" gives "/v1/api/mobile/resume/seeResume", so
     * the id is sent as resumeId; a notification path sends it as sendId.
     */
    private void RequestDetails(final String url, final String resumeid, final String phone, final String
            psd, String token) {
        Map<String, String> map = new HashMap<>();
        String path = Uri.parse(url).getPath();
        if (path.equals("/v1/api/mobile/notification/seeReceive")) {
            map.put("sendId", resumeid);
        } else if (path.equals("/v1/api/mobile/resume/seeDownload")
                || path.equals("/v1/api/mobile/resume/seeResume")) {
            map.put("resumeId", resumeid);
        } else {
            // Any other path shows this toast. Because seeResume was already matched above, the
            // check below always returns here, before any request is built.
            ToastUtil.showErrorToast(context, "网址不正确");
            if (!path.equals("/v1/api/mobile/resume/seeResume")) {
                return;
            }
        }

        // Appending the token completes the access_token query value; tag(this) labels the request
        // with this activity.
        OkHttpUtils.post().url(url + token).tag(this)
                .params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(RecruitDetailsActivity.this, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i(response);
                final TalentDetailsModel model = GsonUtil.GsonToBean(response, TalentDetailsModel.class);
                // Code 401 is handled before the error field is read, so only non-401 responses
                // reach the view-filling branch.
                if (model.getCode() == 401) {
                    // Token expired: log in again and retry with the new token
                    LoginUtils utils = new LoginUtils();
                    utils.getcode(context, phone, psd);
                    utils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            // Runs the whole request again with the same url, id and credentials
                            // but the new token. If that response is again 401, the
                            // login-and-retry cycle repeats.
                            RequestDetails(url, resumeid, phone, psd, token);
                        }

                        @Override
                        public void onFail(String error) {
                            ToastUtil.showErrorToast(context, error);
                        }
                    });
                } else {
                    // An error value of 0 means the data is usable; any other value only shows the
                    // server's message.
                    if (model.getError() == 0) {
                        user_id = model.getData().getMember().getEmchatId();
                        bigImage = TextUtils.getImgUrl(model.getData().getHeadPhoto());
                        GlideUtils.getInstance().loadImageView(context, bigImage, imgBg);
                        tvName.setText(model.getData().getName());
                        // A sex value of 0 selects ic_sex_nv; any other value selects ic_sex_nan.
                        imgSex.setImageResource(model.getData().getSex() == 0 ? R.mipmap.ic_sex_nv :
                                R.mipmap.ic_sex_nan);
                        tvBirthday.setText(DateUtils.formatDate(model.getData().getBirthday()));

                        // This avoids printing a name twice. With province "A", city "A" and area
                        // "C" the text is "AC"; with province "A", city "B" and area "C" it is
                        // "ABC".
                        if (model.getData().getProvinceName().equals(model.getData().getCityName())) {
                            tvCityName.setText(model.getData().getCityName() +
                                    model.getData().getAreaName());
                        } else {
                            tvCityName.setText(model.getData().getProvinceName() +
                                    model.getData().getCityName() +
                                    model.getData().getAreaName());
                        }
                        tvResumeTitle.setText(model.getData().getResumeTitle());
                        tvTypeName.setText(model.getData().getOccClass().getTypeName());
                        // Values 0, 1 and 2 map to both, full-time and part-time. Any other value
                        // leaves whatever text the view already holds.
                        switch (model.getData().getFullTime()) {
                            case 0:
                                tvFullTime.setText("全职/兼职");
                                break;
                            case 1:
                                tvFullTime.setText("全职");
                                break;
                            case 2:
                                tvFullTime.setText("兼职");
                                break;
                        }

                        tvWorkExperience.setText(ExpressionUtil.filterHtml(model.getData().getWorkExperience()));
                        tvEducExperience.setText(ExpressionUtil.filterHtml(model.getData().getEducExperience()));
                        tvIntroduction.setText(ExpressionUtil.filterHtml(model.getData().getIntroduction()));


                        // detailsImg is a comma-separated list. For example, "x.jpg,y.jpg" splits
                        // into two entries, each turned into a full URL by getImgUrl and appended
                        // to photoList in order.
                        if (model.getData().getDetailsImg() != null) {
                            String[] imgphoto = model.getData().getDetailsImg().split(",");
                            for (int i = 0; i < imgphoto.length; i++) {
                                photoList.add(new PhotoInfo(TextUtils.getImgUrl(imgphoto[i])));
                            }
                            // A new adapter is built on the same photoList each time a successful
                            // response arrives.
                            adapter = new ResumePhotoAdapter(photoList, context);
                            recycleView.setAdapter(adapter);

                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onClick(int positon, View v) {
                                    // The rects are recorded before launching, so the browser
                                    // receives thumbnail bounds together with the clicked index.
                                    getImageRect(linearLayoutManager.findFirstVisibleItemPosition());
                                    PhotoActivity.startActivity(context, photoList, positon);
                                }
                            });
                        } else {
                            // Without detailsImg the whole photo card is hidden rather than left
                            // showing an empty row.
                            cardPhoto.setVisibility(View.GONE);
                        }

                    } else {
                        ToastUtil.showErrorToast(context, model.getMessage());
                    }
                }

            }
        });
    }

    // Stores the on-screen bounds of each thumbnail for the photo browser
    private void getImageRect(int firstCompletelyVisiblePos) {
        // Walks from the given position to the end of the list. Items whose views are not attached
        // return null and get an empty Rect, and entries before the start position are left
        // unchanged.
        for (int i = firstCompletelyVisiblePos; i < photoList.size(); i++) {
            View itemView = linearLayoutManager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                // Relies on every item layout of ResumePhotoAdapter containing an ImageView with
                // id img_photo.
                ImageView thumbView = (ImageView) itemView.findViewById(R.id.img_photo);

                thumbView.getGlobalVisibleRect(bounds);
            }
            photoList.get(i).setmRect(bounds);
        }
    }

    @OnClick({R.id.btn_send, R.id.img_bg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // Until a successful response sets user_id, tapping send only shows an info toast.
                if (TextUtils.isNull(user_id)) {
                    ToastUtil.showinfoToast(this, "没有获取到对方的信息");
                } else {
                    // Opens the chat screen with chatType 1, addressed to the member's chat id.
                    startActivity(new Intent(context, ChatActivity.class)
                            .putExtra("chatType", 1)
                            .putExtra("userId", user_id));
                }
                break;
            case R.id.img_bg:
                // The header gets its own one-entry list with its on-screen rect, opened at index
                // 0, independent of photoList.
                ArrayList<PhotoInfo> list = new ArrayList<>();
                Rect rect = new Rect();
                imgBg.getGlobalVisibleRect(rect);
                list.add(new PhotoInfo(bigImage, rect));
                PhotoActivity.startActivity(context, list, 0);
                break;
        }

    }
}
