/*
 * Shows the signed-in user's own resume and lets them edit it. initView reads the resume id and
 * stored credentials, then RequestDate posts to the viewResume endpoint and fills every view from
 * the parsed TalentDetailsModel. The same response also attaches the click listeners that open the
 * editor screens with request codes 1002 to 1008. When any of those screens returns,
 * onActivityResult reloads the resume and posts a RefreshInfo event. The title bar's right image
 * picks one picture, which OssService uploads, and updateHeadimg then saves it. A 401 code from
 * either endpoint triggers a login and a retry with the new token.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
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
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.data.TalentDetailsModel;
import com.example.tanxin.aiguiquan.ui.my.UpdateIntroduceActivity;
import com.example.tanxin.aiguiquan.ui.my.adapter.ResumePhotoAdapter;
import com.example.tanxin.aiguiquan.ui.my.resume.model.RefreshInfo;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.FunctionManager;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.util.Utils;
import com.example.tanxin.aiguiquan.util.oss.OssCallBack;
import com.example.tanxin.aiguiquan.util.oss.OssService;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ms.square.android.expandabletextview.ExpandableTextView;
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
 * 类描述：我的简历详细界面
 */

public class MyResumeDetailsActivity extends BaseActivity {
    /**
     * Shows the head photo from bigImage; tapping the title bar opens it full size, starting from
     * this view's on-screen rectangle.
     */
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_sex)
    ImageView imgSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_resumeTitle)
    TextView tvResumeTitle;
    @BindView(R.id.tv_typeName)
    TextView tvTypeName;
    @BindView(R.id.tv_cityName)
    TextView tvCityName;
    @BindView(R.id.tv_fullTime)
    TextView tvFullTime;
    @BindView(R.id.tv_browse)
    TextView tvBrowse;
    @BindView(R.id.tv_down)
    TextView tvDown;
    @BindView(R.id.img_myupdate)
    ImageView imgMyupdate;
    @BindView(R.id.img_otherupdate)
    ImageView imgOtherupdate;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_QQ)
    TextView tvQQ;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.img_contactupdate)
    ImageView imgContactupdate;
    @BindView(R.id.tv_workExperience)
    ExpandableTextView tvWorkExperience;
    @BindView(R.id.img_jobdetails)
    ImageView imgJobdetails;
    @BindView(R.id.tv_educExperience)
    ExpandableTextView tvEducExperience;
    @BindView(R.id.img_experdetails)
    ImageView imgExperdetails;
    @BindView(R.id.tv_introduction)
    ExpandableTextView tvIntroduction;
    @BindView(R.id.img_introduction)
    ImageView imgIntroduction;
    @BindView(R.id.img_photo)
    ImageView imgPhoto;
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * Taken from the "id" intent extra; it is sent as the resumeId parameter both when loading the
     * resume and when saving a new head photo.
     */
    String resumeid;
    /**
     * Created once in initView, then cleared and refilled on each successful load; getImageRect
     * writes thumbnail rectangles into its entries before the photo viewer opens.
     */
    private ArrayList<PhotoInfo> photoList;
    /**
     * Replaced by a new adapter on every successful load, so the list always shows the latest
     * response.
     */
    private ResumePhotoAdapter adapter;
    private Context context;
    /**
     * Read from preferences once in initView and used only for the head photo save; resume loads
     * use MyPreUtil.getToken() instead.
     */
    String token;
    private OssService ossService;
    /**
     * With phone, this is the login used when the head photo save gets a 401; a 401 on a resume
     * load logs in with MyPreUtil.getAccount() and getPassword() instead.
     */
    String psd;
    String phone;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_resume_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Kept in a field so the anonymous callbacks below can show toasts, load images and build
        // intents.
        context = this;
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        titlebar.setOnTitleBarRightImgListener(new TitleBar.TitleBarRightImgListener() {
            @Override
            public void rightImgClick(View v) {
                // Opens a single-image picker; its result comes back to onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                FunctionManager.getSingleImage(MyResumeDetailsActivity.this, true, 1, 1);
            }
        });
        // Built before any request is sent, because the response callback clears and refills it.
        photoList = new ArrayList<PhotoInfo>();
        // Horizontal, and kept in a field so getImageRect and the item click handler can ask it
        // which items are visible and laid out.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(linearLayoutManager);
        resumeid = getIntent().getStringExtra("id");
        // With no id, only the error toast is shown and nothing loads; the edit icons also stay
        // inactive, since their listeners are attached only in the response handler.
        if (resumeid == null || resumeid.isEmpty()) {
            ToastUtil.showErrorToast(this, "卧槽，id怎么不见了");
        } else {
            RequestDate(resumeid, MyPreUtil.getToken());
        }
        // Set up after the first load has been sent. A finished single upload hands its URL to
        // updateHeadimg with the credentials read from preferences; uploadImgSuccess does nothing
        // here.
        ossService = OssService.initOss(context, new OssCallBack() {
            @Override
            public void uploadImgSuccess(String imageUrl) {

            }

            @Override
            public void uploadSingSuccess(String imageUrl) {
                updateHeadimg(imageUrl, token, phone, psd);
            }

            @Override
            public void uploadmgFail(String error) {
                ToastUtil.showErrorToast(context, error);
            }

        });
    }

    /**
     * URL of the head photo in imgBg. Set from each loaded resume and again after a successful
     * photo save, and read by the title bar click that opens it full size.
     */
    private String bigImage = "";

    /**
     * 请求简历数据
     */
    private void RequestDate(final String resumeid, String token) {
        // The token goes in the query string and the resume id as a form field; the response comes
        // back as a raw string and is parsed below.
        OkHttpUtils.post().tag(this).url("https://api.example/v1/api/mobile/resume/viewResume?access_token=" + token)
                .addParams("resumeId", resumeid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        final TalentDetailsModel model = GsonUtil.GsonToBean(response, TalentDetailsModel.class);
                        // Code 401 means the token was refused. A new login runs, and if it
                        // succeeds this method calls itself again with the returned token, so
                        // every 401 starts one more login-and-retry round.
                        if (model.getCode() == 401) {
                            LoginUtils loginUtils = new LoginUtils();
                            loginUtils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            loginUtils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    RequestDate(resumeid, token);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else {
                            // The stored photo path is turned into a full URL with
                            // TextUtils.getImgUrl before loading, and is kept for the full-size
                            // viewer.
                            bigImage = TextUtils.getImgUrl(model.getData().getHeadPhoto());
                            GlideUtils.getInstance().loadImageView(context, bigImage, imgBg);
                            tvName.setText(model.getData().getName());
                            // Sex 0 selects ic_sex_nv and any other value selects ic_sex_nan.
                            imgSex.setImageResource(model.getData().getSex() == 0 ? R.mipmap.ic_sex_nv
                                    : R.mipmap.ic_sex_nan);
                            tvBirthday.setText(DateUtils.formatDate(model.getData().getBirthday()));
                            String provinceName = model.getData().getProvinceName();
                            String cityName = model.getData().getCityName();
                            String areaName = model.getData().getAreaName();
                            // The province is dropped when it equals the city, so province "X",
                            // city "X", area "Y" shows "XY", while "P", "C", "D" shows "PCD".
                            if (provinceName.equals(cityName)) {
                                tvCityName.setText(cityName + areaName);
                            } else {
                                tvCityName.setText(provinceName + cityName + areaName);
                            }
                            tvResumeTitle.setText(model.getData().getResumeTitle());
                            tvTypeName.setText(model.getData().getOccClass().getTypeName());
                            // 0 means both full-time and part-time, 1 full-time, 2 part-time; any
                            // other value leaves the text unchanged.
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
                            tvMobile.setText(model.getData().getPhoneNumber());
                            tvWechat.setText(model.getData().getWechat());
                            tvQQ.setText(model.getData().getQq());
                            tvEmail.setText(model.getData().getEmail());
                            // The filtered text shown here is also what the editor screens get as
                            // their starting "content", read back from these views.
                            tvWorkExperience.setText(ExpressionUtil.filterHtml(model.getData().getWorkExperience()));
                            tvEducExperience.setText(ExpressionUtil.filterHtml(model.getData().getEducExperience()));
                            tvIntroduction.setText(ExpressionUtil.filterHtml(model.getData().getIntroduction()));
                            // The detail images arrive as one comma-separated string, e.g.
                            // "a.jpg,b.jpg" becomes two PhotoInfo entries, each turned into a URL.
                            // A null or empty string leaves the list empty.
                            String imgphotodetails = model.getData().getDetailsImg();
                            photoList.clear();
                            if (imgphotodetails != null && !imgphotodetails.isEmpty()) {
                                String[] imgphoto = imgphotodetails.split(",");
                                for (int i = 0; i < imgphoto.length; i++) {
                                    photoList.add(new PhotoInfo(TextUtils.getImgUrl(imgphoto[i])));
                                }
                            }
                            adapter = new ResumePhotoAdapter(photoList, context);
                            recycleView.setAdapter(adapter);
                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onClick(int position, View v) {
                                    // Before the viewer opens, the on-screen bounds of each
                                    // thumbnail from the first visible item onward are stored in
                                    // photoList, so the viewer gets the tapped item's rectangle
                                    // with the list.
                                    getImageRect(linearLayoutManager.findFirstVisibleItemPosition());
                                    PhotoActivity.startActivity(context, photoList, position);
                                }
                            });
                            // These listeners are set inside the response, so each one captures
                            // this load's model; every reload replaces them with listeners bound
                            // to the newer data.
                            imgMyupdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, UpdateResumeInfoActivity.class);
                                    intent.putExtra("model", model.getData());
                                    startActivityForResult(intent, 1005);
                                }
                            });
                            imgOtherupdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, UpdateResumeOtherActivity.class);
                                    intent.putExtra("model", model.getData());
                                    startActivityForResult(intent, 1006);
                                }
                            });
                            imgContactupdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, UpdateResumeContactsActivity.class);
                                    intent.putExtra("model", model.getData());
                                    startActivityForResult(intent, 1007);
                                }
                            });
                            imgJobdetails.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // UpdateIntroduceActivity serves three text fields, each with
                                    // its own title, endpoint, "maxlines" string and request code
                                    // (1002 here, 1003 and 1004 below). The resume id is passed as
                                    // a string through "" + concatenation.
                                    Intent intent = new Intent(context, UpdateIntroduceActivity.class);
                                    intent.putExtra("title", "工作经验");
                                    intent.putExtra("url", "https://api.example/v1/api/mobile/resume/reExper?access_token=");
                                    intent.putExtra("maxlines", "2000");
                                    intent.putExtra("id", "" + model.getData().getResumeId());
                                    // The text now on screen, trimmed, is passed as the editor's
                                    // starting content.
                                    intent.putExtra("content", tvWorkExperience.getText().toString().trim());
                                    startActivityForResult(intent, 1002);
                                }
                            });
                            imgExperdetails.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, UpdateIntroduceActivity.class);
                                    intent.putExtra("title", "教育经历");
                                    intent.putExtra("url", "https://api.example/v1/api/mobile/resume/reEdex?access_token=");
                                    intent.putExtra("maxlines", "500");
                                    intent.putExtra("id", "" + model.getData().getResumeId());
                                    intent.putExtra("content", tvEducExperience.getText().toString().trim());
                                    startActivityForResult(intent, 1003);
                                }
                            });
                            imgIntroduction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, UpdateIntroduceActivity.class);
                                    intent.putExtra("title", "   备注");
                                    intent.putExtra("maxlines", "200");
                                    intent.putExtra("url", "https://api.example/v1/api/mobile/resume/reIntro?access_token=");
                                    intent.putExtra("id", "" + model.getData().getResumeId());
                                    intent.putExtra("content", tvIntroduction.getText().toString().trim());
                                    startActivityForResult(intent, 1004);
                                }
                            });
                            imgPhoto.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Request code 1008, like every other editor code, makes
                                    // onActivityResult reload the resume.
                                    Intent intent = new Intent(context, UpdatePhotoActivity.class);
                                    intent.putExtra("model", model.getData());
                                    startActivityForResult(intent, 1008);
                                }
                            });
                        }
                    }
                });
    }

    private LinearLayoutManager linearLayoutManager;

    //存储图片的坐标和大小
    private void getImageRect(int firstCompletelyVisiblePos) {
        for (int i = firstCompletelyVisiblePos; i < photoList.size(); i++) {
            View itemView = linearLayoutManager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = (ImageView) itemView.findViewById(R.id.img_photo);
                // Fills bounds with the visible part of the thumbnail in screen coordinates.
                thumbView.getGlobalVisibleRect(bounds);
            }
            photoList.get(i).setmRect(bounds);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the first picked item is used, and its compressed file is uploaded. A null
            // intent, as from a cancelled pick, is ignored.
            case PictureConfig.CHOOSE_REQUEST:
                if (data != null) {
                    List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = mSelectList.get(0);
                    String path = localMedia.getCompressPath();
                    ossService.uploadImage(path);
                }
                break;
            // Codes 1002 to 1008 all do the same thing whatever resultCode is: reload the resume
            // and post RefreshInfo("1"). So even a cancelled edit triggers a reload.
            case 1002:
                RequestDate(resumeid, MyPreUtil.getToken());
                EventBus.getDefault().post(new RefreshInfo("1"));
                break;
            case 1003:
                RequestDate(resumeid, MyPreUtil.getToken());
                EventBus.getDefault().post(new RefreshInfo("1"));
                break;
            case 1004:
                RequestDate(resumeid, MyPreUtil.getToken());
                EventBus.getDefault().post(new RefreshInfo("1"));
                break;
            case 1005:
                RequestDate(resumeid, MyPreUtil.getToken());
                EventBus.getDefault().post(new RefreshInfo("1"));
                break;
            case 1006:
                RequestDate(resumeid, MyPreUtil.getToken());
                EventBus.getDefault().post(new RefreshInfo("1"));
                break;
            case 1007:
                RequestDate(resumeid, MyPreUtil.getToken());
                EventBus.getDefault().post(new RefreshInfo("1"));
                break;
            case 1008:
                RequestDate(resumeid, MyPreUtil.getToken());
                EventBus.getDefault().post(new RefreshInfo("1"));
                break;
        }
    }

    /**
     * 更新简历头像
     */
    private void updateHeadimg(final String path, final String token, final String phone, final String psd) {
        // The uploaded image URL is sent as headPhoto together with resumeid; the token goes in
        // the query string, as in RequestDate.
        OkHttpUtils.post().url("https://api.example/v1/api/mobile/resume/rePhoto?access_token=" + token)
                .addParams("headPhoto", path)
                .addParams("resumeId", resumeid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context, "上传失败" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                // As in RequestDate, a 401 logs in again, here with the phone and psd passed in,
                // and on success retries with the new token.
                if (model.getCode() == 401) {
                    LoginUtils loginUtils = new LoginUtils();
                    loginUtils.getcode(context, phone, psd);
                    loginUtils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            updateHeadimg(path, token, phone, psd);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context, message);
                        }
                    });
                } else {
                    // Error 0 means the server took the photo. Only then are bigImage and imgBg
                    // updated, other screens told to refresh, and the activity's cache directory
                    // cleared; any other error value shows the server's message.
                    if (model.getError() == 0) {
                        bigImage = path;
                        GlideUtils.getInstance().loadImageView(context, path, imgBg);
                        EventBus.getDefault().post(new RefreshInfo("1"));
                        ToastUtil.showSuccessToast(context, model.getMessage());
                        Utils.clearCacheDirFile(MyResumeDetailsActivity.this);
                    } else {
                        ToastUtil.showinfoToast(context, model.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Opens the photo viewer for the head photo alone, at index 0, with imgBg's visible screen
     * rectangle.
     */
    @OnClick(R.id.titlebar)
    public void onClick() {
        ArrayList<PhotoInfo> list = new ArrayList<PhotoInfo>();
        Rect rect = new Rect();
        imgBg.getGlobalVisibleRect(rect);
        list.add(new PhotoInfo(bigImage, rect));
        PhotoActivity.startActivity(context, list, 0);
    }


    /**
     * Starts this screen for a resume; initView reads the id back from the "id" extra.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, MyResumeDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
