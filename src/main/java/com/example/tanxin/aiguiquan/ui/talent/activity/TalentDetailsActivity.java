/*
 * Shows a full resume: location, title, occupation type, work mode, work, education and
 * introduction texts, and a horizontal strip of detail photos. initView sets up the strip's layout
 * manager and requests the resume by the id from the intent. The response callback fills the views
 * and saves the head photo URL and chat id for the click handlers. It also builds photoList from a
 * comma-separated image field. photoList is shared by the adapter, getImageRect and the photo
 * viewer. Before the viewer opens, getImageRect refreshes the screen rectangles of the laid-out
 * thumbnails, and the tapped index is passed as the start position.
 */
package com.example.tanxin.aiguiquan.ui.talent.activity;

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
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.tanxin.imagebrowerloder.PhotoActivity;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class TalentDetailsActivity extends BaseActivity {


    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.img_bg)
    ImageView imgBg;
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
    /**
     * Head photo URL from the response; the header tap handler opens it in the viewer.
     */
    private String bigImage = "";

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_browse)
    TextView tvBrowse;
    @BindView(R.id.tv_down)
    TextView tvDown;
    @BindView(R.id.card_work)
    CardView card_work;
    @BindView(R.id.card_educ)
    CardView card_educ;
    @BindView(R.id.card_photo)
    CardView card_photo;
    @BindView(R.id.card_introduction)
    CardView card_introduction;

    private String resumeId;
    private Context context;
    /**
     * adapter, linearLayoutManager and photoList are shared between the response callback, the
     * item click listener and getImageRect.
     */
    private ResumePhotoAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<PhotoInfo> photoList;
    private String user_id;


    @Override
    protected int setLayout() {
        return R.layout.activity_talent_details;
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

        // The horizontal layout manager is attached here, before any adapter exists; the adapter
        // is set only once the response arrives.
        photoList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(linearLayoutManager);
        resumeId = getIntent().getStringExtra("id");
        // Without a non-empty id no request is sent and only an error toast appears.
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
        OkHttpUtils.get()
                .url("http://www.app.example/mobile/resume/resumeDetail")
                .tag(this)
                .addParams("resumeId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Unlike the moka screen, the fields are read right away without checking
                        // the error code.
                        TalentDetailsModel model = GsonUtil.GsonToBean(response, TalentDetailsModel.class);
                        bigImage = TextUtils.getImgUrl(model.getData().getHeadPhoto());

                        // The head photo goes into imgBg at the size GlideUtils chooses, with no
                        // aspect-ratio resizing.
                        GlideUtils.getInstance().loadImageView(context, bigImage, imgBg);
                        // Chat id used by the send button.
                        user_id = model.getData().getMember().getEmchatId();
                        tvName.setText(model.getData().getName());
                        imgSex.setImageResource(model.getData().getSex() == 0 ? R.mipmap.ic_sex_nv : R.mipmap.ic_sex_nan);
                        tvBirthday.setText(DateUtils.formatDate(model.getData().getBirthday()));
                        // Same rule as the moka screen: an equal province and city name is printed
                        // only once before the area.
                        if (model.getData().getProvinceName().equals(model.getData().getCityName())) {
                            tvCityName.setText(model.getData().getCityName() + model.getData().getAreaName());
                        } else {
                            tvCityName.setText(model.getData().getProvinceName() + model.getData().getCityName() + model.getData().getAreaName());
                        }

                        tvResumeTitle.setText(model.getData().getResumeTitle());
                        tvTypeName.setText(model.getData().getOccClass().getTypeName());
                        // fullTime 0 shows both modes, 1 full-time, 2 part-time; any other value
                        // leaves the layout's default text.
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

                        //工作经验
                        tvWorkExperience.setText(ExpressionUtil.filterHtml(model.getData().getWorkExperience()));
                        //教育背景
                        tvEducExperience.setText(ExpressionUtil.filterHtml(model.getData().getEducExperience()));
                        tvIntroduction.setText(ExpressionUtil.filterHtml(model.getData().getIntroduction()));
                        //详情图
                        if (model.getData().getDetailsImg() != null) {
                            String[] imgphoto = model.getData().getDetailsImg().split(",");
                            for (int i = 0; i < imgphoto.length; i++) {
                                photoList.add(new PhotoInfo(TextUtils.getImgUrl(imgphoto[i])));
                            }
                            // The adapter is created after the list is filled and shares the same
                            // list instance with the viewer.
                            adapter = new ResumePhotoAdapter(photoList, context);
                            recycleView.setAdapter(adapter);

                            //点击查看大图
                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onClick(int position, View v) {
                                    // Rectangles are refreshed from the first visible item each
                                    // time, since scrolling moves the thumbnails; position is the
                                    // tapped item and becomes the viewer's start index.
                                    getImageRect(linearLayoutManager.findFirstVisibleItemPosition());
                                    PhotoActivity.startActivity(context, photoList, position);
                                }
                            });

                        } else {
                            card_photo.setVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * 获取矩形宽高
     */
    private void getImageRect(int firstCompletelyVisiblePos) {
        // Walks from the given position to the end of the list. An item that is not laid out
        // (findViewByPosition returns null) keeps an empty Rect, e.g. with 5 photos and the first
        // visible at 2, items 2 to 4 are updated and 0 to 1 keep whatever they had.
        for (int i = firstCompletelyVisiblePos; i < photoList.size(); i++) {
            View itemView = linearLayoutManager.findViewByPosition(i);
            Rect bounds = new Rect();
            //获取矩形宽高
            if (itemView != null) {
                // img_photo is the thumbnail inside each item layout; its global visible rect is
                // the part shown on screen.
                ImageView thumbView = itemView.findViewById(R.id.img_photo);
                thumbView.getGlobalVisibleRect(bounds);
            }
            // Every visited item gets a fresh Rect, even an empty one, so stale bounds from
            // earlier taps are replaced.
            photoList.get(i).setmRect(bounds);
        }
    }

    /**
     * ButterKnife sends taps on the header image and the send button here.
     */
    @OnClick({R.id.img_bg, R.id.btn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // Login is checked first, then the chat id; a missing one shows an info toast
                // instead of opening the chat.
                if (MyPreUtil.getIsLogin()) {
                    if (!TextUtils.isNull(user_id)) {
                        startActivity(new Intent(context, ChatActivity.class).putExtra("chatType", 1).putExtra("userId", user_id));
                    } else {
                        ToastUtil.showinfoToast(this, "没有获取到对方的信息");
                    }
                } else {
                    ToastUtil.showinfoToast(context, "请先登录");
                }
                break;
            case R.id.img_bg:
                // The header photo is shown alone in a new one-item list with its screen
                // rectangle, so photoList is left unchanged.
                ArrayList<PhotoInfo> list = new ArrayList<>();
                Rect mRect = new Rect();
                imgBg.getGlobalVisibleRect(mRect);
                list.add(new PhotoInfo(bigImage,mRect));
                PhotoActivity.startActivity(context, list, 0);
                break;
        }
    }


}
