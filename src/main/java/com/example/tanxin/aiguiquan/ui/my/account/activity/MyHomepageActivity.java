/*
 * Shows a member's home page: it reads a memberId from the launching Intent, posts it to the
 * personal-home endpoint and, from the parsed MyHomePageModel, fills the header views, the label
 * chips and a tabbed ViewPager. Which fragments go into the pager depends on whether the page is
 * the logged-in user's own and whether the member is settled. Follow and unfollow requests toggle
 * the follow icon, keep focusId in step with the server and post a MeaageEvent; an UpdateInfoEvent
 * received over EventBus rewrites the sign word and chips. On the user's own settled page the
 * title bar's right icon opens an image pick, the picked file goes to OssService, and its
 * uploadSingSuccess callback sends the URL to requestImg together with the settleinId captured by
 * that click. Each request that gets code 401 logs in again with the stored account and password
 * and repeats itself on success.
 */
package com.example.tanxin.aiguiquan.ui.my.account.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.ui.daily.model.MeaageEvent;
import com.example.tanxin.aiguiquan.ui.message.activity.ChatActivity;
import com.example.tanxin.aiguiquan.ui.my.account.adapter.MyHomeTabPageAdapter;
import com.example.tanxin.aiguiquan.ui.my.account.fragment.AlbumFragment;
import com.example.tanxin.aiguiquan.ui.my.account.fragment.DailyFragment;
import com.example.tanxin.aiguiquan.ui.my.account.fragment.IntroductionFragment;
import com.example.tanxin.aiguiquan.ui.my.account.fragment.PaintingsFragment;
import com.example.tanxin.aiguiquan.ui.my.account.fragment.PersonalContactFragment;
import com.example.tanxin.aiguiquan.ui.my.account.fragment.PersonalDataFragment;
import com.example.tanxin.aiguiquan.ui.my.account.fragment.WorkDetailFragment;
import com.example.tanxin.aiguiquan.ui.my.account.model.FocusModel;
import com.example.tanxin.aiguiquan.ui.my.account.model.MyHomePageModel;
import com.example.tanxin.aiguiquan.ui.my.account.model.UpdateInfoEvent;
import com.example.tanxin.aiguiquan.util.FunctionManager;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.util.oss.OssCallBack;
import com.example.tanxin.aiguiquan.util.oss.OssService;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的主页
 */

