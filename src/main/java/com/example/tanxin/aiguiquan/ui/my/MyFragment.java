/*
 * Builds the profile tab. initView reads the cached login state, flags and credentials from
 * MyPreUtil, fills the header (nickname, verification badge, round avatar) and builds a grid of
 * menu entries. Each entry is routed by its display name, and logged-out users are sent to
 * LoginActivity. Scrolling the NestedScrollView drives an ExpectAnim that shrinks and repositions
 * the header. EventBus subscribers keep islogin, the header and the item badges in step with
 * login, logout and verification events; the fragment registers in initView and unregisters in
 * onDestroy. Avatar changes come from the picker result or a bundled preset image and are uploaded
 * by updateHeadimg, which, like queryIsSettled, logs in again and retries when the server answers
 * with code 401.
 */
package com.example.tanxin.aiguiquan.ui.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.data.AttestEvent;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.data.IsFlagEvent;
import com.example.tanxin.aiguiquan.data.IsLoginEvent;
import com.example.tanxin.aiguiquan.data.MyInfoModel;
import com.example.tanxin.aiguiquan.data.UpdateImgModel;
import com.example.tanxin.aiguiquan.ui.login.LoginActivity;
import com.example.tanxin.aiguiquan.ui.login.RegisterActivity;
import com.example.tanxin.aiguiquan.ui.message.utils.UserInfoCacheSvc;
import com.example.tanxin.aiguiquan.ui.my.account.activity.AttestActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyFollowActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyHomepageActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyNoticeActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.UpdateNameActivity;
import com.example.tanxin.aiguiquan.ui.my.account.activity.UpdatePsdActivity;
import com.example.tanxin.aiguiquan.ui.my.account.model.MySettledInfo;
import com.example.tanxin.aiguiquan.ui.my.adapter.HeadimgAdapter;
import com.example.tanxin.aiguiquan.ui.my.adapter.MyAllItemAdapter;
import com.example.tanxin.aiguiquan.ui.my.model.AllItem;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.AddLiteNoticeActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.AddNoticeActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.AddRecruitActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.AddUltmateNoticeActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.DownloadRecruitActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.MyRecruitActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.ReceivedRecruitActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.AddResumeActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.AddSettledActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.DeliveryRecordActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.MyResumeActivity;
import com.example.tanxin.aiguiquan.ui.my.setting.AboutActivity;
import com.example.tanxin.aiguiquan.ui.my.setting.CheckUpdateActivity;
import com.example.tanxin.aiguiquan.ui.my.setting.ContactusActivity;
import com.example.tanxin.aiguiquan.ui.my.setting.FeedbackActivity;
import com.example.tanxin.aiguiquan.util.FunctionManager;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.ImageUtils;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.SaveBitmap;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.util.Utils;
import com.example.tanxin.aiguiquan.widget.MyBaseDialog;
import com.example.tanxin.aiguiquan.widget.MyBottomSheetDialog;
import com.example.tanxin.aiguiquan.widget.NoScrollGridLayoutManager;
import com.example.tanxin.aiguiquan.widget.WaveView;
import com.github.florent37.expectanim.ExpectAnim;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tanxin.imagebrowerloder.PhotoActivity;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.github.florent37.expectanim.core.Expectations.belowOf;
import static com.github.florent37.expectanim.core.Expectations.centerHorizontalInParent;
import static com.github.florent37.expectanim.core.Expectations.height;
import static com.github.florent37.expectanim.core.Expectations.leftOfParent;
import static com.github.florent37.expectanim.core.Expectations.sameCenterVerticalAs;
import static com.github.florent37.expectanim.core.Expectations.scale;
import static com.github.florent37.expectanim.core.Expectations.toRightOf;
import static com.github.florent37.expectanim.core.Expectations.topOfParent;

public class MyFragment extends BaseFragment {

