/*
 * Shows a resume in full for the resume id passed in the intent. initView reads the id and calls
 * RequestDetail, which posts it with the stored token. The response is parsed into
 * TalentDetailsModel and, on code 401, triggers a login and retry; on error 0 it fills the views;
 * otherwise it shows the server message. Photo URLs from the response go into photoList, which the
 * horizontal RecyclerView adapter, getImageRect and PhotoActivity all share, so the on-screen
 * bounds written into it reach the viewer.
 */
package com.example.tanxin.aiguiquan.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.common.base.OnItemClickListener;
import com.example.tanxin.aiguiquan.data.TalentDetailsModel;
import com.example.tanxin.aiguiquan.ui.my.adapter.ResumePhotoAdapter;
import com.example.tanxin.aiguiquan.ui.talent.activity.TalentDetailsActivity;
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

import okhttp3.Call;

public class ChatResumeDetailActivity extends BaseActivity {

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
    @BindView(R.id.card_work)
    CardView card_work;
    @BindView(R.id.card_educ)
    CardView card_educ;
    @BindView(R.id.card_introduction)
    CardView card_introduction;
    @BindView(R.id.card_photo)
    CardView card_photo;

    private ResumePhotoAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Filled per successful response and passed by reference to the adapter and the full-screen
     * viewer. getImageRect writes each item's screen bounds into these same objects.
     */
    private ArrayList<PhotoInfo> photoList = new ArrayList<>();
    String resumeId;
    /**
     * Set to the activity in initView so the anonymous network and click callbacks can use it.
     */
    private Context context;
    @Override
    protected int setLayout() {
        return R.layout.activity_chat_resume_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context=this;
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        //照片
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(linearLayoutManager);
        // The key matches the one startActivity puts. A missing or empty id shows a toast and
        // stops before any request is sent.
        resumeId = getIntent().getStringExtra("id");
        if (resumeId == null || resumeId.isEmpty()) {
            ToastUtil.showErrorToast(this, "卧槽，id怎么不见了");
        } else {
            // Account and password are passed along only so that a 401 response can log in again
            // and retry.
            RequestDetail(resumeId,MyPreUtil.getToken(),MyPreUtil.getAccount(),MyPreUtil.getPassword());
        }

    }

    /**
     * Posts the resume id with the token in the query string and tags the request with this
     * activity. Each 401 leads to a fresh login and another call with the new token, passing the
     * same id and credentials.
     */
    private void RequestDetail(final String resumeId,String token,final String phone,final String psd) {
        OkHttpUtils
                .post()
                .url("https://www.talent-app.example/v1/api/mobile/resume/seeResume?access_token=" + token)
                .tag(this)
                .addParams("resumeId", resumeId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(ChatResumeDetailActivity.this, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        TalentDetailsModel model = GsonUtil.GsonToBean(response, TalentDetailsModel.class);
                        // Code 401 is checked before error, so an expired token never reaches the
                        // view-filling branch. LoginUtils fetches a new token, and onSuccess
                        // repeats the request with it.
                        if (model.getCode() == 401){
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, phone, psd);
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    RequestDetail(resumeId,token,phone,psd);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context,message);
                                }
                            });
                        }else if (model.getError()==0){
                            GlideUtils.getInstance().loadImageView(context,
                                    TextUtils.getImgUrl(model.getData().getHeadPhoto()), imgBg);
                            tvName.setText(model.getData().getName());
                            // Sex 0 picks ic_sex_nv; every other value, not only 1, picks
                            // ic_sex_nan.
                            imgSex.setImageResource(model.getData().getSex() == 0 ? R.mipmap.ic_sex_nv : R.mipmap.ic_sex_nan);
                            tvBirthday.setText(DateUtils.formatDate(model.getData().getBirthday()));
                            // When province and city are equal, the province is left out so it
                            // does not show twice. For example, province X, city X and area Y give
                            // XY, while P, C and A give PCA.
                            if (model.getData().getProvinceName().equals(model.getData().getCityName())) {
                                tvCityName.setText(model.getData().getCityName() +
                                        model.getData().getAreaName());
                            } else {
                                tvCityName.setText(model.getData().getProvinceName() +
                                        model.getData().getCityName() + model.getData().getAreaName());
                            }
                            tvResumeTitle.setText(model.getData().getResumeTitle());
                            tvTypeName.setText(model.getData().getOccClass().getTypeName());
                            // Values 0, 1 and 2 map to either, full-time and part-time; any other
                            // value leaves whatever text the layout set.
                            switch (model.getData().getFullTime()) {
                                case 0:
                                    tvFullTime.setText("皆可");
                                    break;
                                case 1:
                                    tvFullTime.setText("全职");
                                    break;
                                case 2:
                                    tvFullTime.setText("兼职");
                                    break;
                            }
                            // HTML in these three fields is passed through filterHtml before
                            // display.
                            tvWorkExperience.setText(ExpressionUtil.filterHtml(model.getData().getWorkExperience()));
                            tvEducExperience.setText(ExpressionUtil.filterHtml(model.getData().getEducExperience()));
                            tvIntroduction.setText(ExpressionUtil.filterHtml(model.getData().getIntroduction()));

                            if (model.getData().getDetailsImg() != null) {
                                // The images arrive as one comma-separated string. For example,
                                // "a,b" gives two PhotoInfo entries, each built from getImgUrl of
                                // its piece.
                                String[] imgphoto = model.getData().getDetailsImg().split(",");
                                for (int i = 0; i < imgphoto.length; i++) {
                                    photoList.add(new PhotoInfo(TextUtils.getImgUrl(imgphoto[i])));
                                }
                                adapter = new ResumePhotoAdapter(photoList,context);
                                recycleView.setAdapter(adapter);

                                adapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onClick(int position, View v) {
                                        // Bounds are recorded from the first visible item onward
                                        // before the viewer starts, so the list handed to
                                        // PhotoActivity carries current on-screen rectangles.
                                        getImageRect(linearLayoutManager.findFirstVisibleItemPosition());
                                        PhotoActivity.startActivity(context, photoList, position);
                                    }
                                });
                            } else {
                                // With no image string, the whole photo card is hidden rather than
                                // left empty.
                                card_photo.setVisibility(View.GONE);
                            }

                        }else {
                            // Any other error value shows the server's message.
                            ToastUtil.showErrorToast(context, model.getMessage());
                        }

                    }
                });


    }
    /**
     * 获取可见图片在屏幕上的区域
     */
    private void getImageRect(int firstCompletelyVisiblePos) {
        // For each index from the given position to the end, records the visible bounds of its
        // thumbnail. For example, with 5 photos and position 2, indexes 2 to 4 are updated, and 0
        // and 1 keep their earlier values.
        for (int i = firstCompletelyVisiblePos; i < photoList.size(); i++) {
            View itemView = linearLayoutManager.findViewByPosition(i);
            // A fresh Rect is made per item; items with no laid-out view, such as those scrolled
            // past the right edge, get it empty.
            Rect bounds = new Rect();

            if (itemView != null) {
                ImageView thumbView = (ImageView) itemView.findViewById(R.id.img_photo);
                thumbView.getGlobalVisibleRect(bounds);
            }
            photoList.get(i).setmRect(bounds);
        }


    }

    /**
     * Puts the id under the same "id" key that initView reads, then starts the activity from the
     * given context.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, ChatResumeDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