public class MyHomepageActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.img_follow)
    ImageView imgFollow;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_signWord)
    TextView tvSignWord;
    /**
     * Chat button handled by onViewClicked; initView hides it when the Intent's memberId is the
     * logged-in user's own id.
     */
    @BindView(R.id.btn_call)
    Button btn_call;
    @BindView(R.id.lay_tab)
    SlidingTabLayout layTab;
    /**
     * Holds the label chips that addFelx appends; onMessage clears and rebuilds them.
     */
    @BindView(R.id.lay_felx)
    FlexboxLayout layFelx;
    @BindView(R.id.lay_info)
    LinearLayout layInfo;
    @BindView(R.id.pager)
    ViewPager pager;
    /**
     * memberId is the page owner from the Intent. em_chat is the chat id from the home response
     * and is read by onViewClicked. settleinId is set only by the right-icon tap on one's own
     * settled page and is checked before upload. focusId is non-empty while the user follows this
     * member, and that choice decides between unfollow and follow.
     */
    private String memberId, em_chat, settleinId, focusId;
    /**
     * Titles and fragments are parallel lists: entry i of one must match entry i of the other when
     * they reach MyHomeTabPageAdapter, so every add below pairs a title with its fragment.
     */
    private List<String> list_title = new ArrayList<>();
    private List<Fragment> list_fragment = new ArrayList<>();
    private OssService ossService;
    /**
     * Set to this activity in initView so the anonymous callbacks can hand it to toasts, Glide and
     * LoginUtils.
     */
    private Context context;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_homepage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        // Registered here and unregistered in onDestroy, so onMessage receives UpdateInfoEvent
        // only while this activity lives.
        EventBus.getDefault().register(this);
        memberId = getIntent().getStringExtra("memberId");
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        // Empty placeholder; requestData replaces it with a listener that opens the image picker,
        // and only for the user's own settled page.
        titlebar.setOnTitleBarRightImgListener(new TitleBar.TitleBarRightImgListener() {
            @Override
            public void rightImgClick(View v) {

            }
        });
        // Only two callbacks act. uploadSingSuccess forwards the uploaded image URL, the current
        // token and the settleinId field to requestImg. uploadmgFail shows the error;
        // uploadImgSuccess does nothing.
        ossService = OssService.initOss(context, new OssCallBack() {
            @Override
            public void uploadImgSuccess(String imageUrl) {

            }

            @Override
            public void uploadSingSuccess(String imageUrl) {
                requestImg(imageUrl, MyPreUtil.getToken(), settleinId);
            }

            @Override
            public void uploadmgFail(String error) {
                ToastUtil.showErrorToast(context, error);
            }
        });
        // Without a memberId no request is sent, so the header and the pager stay empty.
        if (!TextUtils.isNull(memberId)) {
            requestData(memberId);
        }

        // Compares the stored id and the Intent extra as strings; when the page is one's own, the
        // chat button is removed from layout.
        if (!TextUtils.isNull(MyPreUtil.getMemberId()) && MyPreUtil.getMemberId().equals(memberId)) {
            btn_call.setVisibility(View.GONE);
        }
        // The choice goes by focusId. A non-empty value means the user already follows, so a tap
        // unfollows; an empty or null value means follow. Logged-out users get only a toast.
        imgFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyPreUtil.getIsLogin()) {
                    if (!TextUtils.isNull(focusId)) {
                        setCanalFollow(memberId, focusId, MyPreUtil.getToken());
                    } else {
                        setFollow(memberId, MyPreUtil.getToken());
                    }
                } else {
                    ToastUtil.showErrorToast(context, "请先登录");
                }
            }
        });
    }

    /**
     * Runs on the main thread. Old chips are cleared before the comma-separated label string is
     * split. For example, "a,b" yields two chips, while a null or empty label leaves none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UpdateInfoEvent info) {
        tvSignWord.setText(info.getInfo());
        layFelx.removeAllViewsInLayout();
        String type = info.getLabel();
        if (!TextUtils.isNull(type)) {
            String[] labels = type.split(",");
            for (String name : labels) {
                addFelx(name);
            }
        }
    }

    /**
     * Loads the page and builds the tabs. All list appends come after the 401 check returns early,
     * so a retry after re-login starts from the same empty lists rather than doubling the tabs.
     */
    private void requestData(final String memberId) {
        String url = "https://www.app.example/mobile/settlein/personalHome";
        // The token is appended only when logged in; otherwise the request carries no
        // access_token.
        if (MyPreUtil.getIsLogin()) {
            url += "?access_token=" + MyPreUtil.getToken();
        }
        OkHttpUtils.post().url(url).addParams("memberId", memberId)
                .tag(this).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        MyHomePageModel model = GsonUtil.GsonToBean(response, MyHomePageModel.class);
                        // A 401 response starts a fresh login with the stored account and
                        // password; on success this same request runs again with the same
                        // memberId, and on failure the message is toasted.
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    requestData(memberId);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                            return;
                        }
                        titlebar.setTitle(model.getData().getMemberInfo().getNickName());
                        // The head image URL is the fixed host joined to repalaceImgUrl of
                        // headImg, whereas the backgrounds below go through getImgUrl.
                        GlideUtils.getInstance().loadCricleImage(context,
                                "http://www.app.example" + TextUtils.repalaceImgUrl(model.getData().getMemberInfo().getHeadImg()),
                                imgHead);
                        // %s inserts the counts exactly as the model returns them; a fans value of
                        // 12 gives the label, two spaces, then 12.
                        tvFans.setText(String.format(Locale.CHINA, "粉丝  %s", model.getData().getFansInfo()));
                        tvFollow.setText(String.format(Locale.CHINA, "关注  %s", model.getData().getFocusInfo()));
                        // Kept for onViewClicked; until this response arrives, the chat button
                        // shows a toast instead of opening a chat.
                        em_chat = model.getData().getMemberInfo().getEmchatId();
                        // Every page starts with the daily and album tabs, both keyed by the
                        // member id taken from the response.
                        list_title.add("日常");
                        list_fragment.add(DailyFragment.newInstance("" + model.getData().getMemberInfo().getMemberId()));
                        list_title.add("相册");
                        list_fragment.add(AlbumFragment.newInstance("" + model.getData().getMemberInfo().getMemberId()));
                        // Own-page test: the response's int member id against the stored id,
                        // parsed by Integer.parseInt. That call throws NumberFormatException if
                        // the stored value is not a decimal integer, and an empty stored id skips
                        // the parse and takes the other-member branch.
                        if (!TextUtils.isNull(MyPreUtil.getMemberId()) && model.getData().getMemberInfo().getMemberId() ==
                                Integer.parseInt(MyPreUtil.getMemberId())) {//自己的页面
                            // INVISIBLE rather than GONE, so the follow icon still takes its space
                            // in the header.
                            imgFollow.setVisibility(View.INVISIBLE);
                            // A settled own page adds every section tab without checking the
                            // getIsgzjy-style flags: 2 base tabs plus 8 gives 10, so setPager
                            // picks unequal spacing.
                            if (model.getData().getIsSettlein() == 1) {
                                layFelx.setVisibility(View.VISIBLE);
                                tvSignWord.setVisibility(View.VISIBLE);
                                tvSignWord.setText( model.getData().getSettleinInfo().getSignWord());
                                GlideUtils.getInstance().loadColorFilterImageView(context,
                                        TextUtils.getImgUrl( model.getData().getSettleinInfo().getMainPicture()), imgBg);
                                String type = model.getData().getSettleinInfo().getClassifyLabel();
                                if (!TextUtils.isNull(type)) {
                                    String[] labels = type.split(",");
                                    for (String name : labels) {
                                        addFelx(name);
                                    }
                                }
                                list_title.add("个人资料");
                                list_fragment.add(PersonalDataFragment.newInstance(model.getData()));
                                list_title.add("联系方式");
                                list_fragment.add(PersonalContactFragment.newInstance(model.getData()));
                                list_title.add("个人介绍");
                                list_fragment.add(IntroductionFragment.newInstance(model.getData()));
                                list_title.add("工作经验");
                                // WorkDetailFragment gets the settlein id, a section code and the
                                // member id. Codes 1, 2 and 3 go with the three experience tabs,
                                // and PaintingsFragment takes 1 and 2 the same way for its two
                                // tabs.
                                list_fragment.add(WorkDetailFragment.newInstance("" + model.getData().getSettleinInfo().getSettleinId(),
                                        "1", "" + model.getData().getMemberInfo().getMemberId()));
                                list_title.add("演艺经历");
                                list_fragment.add(WorkDetailFragment.newInstance("" + model.getData().getSettleinInfo().getSettleinId(),
                                        "2", "" + model.getData().getMemberInfo().getMemberId()));
                                list_title.add("项目经验");
                                list_fragment.add(WorkDetailFragment.newInstance("" + model.getData().getSettleinInfo().getSettleinId(),
                                        "3", "" + model.getData().getMemberInfo().getMemberId()));
                                list_title.add("代表作品");
                                list_fragment.add(PaintingsFragment.newInstance("" + model.getData().getSettleinInfo().getSettleinId(),
                                        "1", "" + model.getData().getMemberInfo().getMemberId()));
                                list_title.add("获奖经历");
                                list_fragment.add(PaintingsFragment.newInstance("" + model.getData().getSettleinInfo().getSettleinId(),
                                        "2", "" + model.getData().getMemberInfo().getMemberId()));
                                // Replaces the empty listener from initView. settleinId is
                                // captured only at tap time, so onActivityResult refuses an upload
                                // when this icon was never tapped.
                                titlebar.setOnTitleBarRightImgListener(new TitleBar.TitleBarRightImgListener() {
                                    @Override
                                    public void rightImgClick(View v) {
                                        settleinId = "" + model.getData().getSettleinInfo().getSettleinId();
                                        FunctionManager.getSingleImage(MyHomepageActivity.this, true, 3, 4);
                                    }
                                });
                                // The edit icon is drawn only for the user's own settled page.
                                titlebar.setRightDrawImg(R.mipmap.ic_update_head);
                            } else {
                                // An unsettled member has no sign word or labels, so those views
                                // are hidden and the head image serves as background; only the two
                                // base tabs remain.
                                layFelx.setVisibility(View.INVISIBLE);
                                tvSignWord.setVisibility(View.INVISIBLE);
                                GlideUtils.getInstance().loadColorFilterImageView(context,
                                        TextUtils.getImgUrl(model.getData().getMemberInfo().getHeadImg()), imgBg);
                            }
                        } else {//别人页面
                            // The server's isFocus value becomes focusId; the icon shows as
                            // followed only when the user is logged in and the value is non-empty.
                            focusId = model.getData().getIsFocus();
                            if (MyPreUtil.getIsLogin() && !TextUtils.isNull(focusId)) {
                                imgFollow.setImageResource(R.mipmap.ic_guznzhu_yes);
                            } else {
                                imgFollow.setImageResource(R.mipmap.ic_guanzhu_no);
                            }
                            if (model.getData().getIsSettlein() == 1) {
                                layFelx.setVisibility(View.VISIBLE);
                                tvSignWord.setVisibility(View.VISIBLE);
                                tvSignWord.setText(model.getData().getSettleinInfo().getSignWord());
                                GlideUtils.getInstance().loadColorFilterImageView(context,
                                        TextUtils.getImgUrl(model.getData().getSettleinInfo().getMainPicture()), imgBg);
                                String type = model.getData().getSettleinInfo().getClassifyLabel();
                                if (!TextUtils.isNull(type)) {
                                    String[] labels = type.split(",");
                                    for (String name : labels) {
                                        addFelx(name);
                                    }
                                }
                                // Another member's settled page always gets personal data and
                                // self-introduction, then one tab for each section whose flag is
                                // non-zero. That gives 4 to 9 tabs in all; for example, with only
                                // getIsgzjy and getIsdbzp non-zero it has 6.
                                list_title.add("个人资料");
                                list_fragment.add(PersonalDataFragment.newInstance(model.getData()));
                                list_title.add("自我介绍");
                                list_fragment.add(IntroductionFragment.newInstance(model.getData()));

                                if (model.getData().getIsgzjy() != 0) {
                                    list_title.add("工作经验");
                                    list_fragment.add(WorkDetailFragment.newInstance("" + model.getData().getSettleinInfo().getSettleinId(),
                                            "1", "" + model.getData().getMemberInfo().getMemberId()));
                                }
                                if (model.getData().getIsyyjl() != 0) {
                                    list_title.add("演艺经历");
                                    list_fragment.add(WorkDetailFragment.newInstance("" + model.getData().getSettleinInfo().getSettleinId(),
                                            "2", "" + model.getData().getMemberInfo().getMemberId()));
                                }
                                if (model.getData().getIsxmjy() != 0) {
                                    list_title.add("项目经验");
                                    list_fragment.add(WorkDetailFragment.newInstance("" + model.getData().getSettleinInfo().getSettleinId(),
                                            "3", "" + model.getData().getMemberInfo().getMemberId()));
                                }

                                if (model.getData().getIsdbzp() != 0) {
                                    list_title.add("代表作品");
                                    list_fragment.add(PaintingsFragment.newInstance("" + model.getData().getSettleinInfo().getSettleinId(),
                                            "1", "" + model.getData().getMemberInfo().getMemberId()));
                                }
                                if (model.getData().getIsshjx() != 0) {
                                    list_title.add("获奖经历");
                                    list_fragment.add(PaintingsFragment.newInstance("" + model.getData().getSettleinInfo().getSettleinId(),
                                            "2", "" + model.getData().getMemberInfo().getMemberId()));
                                }


                            } else {
                                layFelx.setVisibility(View.INVISIBLE);
                                tvSignWord.setVisibility(View.INVISIBLE);
                                // Draws the head image with loadBurlImageView, while the own
                                // unsettled branch uses loadColorFilterImageView.
                                GlideUtils.getInstance().loadBurlImageView(context,
                                        TextUtils.getImgUrl(model.getData().getMemberInfo().getHeadImg()), imgBg);
                            }

                        }
                        // Reached by every branch that did not return on 401, after all tabs have
                        // been added.
                        setPager(list_title, list_fragment);
                    }
                });
    }

    /**
     * Deletes the follow record identified by focusId. On success the icon flips to not-followed,
     * focusId is emptied so the next tap follows again, and a MeaageEvent with "2" and the parsed
     * member id is posted. Integer.parseInt throws if memberId is not numeric.
     */
    private void setCanalFollow(final String memberId, final String isFocus, final String token) {
        OkHttpUtils.post().url("https://www.app.example/v1/api/mobile/focus/delFocus?access_token=" + token)
                .tag(this)
                .addParams("focusId", isFocus)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        if (model.getCode() == 401) {//token 失效
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    // The retry uses the token from the login callback, not the
                                    // one that just failed.
                                    setCanalFollow(memberId, isFocus, token);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else if (model.getError() == 0) {
                            ToastUtil.showSuccessToast(context, model.getMessage());
                            imgFollow.setImageResource(R.mipmap.ic_guanzhu_no);
                            focusId = "";
                            EventBus.getDefault().post(new MeaageEvent("2", Integer.parseInt(memberId)));
                        } else {
                            // A non-zero error other than 401 only shows the server message;
                            // focusId and the icon stay as they were.
                            ToastUtil.showinfoToast(context, model.getMessage());
                        }
                    }
                });
    }

    /**
     * Adds a follow record for memberId. On success the returned focus id becomes focusId so a
     * later tap can delete it, and a MeaageEvent carrying "1", that id and the parsed member id is
     * posted.
     */
    private void setFollow(final String memberId, final String token) {
        OkHttpUtils.post()
                .url("https://www.app.example/v1/api/mobile/focus/addFocus?access_token=" + token)
                .tag(this)
                .addParams("Focuser.memberId", memberId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        FocusModel model = GsonUtil.GsonToBean(response, FocusModel.class);
                        if (model.getCode() == 401) {//token 失效
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    setFollow(memberId, token);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else if (model.getError() == 0) {
                            ToastUtil.showSuccessToast(context, model.getMessage());
                            imgFollow.setImageResource(R.mipmap.ic_guznzhu_yes);
                            focusId = "" + model.getData().getFocusId();
                            EventBus.getDefault().post(new MeaageEvent("1", focusId, Integer.parseInt(memberId)));
                        } else {
                            ToastUtil.showinfoToast(context, model.getMessage());
                        }
                    }
                });
    }


    /**
     * Acts only on the picker's CHOOSE_REQUEST; a pick that returns null data does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (null != data) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Uses the compressed path of the first selected item; an empty selection list
                    // would make get(0) throw IndexOutOfBoundsException.
                    String path = selectList.get(0).getCompressPath();
                    // settleinId is set only by the right-icon tap on one's own settled page;
                    // without it no upload starts and a retry toast is shown.
                    if (!TextUtils.isNull(settleinId)) {
                        ossService.uploadImage(path);
                    } else {
                        ToastUtil.showErrorToast(context, "请稍后重试");
                    }
                }
                break;
        }
    }

    /**
     * Saves the uploaded URL as the settled main picture. The background reloads from mainPicture
     * only when error is 0, but the server message is toasted in both outcomes. A 401 retries with
     * the fresh token, the same URL and the same settleinId.
     */
    private void requestImg(final String mainPicture, final String token, final String settleinId) {
        OkHttpUtils.post().url("https://www.app.example/v1/api/mobile/settlein/reMainImg?access_token=" + token)
                .tag(this)
                .addParams("settleinId", settleinId)
                .addParams("mainPicture", mainPicture)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        if (model.getCode() == 401) {//token 失效
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    requestImg(mainPicture, token, settleinId);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else {
                            if (model.getError() == 0) {
                                GlideUtils.getInstance().loadColorFilterImageView(context, mainPicture, imgBg);
                            }
                            ToastUtil.showinfoToast(context, model.getMessage());
                        }
                    }
                });

    }

    /**
     * Fewer than five titles share the width equally; five or more keep their own widths. For
     * example, the 2 tabs of an unsettled member get equal spacing, and the 10 tabs of one's own
     * settled page do not.
     */
    private void setPager(List<String> list_title, List<Fragment> list_fragment) {
        if (list_title.size() < 5) {
            layTab.setTabSpaceEqual(true);
        } else {
            layTab.setTabSpaceEqual(false);
        }
        // The adapter receives the fragments and the titles in matching order, which the paired
        // adds in requestData keep.
        pager.setAdapter(new MyHomeTabPageAdapter(getSupportFragmentManager(), list_fragment, list_title));
        layTab.setViewPager(pager);
    }

    /**
     * Builds one white label chip with text size 10 (sp, as TextView.setTextSize(float) uses) and
     * 10/5 pixel relative padding, then appends it to the flex layout.
     */
    private void addFelx(String name) {
        FlexboxLayout.LayoutParams lp = TextUtils.toLayoutParams(MyHomepageActivity.this);
        TextView textView = TextUtils.createFlexItemTextView(name, MyHomepageActivity.this, R.drawable.bg_fillet_transparent);
        textView.setTextSize(10);
        textView.setTextColor(Color.WHITE);
        ViewCompat.setPaddingRelative(textView, 10, 5, 10, 5);
        textView.setLayoutParams(lp);
        layFelx.addView(textView);
    }

    /**
     * Launch helper; the extra key must match the "memberId" key that initView reads.
     */
    public static void startActivity(Context context, String memberId) {
        Intent intent = new Intent(context, MyHomepageActivity.class);
        intent.putExtra("memberId", memberId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btn_call)
    public void onViewClicked() {
        if (MyPreUtil.getIsLogin()) {
            if (!TextUtils.isNull(em_chat)) {
                startActivity(new Intent(context, ChatActivity.class)
                        .putExtra("chatType", 1)
                        .putExtra("userId", em_chat));
            } else {
                ToastUtil.showinfoToast(MyHomepageActivity.this, "没有获取到对方的信息");
            }
        } else {
            ToastUtil.showinfoToast(MyHomepageActivity.this, "请先登录");
        }

    }
}
