/*
 * Edits the set of detail pictures attached to a recruit notification and submits it. initView
 * loads the cached token, phone and psd, fills selectMedia from the comma-separated detailImg of
 * the "model" extra, and shows the list in a four-column grid whose adapter is capped at three
 * pictures. Photos the user picks come back through onActivityResult into the adapter. Tapping the
 * right title text runs uploadFiles, which hands the list to OssService. Its success callback
 * passes the resulting string to RequestData, which posts it with notificationId and, on success,
 * returns RESULT_OK and closes the screen.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.data.MyRecruitDetailModel;
import com.example.tanxin.aiguiquan.ui.my.adapter.UpdateImageAdapter;
import com.example.tanxin.aiguiquan.util.FullyGridLayoutManager;
import com.example.tanxin.aiguiquan.util.FunctionManager;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.util.Utils;
import com.example.tanxin.aiguiquan.util.oss.OssCallBack;
import com.example.tanxin.aiguiquan.util.oss.OssService;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * <p>
 * 修改详情配图
 * </p>
 */

public class UpdatePhotoActivity extends BaseActivity {


    private Context context;
    String token;
    String phone;
    String psd;
    private UpdateImageAdapter photoadapter;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    /**
     * Image entries shown in the grid. It starts with the existing pictures' strings and is the
     * list that uploadFiles submits.
     */
    private List<String> selectMedia = new ArrayList<>();
    /**
     * Reused across submits as the output buffer given to the multi-image upload. It is cleared at
     * the start of each uploadFiles call.
     */
    private StringBuffer sb;
    private OssService ossService;
    /**
     * Notification id kept as a string. It is built in initView and sent with every RequestData
     * call, including login retries.
     */
    private String notificationId;

    @Override
    protected int setLayout() {
        return R.layout.activity_update_photo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context=this;
        // Credentials are read once here. phone and psd are used only to log in again when the
        // server answers 401.
        token= PreferencesUtil.getString(context, "AiGuiQuan","token");
        phone= PreferencesUtil.getString(context, "AiGuiQuan","phone");
        psd= PreferencesUtil.getString(context, "AiGuiQuan","psd");
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {
                uploadFiles(selectMedia);
            }
        });
        // The caller must put a MyRecruitDetailModel under "model". Its data supplies both the
        // current pictures and the notification id.
        MyRecruitDetailModel model=getIntent().getParcelableExtra("model");
        String imgphotodetails=model.getData().getDetailImg();
        notificationId=model.getData().getNotificationId()+"";
        // A null or empty detailImg leaves the list empty. Otherwise each comma-separated part
        // becomes one entry, so "a.jpg,b.jpg" yields two.
        if (imgphotodetails != null && !imgphotodetails.isEmpty()) {
            String[] imgphoto = imgphotodetails.split(",");
            for (int i=0;i<imgphoto.length;i++){
                selectMedia.add(imgphoto[i]);
            }
        }
        FullyGridLayoutManager manager=new FullyGridLayoutManager(UpdatePhotoActivity.this,4,StaggeredGridLayoutManager.VERTICAL,false);
        recycleView.setLayoutManager(manager);
        photoadapter=new UpdateImageAdapter(UpdatePhotoActivity.this, new UpdateImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Asks the picker only for the free slots. With two existing pictures, 3 - 2 = 1
                // more may be chosen.
                FunctionManager.getMuleImage(UpdatePhotoActivity.this,3 - selectMedia.size());
            }
        },selectMedia);
        // Same limit of 3 as the free-slot count passed to the picker above.
        photoadapter.setSelectMax(3);
        recycleView.setAdapter(photoadapter);
        sb=new StringBuffer();
        // Upload results arrive here. A multi-image success posts the returned string as
        // detailImg, a single-image success does nothing, and a failure only shows the error.
        ossService=OssService.initOss(context, new OssCallBack() {
            @Override
            public void uploadImgSuccess(String string) {
                RequestData(token,phone,psd,string,notificationId);
            }

            @Override
            public void uploadSingSuccess(String string) {

            }

            @Override
            public void uploadmgFail(String error) {
            ToastUtil.showErrorToast(context,error);
            }
        });

    }
    /**
     * Either posts directly or starts an upload whose callback posts. Nothing reaches the server
     * until one of these paths calls RequestData.
     */
    public void uploadFiles(List<String> urls){
        // Empties the shared buffer so that results from an earlier tap are not carried into this
        // upload.
        sb.setLength(0);
        // With no pictures the upload step is skipped, and the request is sent with an empty
        // detailImg.
        if (urls == null||urls.size() == 0) {
            RequestData(token,phone,psd,"",notificationId);
            return;
        }
        // The upload gets its own copy, so later changes to the grid list do not change what is
        // being uploaded.
        List<String> photos=new ArrayList<>();
        photos.addAll(urls);
        ossService.uploadMuleStringImage(photos,sb);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and only the picture chooser's request code is handled.
        if (resultCode==RESULT_OK){
            switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                for (int i = 0; i < list.size(); i++) {
                    // Adds each picked item's compressed file path, not its original path, through
                    // the adapter.
                    photoadapter.addData(list.get(i).getCompressPath());
                }
                break;
        }
    }
    }

    /*
    再次编辑发布信息
     */
    private void RequestData(String token, final String phone, final String psd, final String urls,final String notificationId) {
        // Both values are posted as form parameters. The token travels only in the query string.
        Map params = new HashMap<>();
        params.put("notificationId",notificationId);
        params.put("detailImg", urls);
        OkHttpUtils .post()
                .url("https://www.app-host.example/v1/api/mobile/notification/reSimpleImg?access_token=" + token)
                .tag(this)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        ToastUtil.showErrorToast(UpdatePhotoActivity.this, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        final CodeModel model=GsonUtil.GsonToBean(response,CodeModel.class);
                        // On 401 the code logs in again with the cached phone and psd. If the
                        // login succeeds, it repeats this call with the new token and the same
                        // urls and id. A failed login only shows its message.
                        if (model.getCode()==401){
                            LoginUtils utils=new LoginUtils();
                            utils.getcode(context,phone,psd);
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {

                                    RequestData(token,phone,psd,urls,notificationId);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context,message);
                                }
                            });
                        }else {
                            // error 0 means success. Cached files are cleared, the caller gets
                            // RESULT_OK with an empty intent, and the screen closes. Any other
                            // value shows the server message and keeps the screen open.
                            if (model.getError() == 0) {
                                    //清除缓存文件
                                    Utils.clearCacheDirFile(UpdatePhotoActivity.this);
                                    ToastUtil.showSuccessToast(context,model.getMessage());
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                            } else {
                                ToastUtil.showinfoToast(context,model.getMessage());
                            }
                        }
                    }
                });
    }
}