    @BindView(R.id.imgHead)
    ImageView imgHead;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.lay_head)
    RelativeLayout layHead;
    @BindView(R.id.recycle_allItem)
    RecyclerView recycleAll;
    @BindView(R.id.nologin)
    LinearLayout nologin;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_renzheng)
    ImageView imgRenzheng;
    @BindView(R.id.my_scroll)
    NestedScrollView myScroll;
    @BindView(R.id.view_wave)
    WaveView viewWave;
    @BindView(R.id.background)
    View background;
    @BindView(R.id.lay_zong)
    FrameLayout layZong;
    /**
     * Rebuilt by every setAmin call and driven only by the scroll listener that setAmin installs,
     * so it always reflects the view positions at the time of the last rebuild.
     */
    private ExpectAnim expectAnimMove;

    /**
     * Badge flags for the notice, verification and received-resume entries; loaded once in
     * initView and handed to the adapter, while IsFlagEvent updates the adapter and preferences
     * directly rather than these fields.
     */
    private boolean isNotice;
    private boolean isAttess;
    private boolean isGetRec;
    /**
     * Gate for every login-only action in the menu and header; set from preferences in initView
     * and afterwards changed only by the IsLoginEvent subscriber.
     */
    private boolean islogin;
    private MyAllItemAdapter allItemAdapter;
    /**
     * Token and stored credentials used for avatar uploads; a 401 retry passes the fresh token
     * straight into the retried call, so this field changes only when a MyInfoModel event arrives.
     */
    private String token;
    private HeadimgAdapter headadapter;
    /**
     * Shared progress dialog for avatar uploads; the logout and avatar handlers declare their own
     * parameter or local named dialog, which hides this field inside those blocks.
     */
    private ProgressDialog dialog;
    private String headurl;

    /**
     * Target heights for the collapsed header background and the wave view in the scroll
     * animation.
     */
    @BindDimen(R.dimen.height)
    int height;
    @BindDimen(R.dimen.wavaheight)
    int wavaheight;
    private String phone;
    private String psd;


    public MyFragment() {
        // Required empty public constructor
    }

    /**
     * The isNewest value must be supplied here, because setRecycleAll and the update entry read it
     * from the arguments and call equals on it, so a fragment built with the bare constructor has
     * no arguments to read.
     */
    public static MyFragment newInstance(String isNewest) {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        args.putString("isNewest", isNewest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {
        // Registering before anything else means login, verification and badge events posted while
        // the screen is being set up are delivered to the subscribers below.
        EventBus.getDefault().register(this);
        dialog = new ProgressDialog(context);
        islogin = MyPreUtil.getIsLogin();
        isNotice = MyPreUtil.getIsNotice();
        isAttess = MyPreUtil.getIsAttess();
        isGetRec = MyPreUtil.getIsGetRec();
        token = MyPreUtil.getToken();
        phone = MyPreUtil.getAccount();
        psd = MyPreUtil.getPassword();
        // The header is filled from cached preference values here; once the user logs in later,
        // the MyInfoModel event fills it from the server response instead.
        if (islogin) {
            tvName.setVisibility(View.VISIBLE);
            imgRenzheng.setVisibility(View.VISIBLE);
            nologin.setVisibility(View.INVISIBLE);
            tvName.setText(MyPreUtil.getNickName());
            // Enterprise verification takes priority: with enterprise status 1 and personal status
            // 1 the firm badge is shown, and personal status 1 alone gives the personal badge. Any
            // other combination shows the unverified icon.
            if (MyPreUtil.getEnteAuthStatus() == 1) {
                imgRenzheng.setImageResource(R.mipmap.ic_attest_firm);
            } else if (MyPreUtil.getPersonAuthStatus() == 1) {
                imgRenzheng.setImageResource(R.mipmap.ic_attest_personal);
            } else {
                imgRenzheng.setImageResource(R.mipmap.ic_attest_no);
            }
            headurl = MyPreUtil.getimghead();
            GlideUtils.getInstance().loadCricleImage(context, headurl, imgHead);
        } else {
            GlideUtils.getInstance().loadCricleI0mage(context, R.mipmap.ic_logo_cirdetail, imgHead);
            tvName.setVisibility(View.INVISIBLE);
            imgRenzheng.setVisibility(View.INVISIBLE);
            nologin.setVisibility(View.VISIBLE);
        }
        // The animation must be built after the header views are bound and filled, because the
        // targets such as toRightOf(tvName) use their current positions.
        setAmin();
        setRecycleAll();
    }

    /**
     * Builds the grid from MyFragmentData.getAllItem, sets the three badge flags and the update
     * marker on the adapter, and installs the click router.
     */
    private void setRecycleAll() {
        List<AllItem> allItemList = MyFragmentData.getAllItem();
        allItemAdapter = new MyAllItemAdapter(R.layout.item_my, R.layout.item_my_head, allItemList);
        // Four columns; nested scrolling is turned off below so that the outer NestedScrollView
        // does all scrolling and its listener keeps receiving the offsets that drive the header
        // animation.
        NoScrollGridLayoutManager layoutManager = new NoScrollGridLayoutManager(context, 4);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recycleAll.setLayoutManager(layoutManager);
        recycleAll.setHasFixedSize(true);
        recycleAll.setNestedScrollingEnabled(false);
        // Inflated against the RecyclerView's parent only to get layout params; passing false
        // leaves attaching the view to the adapter.
        allItemAdapter.addHeaderView(getActivity().getLayoutInflater().inflate(R.layout.header_myitem, (ViewGroup) recycleAll.getParent(), false));
        recycleAll.setAdapter(allItemAdapter);
        allItemAdapter.isShowNotice(isNotice);
        allItemAdapter.isShowAttest(isAttess);
        allItemAdapter.isShowGetResume(isGetRec);
        // An isNewest value of "0" turns on the adapter's check marker for the update entry; any
        // other string turns it off.
        allItemAdapter.isShowCheck(getArguments().getString("isNewest").equals("0"));

        //recycle的点击事件
        allItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Entries whose t is null do nothing when clicked; the adapter is given a separate
                // head layout for them.
                AllItem allItem = (AllItem) adapter.getData().get(position);
                if (allItem.t != null) {
                    // Routing depends on the exact display text of each entry, so renaming an
                    // entry in MyFragmentData without changing the matching case leaves that entry
                    // doing nothing.
                    switch (allItem.t.getName()) {
                        case "修改昵称":
                            if (islogin) {
                                Intent intent = new Intent(context, UpdateNameActivity.class);
                                intent.putExtra("name", tvName.getText().toString().trim());
                                // Request code 1000 is matched in onActivityResult, which copies
                                // the returned name into the header.
                                startActivityForResult(intent, 1000);
                            } else {
                                // Before opening the login screen the page is scrolled to the top,
                                // which puts the header animation back in its expanded state.
                                myScroll.fullScroll(ScrollView.FOCUS_UP);
                                startActivity(new Intent(context, LoginActivity.class));
                            }
                            break;
                        case "修改密码":
                            // This goes through the one-argument startActivity overload below, so
                            // the login check is applied there rather than in this case.
                            startActivity(UpdatePsdActivity.class);
                            break;
                        case "消息通知":
                            startActivity(MyNoticeActivity.class);
                            break;
                        case "实名认证":
                            startActivity(AttestActivity.class);
                            break;
                        case "入驻爱贵圈":
                            if (islogin) {
                                // Logged-in users are checked on the server first; queryIsSettled
                                // decides whether to show the homepage or the settle-in form.
                                queryIsSettled(MyPreUtil.getToken());
                            } else {
                                myScroll.fullScroll(ScrollView.FOCUS_UP);
                                startActivity(new Intent(context, LoginActivity.class));
                            }
                            break;
                        case "我的关注":
                            startActivity(MyFollowActivity.class);
                            break;
                        case "添加简历":
                            startActivity(AddResumeActivity.class);
                            break;
                        case "投递记录":
                            startActivity(DeliveryRecordActivity.class);
                            break;
                        case "我的简历":
                            startActivity(MyResumeActivity.class);
                            break;
                        case "收到的简历":
                            startActivity(ReceivedRecruitActivity.class);
                            break;
                        case "已下载简历":
                            startActivity(DownloadRecruitActivity.class);
                            break;
                        case "发布招聘":
                            startActivity(AddRecruitActivity.class);
                            break;
                        case "我的招聘":
                            startActivity(MyRecruitActivity.class);
                            break;
                        case "发布通告":
                            startActivity(AddNoticeActivity.class);
                            break;
                        case "通告精简版":
                            startActivity(AddLiteNoticeActivity.class);
                            break;
                        case "通告升级版":
                            startActivity(AddUltmateNoticeActivity.class);
                            break;
                        case "添加艺人卡":
                            if (islogin) {
                                MyResumeActivity.startActivity(context, "1");
                            } else {
                                myScroll.fullScroll(ScrollView.FOCUS_UP);
                                startActivity(new Intent(context, LoginActivity.class));
                            }
                            break;
                        case "我的主页":
                            if (islogin) {
                                MyHomepageActivity.startActivity(context, MyPreUtil.getMemberId());
                            } else {
                                myScroll.fullScroll(ScrollView.FOCUS_UP);
                                startActivity(new Intent(context, LoginActivity.class));
                            }
                            break;
                        case "检查更新":
                            // The raw isNewest argument is forwarded unchanged to the update
                            // screen.
                            CheckUpdateActivity.startActivity(context, getArguments().getString("isNewest"));
                            break;
                        case "建议反馈":
                            startActivity(new Intent(context, FeedbackActivity.class));
                            break;
                        case "用户协议":
                            AboutActivity.startActivity(context, "用户协议", "http://www.demo-app.example/public/mobileAgreement");
                            break;
                        case "联系我们":
                            startActivity(new Intent(context, ContactusActivity.class));
                            break;
                        case "关于我们":
                            AboutActivity.startActivity(context, "关于我们", "http://www.demo-app.example/public/aboutUs");
                            break;
                        case "退出登录":
                            // Logged-in users get a confirmation dialog; logged-out users are sent
                            // to the login screen, the same as the other gated entries.
                            if (islogin)
                                new MyBaseDialog.Builder(context)
                                        .setTitle("退出")
                                        .setContent("退出当前登录帐号")
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                final ProgressDialog pd = new ProgressDialog(context);
                                                pd.setMessage("正在退出登录..");
                                                pd.setCanceledOnTouchOutside(false);
                                                pd.show();
                                                // The logout result comes back through a callback,
                                                // and both outcomes are posted to the UI thread with
                                                // runOnUiThread before the progress dialog or views
                                                // are touched.
                                                EMClient.getInstance().logout(true, new EMCallBack() {
                                                    @Override
                                                    public void onSuccess() {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                pd.dismiss();
                                                                // Order matters: the push alias is removed using the
                                                                // member id, and then IsLoginEvent(false) flips
                                                                // islogin through this fragment's own subscriber.
                                                                // Only after that does outLogin clear the stored
                                                                // preferences and reset the header.
                                                                MiPushClient.unsetAlias(context, MyPreUtil.getMemberId(), null);
                                                                EventBus.getDefault().post(new IsLoginEvent(false));
                                                                myScroll.fullScroll(ScrollView.FOCUS_UP);
                                                                ToastUtil.showSuccessToast(context, "退出登录成功");
                                                                outLogin();
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onError(int i, String s) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                pd.dismiss();
                                                                ToastUtil.showErrorToast(context, "退出登录失败");
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onProgress(int i, String s) {

                                                    }
                                                });
                                                // This dismisses the confirmation dialog passed to
                                                // onClick, not the upload progress dialog field, so
                                                // the confirmation closes while logout is still in
                                                // progress.
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create().show();
                            else {
                                startActivity(LoginActivity.class);
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Overload used by the menu router: it opens cls only when logged in, and otherwise scrolls to
     * the top and opens the login screen.
     */
    public void startActivity(Class<?> cls) {
        if (islogin) {
            startActivity(new Intent(context, cls));
        } else {
            myScroll.fullScroll(ScrollView.FOCUS_UP);
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Asks the server whether the member has settled in, sending the token as a query parameter. A
     * 401 code triggers a fresh login with the stored account and password and then repeats this
     * call with the new token. An error value of 0 opens the member's homepage; any other result
     * opens AddSettledActivity.
     */
    private void queryIsSettled(String token) {
        OkHttpUtils.post()
                .url("https://www.demo-app.example/v1/api/mobile/settlein/mySettlein" + "?access_token=" + token)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception message is appended to the toast text as it is.
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The parsed model is used directly, so the body must parse into a
                        // MySettledInfo for the code checks below.
                        MySettledInfo info = GsonUtil.GsonToBean(response, MySettledInfo.class);
                        if (info.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    queryIsSettled(token);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else if (info.getError() == 0) {
                            MyHomepageActivity.startActivity(context, MyPreUtil.getMemberId());
                        } else {
                            startActivity(new Intent(context, AddSettledActivity.class));
                        }
                    }
                });
    }

    /**
     * Defines the fully collapsed layout: the head block moves to the top-left with 10dp margins
     * at 30% scale, the background shrinks to the height dimension, and the name, login prompt and
     * badge line up on the head block's vertical centre. The wave view sits below the background.
     * ExpectAnim interpolates between the current layout and this one as its percent changes.
     */
    private void setAmin() {
        expectAnimMove = new ExpectAnim()
                .expect(layHead)
                .toBe(
                        topOfParent().withMarginDp(10),
                        leftOfParent().withMarginDp(10),
                        scale(0.3f, 0.3f)
                )
                .expect(background)
                .toBe(
                        height(height).withGravity(Gravity.CENTER, Gravity.TOP)
                )
                .expect(nologin)
                .toBe(
                        centerHorizontalInParent(),
                        sameCenterVerticalAs(layHead)
                )
                .expect(tvName)
                .toBe(
                        centerHorizontalInParent(),
                        sameCenterVerticalAs(layHead)
                )
                .expect(imgRenzheng)
                .toBe(
                        toRightOf(tvName),
                        sameCenterVerticalAs(layHead)
                )
                .expect(viewWave)
                .toBe(
                        height(wavaheight),
                        belowOf(background)
                )
                .toAnimation();


        // Each setAmin call installs a new listener, which replaces the previous one, so only the
        // latest animation is driven.
        myScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scroll offset is mapped to animation progress with a 1.5 factor over the value
                // NestedScrollView reports from getMaxScrollAmount, not the content's full scroll
                // range. For example, with a reported amount of 600, scrollY 200 gives 0.5 and
                // scrollY 400 gives 1.0.
                float percent = scrollY * 1.5f / v.getMaxScrollAmount();
                expectAnimMove.setPercent(percent);
            }
        });
    }

    /**
     * Resets the header to the logged-out look and clears the "AiGuiQuan" preference file; islogin
     * is not changed here and relies on the IsLoginEvent posted before this call.
     */
    public void outLogin() {
        PreferencesUtil.cleandata(context, "AiGuiQuan");//清除在preference里保存的信息
        tvName.setVisibility(View.INVISIBLE);
        imgRenzheng.setVisibility(View.INVISIBLE);
        nologin.setVisibility(View.VISIBLE);
        // Uses a different logo resource from the logged-out branch of initView.
        GlideUtils.getInstance().loadCricleI0mage(context, R.mipmap.ic_logo_deteil, imgHead);
    }


    /**
     * Fired after a login. The token comes from the event and the account and password are reread
     * from preferences; the avatar is read from preferences while the name and badges come from
     * the event data. The same firm-then-personal priority as initView applies. setAmin is called
     * again because the header contents changed size and position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MyInfoModel info) {
        token = info.getToken();
        phone = MyPreUtil.getAccount();
        psd = MyPreUtil.getPassword();
        GlideUtils.getInstance().loadCricleImage(context, MyPreUtil.getimghead(), imgHead);
        tvName.setVisibility(View.VISIBLE);
        imgRenzheng.setVisibility(View.VISIBLE);
        nologin.setVisibility(View.INVISIBLE);
        tvName.setText(info.getData().getUserInfo().getNickName());
        if (info.getData().getUserInfo().getEnteAuthStatus() == 1) {
            imgRenzheng.setImageResource(R.mipmap.ic_attest_firm);
        } else if (info.getData().getUserInfo().getPersonAuthStatus() == 1) {
            imgRenzheng.setImageResource(R.mipmap.ic_attest_personal);
        } else {
            imgRenzheng.setImageResource(R.mipmap.ic_attest_no);
        }
        setAmin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IsLoginEvent info) {
        // This is the only place islogin changes after initView, so every gated action depends on
        // this event being posted on login and logout.
        this.islogin = info.isLogin;
    }

    /**
     * Refreshes only the badge, using the same priority as initView: enterprise status 1 first,
     * then personal status 1, otherwise unverified.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AttestEvent info) {
        if (info.getEnteAuthStatus() == 1) {
            imgRenzheng.setImageResource(R.mipmap.ic_attest_firm);
        } else if (info.getPersonAuthStatus() == 1) {
            imgRenzheng.setImageResource(R.mipmap.ic_attest_personal);
        } else {
            imgRenzheng.setImageResource(R.mipmap.ic_attest_no);
        }
    }

    /**
     * Flag 1 updates the notice badge, flag 2 the verification badge and flag 3 the
     * received-resume badge. Each case updates the adapter and persists the value so that the next
     * initView starts with it; other flag values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IsFlagEvent info) {
        switch (info.getFlag()) {
            case 1:
                allItemAdapter.isShowNotice(info.islag());
                MyPreUtil.setIsNotice(info.islag());
                break;
            case 2:
                allItemAdapter.isShowAttest(info.islag());
                MyPreUtil.setIsAttess(info.islag());
                break;
            case 3:
                allItemAdapter.isShowGetResume(info.islag());
                MyPreUtil.setIsGetRec(info.islag());
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A cancelled pick returns null data and is skipped. Otherwise the compressed path of
            // the first selected item is uploaded with the current token and credentials.
            case PictureConfig.CHOOSE_REQUEST:
                if (data != null) {
                    List<LocalMedia> selectList1 = PictureSelector.obtainMultipleResult(data);
                    // Only the first selection is used; the picker is opened for a single image.
                    LocalMedia localMedia = selectList1.get(0);
                    String path = localMedia.getCompressPath();
                    updateHeadimg(path, token, phone, psd);
                }
                break;
            // The name extra is read only when the result is RESULT_OK; the animation is rebuilt
            // because the badge is positioned to the right of the name text.
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    tvName.setText(data.getStringExtra("name"));
                    setAmin();
                }
                break;
        }
    }

    /**
     * Public hook that returns the page to the top and so expands the header again.
     */
    public void rollRecycle() {
        myScroll.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Uploads the file as multipart field "file" with the token in the query string. On a 401 code
     * it logs in with the passed phone and password and calls itself again with the new token. On
     * an error value of 0 it stores and shows the new avatar; any other result only shows the
     * server message.
     */
    private void updateHeadimg(final String path, final String tocken, final String phone, final String psd) {
        File file = new File(path);
        OkHttpUtils.post()
                .url("https://www.demo-app.example/v1/api/mobile/member/reHeadImg" + "?access_token=" + tocken)
                .addFile("file", file.getName(), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ToastUtil.showErrorToast(context, "上传失败" + e.getMessage());
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress is a fraction from 0 to 1 shown on a 0 to 100 scale; for
                        // example 0.42 shows 42. The dialog is configured and shown on each update
                        // below 1 and dismissed when progress reaches 1.
                        if (progress < 1) {
                            dialog.setMessage("上传中,请稍后...");
                            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setMax(100);
                            dialog.setProgress((int) (progress * 100));
                            dialog.show();
                        } else {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UpdateImgModel model = GsonUtil.GsonToBean(response, UpdateImgModel.class);
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, phone, psd);
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    updateHeadimg(path, token, phone, psd);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else if (model.getError() == 0) {
                            // The cache directory is cleared before the new URL is loaded.
                            Utils.clearCacheDirFile(getActivity());
                            ToastUtil.showSuccessToast(context, model.getMessage());
                            // The returned head image path goes through repalaceImgUrl and gets
                            // the site host prefixed. The full URL is saved to preferences, loaded
                            // into the header and written into the chat user cache together with
                            // the stored id and nickname.
                            headurl = "http://www.demo-app.example" + TextUtils.repalaceImgUrl(model.getData().getHeadImg());
                            MyPreUtil.setimghead(headurl);
                            GlideUtils.getInstance().loadCricleImage(context, headurl, imgHead);
                            UserInfoCacheSvc.createOrUpdate(MyPreUtil.getAiGuiQuanId(), MyPreUtil.getNickName(), headurl);
                        } else {
                            ToastUtil.showinfoToast(context, model.getMessage());
                        }
                    }
                });
    }

    /**
     * Login and register scroll to the top first, like the menu's login redirects; the avatar
     * opens a bottom sheet for logged-in users and the login screen otherwise.
     */
    @OnClick({R.id.tv_register, R.id.tv_login, R.id.imgHead})
    public void onClick(View view) {
        switch (view.getId()) {
            //登录和注册
            case R.id.tv_register:
                myScroll.fullScroll(ScrollView.FOCUS_UP);
                startActivity(new Intent(context, RegisterActivity.class));
                break;
            case R.id.tv_login:
                myScroll.fullScroll(ScrollView.FOCUS_UP);
                startActivity(new Intent(context, LoginActivity.class));
                break;
            case R.id.imgHead:
                if (islogin) {
                    final MyBottomSheetDialog dialog = new MyBottomSheetDialog(context);
                    View itemview = LayoutInflater.from(context).inflate(R.layout.dalog_sex, null);
                    itemview.findViewById(R.id.tv_xiangce).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Opens the image picker from this fragment; its result comes back to
                            // onActivityResult under PictureConfig.CHOOSE_REQUEST and is uploaded
                            // from there.
                            FunctionManager.getSingleImage(MyFragment.this, true, 1, 1);
                        }
                    });
                    // Replaces the first sheet with a second one holding a four-column grid of
                    // bundled preset avatars from MyFragmentData.getImghead.
                    itemview.findViewById(R.id.tv_paizao).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            final MyBottomSheetDialog dialogchild = new MyBottomSheetDialog(context);
                            View itemview = LayoutInflater.from(context).inflate(R.layout.dalog_head, null);
                            RecyclerView recycle = (RecyclerView) itemview.findViewById(R.id.recycle);
                            recycle.setLayoutManager(new GridLayoutManager(context, 4));
                            headadapter = new HeadimgAdapter(MyFragmentData.getImghead());
                            recycle.setAdapter(headadapter);
                            headadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // The drawable resource id for the chosen preset is read from
                                    // the item's getError value.
                                    final CodeModel data = (CodeModel) adapter.getData().get(position);
                                    // Converting and saving the bitmap runs on a new thread. It
                                    // writes avater.png under SaveBitmap.PATH, overwriting any
                                    // earlier one, and then uploads that path with the fragment's
                                    // current token and credentials.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Bitmap bitmap = ImageUtils.getInstance().drawableToBitmap(context.getResources().getDrawable(data.getError()));
                                            SaveBitmap.saveMyBitmap(context, bitmap, "avater");
                                            String imgpath = SaveBitmap.PATH + "/avater.png";
                                            updateHeadimg(imgpath, token, phone, psd);
                                            dialogchild.dismiss();
                                        }
                                    }).start();
                                }
                            });
                            dialogchild.setContentView(itemview);
                            dialogchild.show();
                        }
                    });
                    itemview.findViewById(R.id.tv_bigimage).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty stored URL only shows an error toast. Otherwise the URL
                            // goes through repalaceImgUrl and gets the host prefix, and the
                            // avatar's on-screen rectangle is passed to PhotoActivity with the
                            // image so the viewer knows where the image is on screen.
                            String url = MyPreUtil.getimghead();
                            if (TextUtils.isNull(url)) {
                                ToastUtil.showErrorToast(context, "没有获取到头像信息，请重试");
                            } else {
                                ArrayList<PhotoInfo> list = new ArrayList<>();
                                url = "http://www.demo-app.example" + TextUtils.repalaceImgUrl(url);
                                Rect rect = new Rect();
                                imgHead.getGlobalVisibleRect(rect);
                                list.add(new PhotoInfo(url, rect));
                                PhotoActivity.startActivity(context, list, 0);
                            }
                            dialog.dismiss();
                        }
                    });
                    itemview.findViewById(R.id.tv_cacal).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentView(itemview);
                    dialog.show();
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; until this runs the bus keeps a reference to
        // the fragment and keeps delivering events to its view-touching subscribers.
        EventBus.getDefault().unregister(this);
    }
}
