/*
 * Shows one recruitment notice that the user owns and lets them edit it. initView reads the saved
 * token, phone and password, then passes the intent's id to RequestDate, which fills the labels
 * and attaches the two edit listeners from the parsed model. If either request gets a 401 reply,
 * the code logs in again with the saved phone and password and repeats the call with the new
 * token. The title bar's right image asks FunctionManager for one image. onActivityResult uploads
 * the picked image through OssService, whose single-upload callback calls updateHeadimg. When an
 * editor returns with request code 1001 or 1002, the details reload and a RefreshInfo("2") event
 * is posted.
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
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.data.MyRecruitDetailModel;
import com.example.tanxin.aiguiquan.ui.my.UpdateIntroduceActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.model.RefreshInfo;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.FunctionManager;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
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
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MyUltMateDetailActivity extends BaseActivity {
    @BindView(R.id.img_bgDetail)
    ImageView imgBgDetail;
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
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.tv_workaddress)
    TextView tvWorkaddress;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_typeName)
    TextView tvTypeName;
    @BindView(R.id.tv_recruitNum)
    TextView tvRecruitNum;
    @BindView(R.id.tv_contacts)
    TextView tvContacts;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.jobupdate)
    ImageView jobupdate;
    @BindView(R.id.tv_jobDetail)
    ExpandableTextView tvJobDetail;
    private Context context;
    /**
     * Access token added to every request URL; the re-login path in RequestDate overwrites it, so
     * later reloads and uploads use the new one.
     */
    private String token;
    private OssService ossService;
    /**
     * Saved credentials, used only to log in again when a request returns code 401.
     */
    private String phone;
    private String psd;
    /**
     * Notice id from the launching intent; updateHeadimg and the reloads in onActivityResult all
     * send it.
     */
    private String id;
    /**
     * Stays empty until RequestDate gets data, then holds the main picture URL that the header tap
     * opens.
     */
    private String bigImage="";

    @Override
    protected int setLayout() {
        return R.layout.activity_ultmate_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        // Both edit icons become visible here, but their click listeners are attached only after
        // the details load.
        myupdate.setVisibility(View.VISIBLE);
        jobupdate.setVisibility(View.VISIBLE);
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        //修改通告宣传图
        titlebar.setRightDrawImg(R.mipmap.ic_update_head);
        titlebar.setOnTitleBarRightImgListener(new TitleBar.TitleBarRightImgListener() {
            @Override
            public void rightImgClick(View v) {
               FunctionManager.getSingleImage(MyUltMateDetailActivity.this,false,1,1);
            }
        });
        id=getIntent().getStringExtra("id");
        // With a null or empty id, no request is sent and only an error toast appears.
        if (id == null || id.isEmpty()){
            ToastUtil.showErrorToast(MyUltMateDetailActivity.this, "卧槽，id怎么不见了");
        }else {
            RequestDate(id, phone, psd, token);
        }
       // The upload client is set up here so that the upload in onActivityResult has its callback
       // ready.
       ossService= OssService.initOss(context, new OssCallBack() {
           @Override
           public void uploadImgSuccess(String obj) {

           }

           //上传单张图片后续操作
           @Override
           public void uploadSingSuccess(String url) {
               // The uploaded URL goes straight to updateHeadimg with the token field's value at
               // that moment.
               updateHeadimg(url,token,phone,psd);
           }

           @Override
           public void uploadmgFail(String error) {
               ToastUtil.showErrorToast(context,error);
           }
       });
    }
    //修改通告宣传图片
    private void updateHeadimg(final String mainPicture,String token,final String phone, final String psd) {
        OkHttpUtils
                .post()
                .url("https://www.app-server.example/v1/api/mobile/notification/reUpgradeImg?access_token="+token)
                .addParams("mainPicture",mainPicture)
                .addParams("notificationId",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "上传失败" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        // Code 401 is checked before the error flag, so an expired token leads to
                        // a re-login and retry instead of a message toast.
                        if (model.getCode() == 401) {
                            LoginUtils loginUntils = new LoginUtils();
                            loginUntils.getcode(context, phone, psd);
                            loginUntils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String data) {
                                    updateHeadimg(mainPicture, data, phone, psd);
                                }

                                @Override
                                public void onFail(String e) {
                                    ToastUtil.showErrorToast(context, e);
                                }
                            });
                        } else if (model.getError() == 0) {
                            EventBus.getDefault().post(new RefreshInfo("2"));
                            ToastUtil.showSuccessToast(context, model.getMessage());
                            GlideUtils.getInstance().loadImageView(context,mainPicture,imgBgDetail);
                            Utils.clearCacheDirFile(MyUltMateDetailActivity.this);
                        } else {
                            ToastUtil.showinfoToast(context, model.getMessage());
                        }
                    }
                });

    }
    /**
     * Takes its values as parameters rather than reading the fields, so the 401 retry can pass the
     * freshly issued token.
     */
    private void RequestDate(final String notificationId, final String phone, final String psd, final String token) {
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://www.app-server.example/v1/api/mobile/notification/viewNotification?access_token="+token)
                .addParams("notificationId",notificationId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        final MyRecruitDetailModel model= GsonUtil.GsonToBean(response, MyRecruitDetailModel.class);

                        if (model.getCode()==401){
                            LoginUtils loginUntils=new LoginUtils();
                            loginUntils.getcode(context,phone,psd);
                            loginUntils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String data) {
                                    // Saves the new token so that later reloads from
                                    // onActivityResult and later uploads send it.
                                    MyUltMateDetailActivity.this.token=data;
                                    RequestDate(notificationId,phone,psd,data);
                                }
                                @Override
                                public void onFail(String e) {
                                    ToastUtil.showErrorToast(context,e);
                                }
                            });
                        }else if (model.getData()!=null) {
                            // The converted URL is kept so that onViewClicked can open the same
                            // image in the photo viewer.
                            bigImage= TextUtils.getImgUrl(model.getData().getMainPicture());
                            GlideUtils.getInstance().loadImageView(context,bigImage,imgBgDetail,R.mipmap.ic_head_load_detail);
                            tvTitle.setText(model.getData().getNotificationTitle());
                            // The head image path goes through repalaceImgUrl and gets the server
                            // host prefixed; the main picture goes through getImgUrl instead.
                            GlideUtils.getInstance().loadCricleImage(context, "http://www.app-server.example"+ TextUtils.repalaceImgUrl(model.getData().getMember().getHeadImg()),imgInfoHead);
                            // Status 1 shows the enterprise name with the firm badge; any other
                            // status shows the nickname and hides the badge.
                            if  (model.getData().getMember().getEnteAuthStatus()==1){
                                tvInfoName.setText(model.getData().getMember().getEnterpriseName());
                                imgInfoAttess.setVisibility(View.VISIBLE);
                                imgInfoAttess.setImageResource(R.mipmap.ic_attest_firm);
                            }else {
                                tvInfoName.setText(model.getData().getMember().getNickName());
                                imgInfoAttess.setVisibility(View.GONE);
                            }

                            tvInfoTime.setText(DateUtils.getDate(DateUtils.getTimeStamp(model.getData().getCreateDate())));
                            tvTypeName.setText(model.getData().getOccClass().getTypeName());
                            tvMobile.setText(model.getData().getMobile());
                            // When the province and city names match, only the city is shown;
                            // otherwise they are joined. For example, A and B gives "AB", while A
                            // and A gives "A".
                            tvWorkaddress.setText(model.getData().getProvinceName().equals(model.getData().getCityName())?model.getData().getCityName():model.getData().getProvinceName()+model.getData().getCityName());
                            // Codes "0", "1" and "2" select the female, male and no-preference
                            // labels; any other value leaves the earlier text unchanged.
                            switch (model.getData().getSex()){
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
                            tvJobDetail.setText(ExpressionUtil.filterHtml(model.getData().getJobDetail()));
                            // The count is formatted with the Chinese locale and the person
                            // suffix, so 5 becomes "5人".
                            tvRecruitNum.setText(String.format(Locale.CHINA, "%d人", model.getData().getRecruitNum()));
                            tvEndtime.setText(DateUtils.formatDate(model.getData().getEndTime()));
                            //修改基础信息
                            myupdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The whole model goes to the info editor; its RESULT_OK under
                                    // request code 1002 triggers a reload.
                                    Intent intent = new Intent(context, UpdateUltmateInfoActivity.class);
                                    intent.putExtra("model",model);
                                    startActivityForResult(intent,1002);
                                }
                            });
                            jobupdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the text editor with a title, the job-detail update
                                    // endpoint, a line limit of 2000, the notice id and the
                                    // currently shown text; request code 1001 marks its result.
                                    Intent intent = new Intent(context, UpdateIntroduceActivity.class);
                                    intent.putExtra("title","通告/商演服务详情");
                                    intent.putExtra("url","https://www.app-server.example/v1/api/mobile/notification/reUpgradeJob?access_token=");
                                    intent.putExtra("maxlines","2000");
                                    intent.putExtra("id",model.getData().getNotificationId()+"");
                                    intent.putExtra("content",tvJobDetail.getText().toString().trim());
                                    startActivityForResult(intent,1001);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker or editor changes nothing.
        if (resultCode==RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://相册返回的
                    if (data != null) {
                        List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                        // Only the first picked item is used, and its compressed path is the file
                        // that gets uploaded.
                        LocalMedia media = images.get(0);
                        //压缩后的路径
                        String compressPath = media.getCompressPath();
                        ossService.uploadImage(compressPath);

                    }
                    break;
                // After either editor returns, the page reloads with the current token field and
                // RefreshInfo("2") tells other screens to refresh.
                case 1001:
                    RequestDate(id, phone, psd, token);
                    EventBus.getDefault().post(new RefreshInfo("2"));
                    break;
                case 1002:
                    RequestDate(id, phone, psd, token);
                    EventBus.getDefault().post(new RefreshInfo("2"));
                    break;
            }
        }
    }

    /**
     * Opens the photo viewer at index 0 with bigImage as its only entry, paired with the header
     * image's visible on-screen rectangle.
     */
    @OnClick(R.id.img_bgDetail)
    public void onViewClicked() {
        ArrayList<PhotoInfo> infos = new ArrayList<>();
        Rect bounds = new Rect();
        imgBgDetail.getGlobalVisibleRect(bounds);
        infos.add(new PhotoInfo(bigImage, bounds));
        PhotoActivity.startActivity(context, infos, 0);
    }
}
