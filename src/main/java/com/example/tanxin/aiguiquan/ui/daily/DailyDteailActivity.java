/*
 * Shows one moment with its comment list, and lets the user follow the author, like the moment,
 * write a comment, reply to a comment and delete one. initView reads the intent extras, sets up
 * the list and the swipe refresh, and then calls onRefresh. The detail response rebuilds the
 * adapter, and getHeadview builds the moment header and wires its buttons. The follow id, the
 * current compose target and the cached keyboard measurements are fields shared by the click
 * handlers, updateKeyboard and the global layout listener. Each network call repeats itself with a
 * fresh token after a re-login when the server answers code 401.
 */
package com.example.tanxin.aiguiquan.ui.daily;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.ui.daily.model.AgreeModel;
import com.example.tanxin.aiguiquan.ui.daily.model.CommentConfig;
import com.example.tanxin.aiguiquan.ui.daily.model.CommentModel;
import com.example.tanxin.aiguiquan.ui.daily.model.DailyModel;
import com.example.tanxin.aiguiquan.ui.daily.model.MeaageEvent;
import com.example.tanxin.aiguiquan.ui.daily.model.Reply;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyHomepageActivity;
import com.example.tanxin.aiguiquan.ui.my.account.model.FocusModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.KeyboardUtils;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.SoftHideKeyBoardUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.MultiImageView;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.google.android.flexbox.FlexboxLayout;
import com.orhanobut.logger.Logger;
import com.tanxin.imagebrowerloder.PhotoActivity;
import com.tanxin.imagebrowerloder.bean.PhotoInfo;
import com.umeng.socialize.utils.DeviceConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态详情
 */
public class DailyDteailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * ButterKnife fills these view fields from the ids in the layout that setLayout returns.
     */
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.lay_swipe)
    SwipeRefreshLayout laySwipe;
    @BindView(R.id.bodyLayout)
    RelativeLayout bodyLayout;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.tv_send)
    Button tvSend;
    /**
     * The visibility of this bar is the flag for "a comment is being written". The list touch
     * listener, the back key and the keyboard observer all check it or change it through
     * updateKeyboard.
     */
    @BindView(R.id.editTextBodyLl)
    LinearLayout editTextBodyLl;
    /**
     * Replaced by a new instance on every successful detail load; delComment removes rows from
     * whichever instance is current.
     */
    private CommentAdapter adapter;
    /**
     * Holds the activity itself and is used as the Context for toasts and for starting other
     * screens.
     */
    private Context content;
    /**
     * Read from the intent once and sent with every detail request, so each refresh reloads the
     * same moment.
     */
    private String momentId;
    private int position;
    private LinearLayoutManager layoutManager;
    /**
     * Null until the first detail response builds the header. isShowdollow and onMessage restyle
     * whatever header view this field holds at that moment.
     */
    private TextView tv_follow;
    /**
     * setFollow stores the id returned by the server here, and setCanalFollow resets it to "". The
     * follow click handler reads it to decide between adding and cancelling.
     */
    private String focus = "";//关注id，为空表示未关注

    @Override
    protected int setLayout() {
        return R.layout.activity_daily_dteail;
    }

    /**
     * EventBus registration here is paired with the unregister in onDestroy. The first request is
     * started only after the list and the refresh listener are in place, because its response uses
     * both.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        content = this;
        EventBus.getDefault().register(this);//订阅
        SoftHideKeyBoardUtil.assistActivity(this);
        momentId = getIntent().getStringExtra("momentId");
        // The position extra arrives as a String (see startActivity) and must be a decimal number;
        // a null or non-numeric value makes parseInt throw NumberFormatException.
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();//结束Activity&从栈中移除该Activity
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recycle.setLayoutManager(layoutManager);
        // While the comment bar is open, the first touch on the list only closes it. Returning
        // true consumes that event, so the list does not scroll or click on it.
        recycle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (editTextBodyLl.getVisibility() == View.VISIBLE) {

                    updateKeyboard(View.GONE, null, "");
                    return true;
                }
                return false;
            }
        });
        laySwipe.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        laySwipe.setOnRefreshListener(this);
        // The initial load goes through the same path as a pull-to-refresh. The spinner is not
        // started for it; the callback's setRefreshing(false) simply has nothing to stop.
        onRefresh();
        // Installed once. The listener then runs on every global layout of bodyLayout for the life
        // of the activity.
        setViewTreeObserver();
    }

    /**
     * Called by the swipe gesture, by initView for the first load, and after a comment is sent
     * successfully.
     */
    @Override
    public void onRefresh() {
        requrstData(momentId);
    }

    /**
     * Fetches the moment and its comments with a GET request. The token is appended only when
     * logged in, so the screen also loads without an account. On code 401 it logs in again with
     * the stored account and password, then repeats this same request.
     */
    private void requrstData(final String momentId) {
        // 获取数据
        String url = "https://www.sample-site.example/mobile/moment/momentDetail";
        if (MyPreUtil.getIsLogin()) {
            url = url + "?access_token=" + MyPreUtil.getToken();
        }
        OkHttpUtils.get()
                .url(url)
                .tag(this)
                .addParams("momentId", momentId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Guarded because the response may arrive when the bound field is null.
                        if (laySwipe != null) {
                            laySwipe.setRefreshing(false);
                        }
                        ToastUtil.showErrorToast(content, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (laySwipe != null) {
                            laySwipe.setRefreshing(false);
                        }
                        Logger.i(response);
                        // The response is parsed before any check. The code 401 branch returns
                        // early and leaves the existing list untouched until the retried request
                        // completes.
                        CommentModel model = GsonUtil.GsonToBean(response, CommentModel.class);
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(content, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    requrstData(momentId);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(content, message);
                                }
                            });
                            return;
                        }
                        // The comment list becomes the adapter's data. The header added next
                        // occupies layout position 0, so the comment at data index i is shown at
                        // layout position i + 1.
                        adapter = new CommentAdapter(model.getData().getCommentInfo());
                        adapter.addHeaderView(getHeadview(recycle, model.getData().getMomentInfo()));
                        recycle.setAdapter(adapter);
                        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                                // The position the adapter passes here is used as an index into
                                // its data list, which holds only comments and not the header.
                                final CommentModel.DataBean.CommentInfoBean bean = (CommentModel.DataBean.CommentInfoBean) adapter.getData().get(position);
                                switch (view.getId()) {
                                    case R.id.img_head:
                                        MyHomepageActivity.startActivity(content, bean.getMember().getMemberId() + "");
                                        break;
                                    case R.id.tv_delete:

                                        //删除
                                        delComment(MyPreUtil.getToken(), "" + bean.getReplyId(), position);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                                //点击条目回复
                                final CommentModel.DataBean.CommentInfoBean bean = (CommentModel.DataBean.CommentInfoBean) adapter.getData().get(position);
                                CommentConfig config = new CommentConfig();
                                config.commentType = CommentConfig.Type.REPLY;
                                // Stored as the data index; the scrolling code adds 1 to skip the
                                // header row.
                                config.position = position;
                                config.momentId = bean.getMoment().getMomentId() + "";
                                // Reply type 1 is a top-level comment, matching the "1" that
                                // sendComment sends for PUBLIC. For a top-level comment, both ids
                                // are the clicked comment's own id. For a nested reply, the first
                                // id is the clicked comment's parent and the second is the clicked
                                // comment.
                                if (bean.getReplyType() == 1) {
                                    config.reply = new Reply(bean.getReplyId() + "", bean.getReplyId() + "");
                                } else {
                                    config.reply = new Reply(bean.getParent().getReplyId() + "", bean.getReplyId() + "");
                                }
                                // The hint names the person being answered. Opening the bar also
                                // measures the clicked row for the later scroll offset.
                                updateKeyboard(View.VISIBLE, config, "回复:" + bean.getMember().getNickName());

                            }
                        });
                    }
                });
    }

    /**
     * 加载动态内容的头部视图
     *
     * @param recycle 列表，其父控件作为布局参数的来源
     * @return 头部视图
     */
    private View getHeadview(RecyclerView recycle, CommentModel.DataBean.MomentInfoBean data) {
        // The RecyclerView's parent supplies the layout params, and attachToRoot is false because
        // the adapter attaches the header itself.
        View view = getLayoutInflater().inflate(R.layout.item_daily, (ViewGroup) recycle.getParent(), false);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // Kept in a field so later follow events can restyle the button. Each reload points it at
        // the newly inflated header.
        tv_follow = (TextView) view.findViewById(R.id.tv_follow);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        TextView tv_like = (TextView) view.findViewById(R.id.tv_like);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        ImageView img_head = (ImageView) view.findViewById(R.id.img_head);
        ImageView img_like = (ImageView) view.findViewById(R.id.img_like);
        FlexboxLayout lay_fex = (FlexboxLayout) view.findViewById(R.id.lay_fex);
        MultiImageView lay_imgMulti = (MultiImageView) view.findViewById(R.id.lay_imgMulti);
        tv_name.setText(data.getMember().getNickName());
        String url = "http://www.sample-site.example" + TextUtils.repalaceImgUrl(data.getMember().getHeadImg());
        GlideUtils.getInstance().loadCricleImage(content, url, img_head);
        // The server's create date is turned into a timestamp and then into display text.
        tv_time.setText(DateUtils.getDate(DateUtils.getTimeStamp(data.getCreateDate())));
        tv_content.setText(data.getContent());
        lay_fex.removeAllViewsInLayout();
        tv_like.setText(data.getAgreeNum() + "");
        tv_comment.setText(data.getReplyNum() + "");
        // Labels arrive comma-separated and each becomes one chip; for example "a,b" yields two
        // chips. A null or empty value hides the chip row.
        String type = data.getClassifyLabel();
        if (!TextUtils.isNull(type)) {
            lay_fex.setVisibility(View.VISIBLE);
            String[] label = type.split(",");
            for (String name : label) {
                TextUtils.addFelx(name, content, lay_fex, R.color.text9, R.drawable.bg_fillet_appcomtent);
            }
        } else {
            lay_fex.setVisibility(View.GONE);
        }
        /**
         *如果是自己的动态不显示关注按钮
         */
        String menberId = MyPreUtil.getMemberId();
        if (!TextUtils.isNull(menberId) && menberId.equals(data.getMember().getMemberId() + "")) {
            tv_follow.setVisibility(View.GONE);
        } else {
            tv_follow.setVisibility(View.VISIBLE);
        }
        // showImg is a comma-separated list of image paths, and each one becomes a full URL
        // through getImgUrl. With no images the grid is hidden.
        if (!TextUtils.isNull(data.getShowImg())) {
            lay_imgMulti.setVisibility(View.VISIBLE);
            String[] imgphoto = data.getShowImg().split(",");
            List<PhotoInfo> list = new ArrayList<>();
            for (int i = 0; i < imgphoto.length; i++) {
                list.add(new PhotoInfo(com.example.tanxin.aiguiquan.util.TextUtils.getImgUrl(imgphoto[i])));
            }
            lay_imgMulti.setList(list);
            lay_imgMulti.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ArrayList<PhotoInfo> photoList, int position) {
                    // Before opening the viewer, each thumbnail's on-screen rectangle is stored in
                    // the PhotoInfo at the same index. This relies on the view list and the photo
                    // list being in the same order, with at least as many photos as views.
                    List<View> viewList = lay_imgMulti.getViewList();
                    for (int i = 0; i < viewList.size(); i++) {
                        Rect rect = new Rect();
                        viewList.get(i).getGlobalVisibleRect(rect);
                        photoList.get(i).setmRect(rect);
                    }
                    PhotoActivity.startActivity(content, photoList, position);
                }
            });
        } else {
            lay_imgMulti.setVisibility(View.GONE);
        }
        //点赞
        String agree = data.getIsAgree();
        if (!TextUtils.isNull(agree) && !agree.equals("2")) {
            img_like.setImageResource(R.mipmap.ic_daily_like_select);

        } else {
            img_like.setImageResource(R.mipmap.ic_daily_like);

        }
        // An empty follow id means "not following", so isShowdollow(true) draws the "+ 关注" style.
        focus = data.getIsFocus();
        isShowdollow(com.example.tanxin.aiguiquan.util.TextUtils.isNull(focus));
        // A DailyModel bean is built from the detail data so that the follow and like calls can
        // carry the author id and moment id into their EventBus posts.
        final DailyModel.DataBean.MomentInfoBean bean = new DailyModel.DataBean.MomentInfoBean(data.getCreateDate(), data.getMomentId(), new DailyModel.DataBean.MomentInfoBean.MemberBean(data.getMember().getMemberId(), data.getMember().getNickName(), data.getMember().getNickName()), data.getContent(), data.getShowImg(), data.getAgreeNum(), data.getReplyNum(), data.getBrowseNum(), data.getClassifyLabel(), data.getIsFocus(), data.getIsAgree());
        // Type "4" carries the moment id and its reply count to other subscribers. This activity's
        // own onMessage ignores type "4".
        EventBus.getDefault().post(new MeaageEvent("4", bean.getMomentId(), bean.getReplyNum()));//更新主页的评论数

        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyPreUtil.getIsLogin()) {
                    // The decision uses the current field, not the value from the header data.
                    // After a successful toggle, the next click does the opposite action.
                    if (com.example.tanxin.aiguiquan.util.TextUtils.isNull(focus)) {
                        //focus为空表示未关注
                        setFollow("" + data.getMember().getMemberId(), MyPreUtil.getToken(), tv_follow, bean);
                    } else {
                        //关注了，开始取消
                        setCanalFollow(focus, MyPreUtil.getToken(), tv_follow, bean);
                    }
                } else {
                    ToastUtil.showErrorToast(content, "请先登录");
                }
            }
        });
        //头像
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyHomepageActivity.startActivity(content, data.getMember().getMemberId() + "");
            }
        });
        //点赞
        img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyPreUtil.getIsLogin()) {
                    // The server toggles the like state. setAgree updates the icon and the count
                    // from the server's answer, not from the current icon.
                    setAgree(data.getMomentId() + "", MyPreUtil.getToken(), img_like, tv_like, bean);
                } else {
                    ToastUtil.showErrorToast(content, "请先登录");
                }
            }
        });

        //评论
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A PUBLIC config sets no position and no reply ids; sendComment sends only the
                // content and the moment id for it.
                CommentConfig config = new CommentConfig();
                config.commentType = CommentConfig.Type.PUBLIC;
                config.momentId = data.getMomentId() + "";
                updateKeyboard(View.VISIBLE, config, "往往评论是最精彩的...");
            }
        });
        return view;
    }

    /**
     * 是否显示关注
     */
    public void isShowdollow(boolean isShow) {
        if (isShow) {
            tv_follow.setText("+ 关注");
            tv_follow.setTextColor(getResources().getColor(R.color.white));
            tv_follow.setBackgroundResource(R.drawable.btn_daily_fillet);
        } else {
            tv_follow.setText("已关注");
            tv_follow.setTextColor(getResources().getColor(R.color.textC));
            tv_follow.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Delivered on the main thread. Type "1" (followed) and type "2" (unfollowed) come from
     * setFollow and setCanalFollow, including this activity's own posts. They restyle the button
     * whichever member the event names; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MeaageEvent event) {
        switch (event.getType()) {
            case "1"://关注了
                isShowdollow(false);
                break;
            case "2"://取消关注了
                isShowdollow(true);
                break;
            default:
                break;
        }
    }

    /**
     * @param memberId 需要关注人的memberid
     */
    private void setFollow(final String memberId, String token, final TextView tv_follow, final DailyModel.DataBean.MomentInfoBean bean) {
        // On success, the focus id returned by the server is saved in the focus field, which is
        // what a later cancel sends. A type "1" event then carries that id and the author's member
        // id. On code 401, it logs in again and calls itself with the new token.
        OkHttpUtils.post()
                .url("https://www.sample-site.example/v1/api/mobile/focus/addFocus?access_token=" + token)
                .tag(this)
                .addParams("Focuser.memberId", memberId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(content, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        FocusModel model = GsonUtil.GsonToBean(response, FocusModel.class);
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(DailyDteailActivity.this.content, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    setFollow(memberId, token, tv_follow, bean);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(DailyDteailActivity.this.content, message);
                                }
                            });
                        } else {
                            if (model.getError() == 0) {
                                ToastUtil.showSuccessToast(content, model.getMessage());
                                // The id is stored as a string; the click handler's isNull test
                                // now sees it as non-empty and switches to cancelling.
                                focus = model.getData().getFocusId() + "";
                                isShowdollow(false);
                                EventBus.getDefault().post(new MeaageEvent("1", focus, bean.getMember().getMemberId()));
                            } else {
                                ToastUtil.showinfoToast(content, model.getMessage());
                            }

                        }
                    }
                });
    }

    //取消关注
    private void setCanalFollow(final String isFocus, String token, final TextView tv_follow, final DailyModel.DataBean.MomentInfoBean bean) {
        // Cancels by the focus id saved when the follow succeeded, or by the one the server sent
        // with the detail. Success clears the field and posts type "2" with the author's member
        // id; code 401 logs in again and retries with the new token.
        OkHttpUtils.post()
                .url("https://www.sample-site.example/v1/api/mobile/focus/delFocus?access_token=" + token)
                .tag(this)
                .addParams("focusId", isFocus)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(DeviceConfig.context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        if (model.getCode() == 401) {
                            final LoginUtils utils = new LoginUtils();
                            utils.getcode(DailyDteailActivity.this.content, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    setCanalFollow(isFocus, token, tv_follow, bean);

                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(DailyDteailActivity.this.content, message);
                                }
                            });
                        } else {
                            if (model.getError() == 0) {
                                ToastUtil.showSuccessToast(content, model.getMessage());
                                // Clearing the id makes the next click on the button follow again.
                                focus = "";
                                isShowdollow(true);
                                EventBus.getDefault().post(new MeaageEvent("2", bean.getMember().getMemberId()));
                            } else {
                                ToastUtil.showinfoToast(content, model.getMessage());
                            }
                        }
                    }
                });


    }

    //点赞
    private void setAgree(final String momentId, String token, final ImageView img_like, final TextView tv_like, final DailyModel.DataBean.MomentInfoBean bean) {
        // The server answers with the new state: isAgree 1 means the moment is now liked. The
        // count is derived from the number currently on screen; for example "12" becomes "13" when
        // liked and "11" when unliked. The text must therefore stay a plain integer for parseInt.
        OkHttpUtils.post()
                .url("https://www.sample-site.example/v1/api/mobile/moment/upvote?access_token=" + token)
                .tag(this)
                .addParams("momentId", momentId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(content, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final AgreeModel model = GsonUtil.GsonToBean(response, AgreeModel.class);
                        if (model.getCode() == 401) {
                            final LoginUtils utils = new LoginUtils();
                            utils.getcode(DailyDteailActivity.this.content, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    setAgree(momentId, token, img_like, tv_like, bean);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(DailyDteailActivity.this.content, message);
                                }
                            });
                        } else {
                            if (model.getError() == 0) {
                                ToastUtil.showSuccessToast(content, model.getMessage());
                                int agreeNum = Integer.parseInt(tv_like.getText().toString().trim());
                                if (model.getData().getIsAgree() == 1) {
                                    tv_like.setText("" + (agreeNum + 1));
                                    img_like.setImageResource(R.mipmap.ic_daily_like_select);
                                } else {
                                    tv_like.setText("" + (agreeNum - 1));
                                    img_like.setImageResource(R.mipmap.ic_daily_like);
                                }
                                // Type "3" tells other subscribers the moment id and its new like
                                // state.
                                EventBus.getDefault().post(new MeaageEvent("3", bean.getMomentId(), model.getData().getIsAgree()));//更新主页的 数据
                            } else {
                                ToastUtil.showinfoToast(content, model.getMessage());
                            }

                        }
                    }
                });


    }

    /**
     * Height of the row being replied to, measured when the bar opens. A row that is not on screen
     * leaves the previous value here.
     */
    private int selectCircleItemH;
    /**
     * The current compose target, set by updateKeyboard; it is null whenever the bar is hidden.
     * sendComment and the scroll offset both read it.
     */
    private CommentConfig commentConfig;

    /**
     * Infers the soft keyboard height from the visible window frame on every layout pass. It
     * reacts only when that height changes: it closes the bar when the keyboard has gone, or
     * scrolls the target row above the input bar when it has appeared.
     */
    private void setViewTreeObserver() {
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                // Forcing top to the status bar height makes the visible height independent of how
                // the window reports its top edge.
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }
                // For example, a 1920 px root with a 60 px status bar and a visible bottom of 1100
                // gives 1920 - (1100 - 60) = 880. With no keyboard and a bottom of 1920, it gives
                // 60.
                int keyboardH = screenH - (r.bottom - r.top);

                // Global layout fires often, so unchanged heights are skipped. The cached sizes
                // below are refreshed only when something really changed.
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = editTextBodyLl.getHeight();

                // Small values such as the 60 px case above count as "no keyboard". Hiding the
                // keyboard by any means therefore also closes the bar and clears the compose
                // target.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    updateKeyboard(View.GONE, null, "");
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // Adds 1 because the header holds layout position 0. The row is placed at the
                    // offset computed from the cached sizes.
                    layoutManager.scrollToPositionWithOffset(commentConfig.position + 1, getListviewOffset(commentConfig));
                }
            }
        });
    }

    /**
     * The next three fields are written by the layout observer and read by getListviewOffset; all
     * are in pixels.
     */
    private int currentKeyboardH;
    private int screenHeight;
    private int editTextBodyHeight;

    /**
     * 计算列表滚动到选中条目时的偏移量
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return 0;
        int offset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - titlebar.getHeight();
        return offset;
    }


    /**
     * 获取状态栏高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the system dimension by name; when it is not found, the id is 0 and the height
        // stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * 刷新评论输入框状态
     *
     * @param visibility
     * @param hint
     */
    private void updateKeyboard(int visibility, final CommentConfig commentConfig, String hint) {
        // Every open and close goes through here. The target is stored (null on close) and the row
        // is measured before the keyboard appears, so the observer can then scroll using that
        // height.
        this.commentConfig = commentConfig;
        editTextBodyLl.setVisibility(visibility);
        edContent.setHint(hint);
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        // Showing requests focus and opens the keyboard; hiding closes the keyboard. Any other
        // visibility value only changes the bar.
        if (View.VISIBLE == visibility) {    //editText显示
            edContent.requestFocus();
            KeyboardUtils.showSoftInput(edContent.getContext(), edContent);
        } else if (View.GONE == visibility) { //键盘隐藏
            KeyboardUtils.hideSoftInput(edContent.getContext(), edContent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击手机的返回键时，如果底部显示评论框则隐藏
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (editTextBodyLl != null && editTextBodyLl.getVisibility() == View.VISIBLE) {
                updateKeyboard(View.GONE, null, "");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;

        // getChildAt counts only attached children starting at the first visible one. For example,
        // with first visible 2 and config.position 3, layout position 4 is child 2. A row that is
        // off screen returns null and leaves the old height.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.position + 1 - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
    }

    /**
     * position is passed as a String and parsed to an int in initView.
     */
    public static void startActivity(Context context, String momentId, String position) {
        Intent intent = new Intent(context, DailyDteailActivity.class);
        intent.putExtra("momentId", momentId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Requires a login and non-blank trimmed text before sending. The target comes from the config
     * stored when the bar was opened.
     */
    @OnClick(R.id.tv_send)
    public void onViewClicked() {
        //评论
        final String tvContent = edContent.getText().toString().trim();
        if (!MyPreUtil.getIsLogin()) {
            ToastUtil.showErrorToast(content, "请先登录");
        } else if (TextUtils.isNull(tvContent)) {
            ToastUtil.showErrorToast(content, "请输入评论内容");
        } else {
            sendComment(tvContent, MyPreUtil.getToken(), commentConfig);
        }
    }

    /**
     * Sends replyType "1" for a PUBLIC comment and "2" for a reply; only replies also send the
     * parent and replyer ids. On success it reloads the whole detail, empties the input and closes
     * the bar. On code 401, it logs in again and resends with the new token.
     */
    private void sendComment(final String tvContent, String token, final CommentConfig commentConfig) {
        String type;
        if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
            type = "1";
        } else {
            type = "2";
        }
        Map<String, String> map = new HashMap<>();
        map.put("content", tvContent);
        map.put("replyType", type);
        map.put("moment.momentId", commentConfig.momentId);
        if (type.equals("2")) {//不是主回复
            map.put("parent.replyId", commentConfig.reply.getParentReplyId());
            map.put("replyer.replyId", commentConfig.reply.getReplyerReplyId());

        }
        OkHttpUtils.post()
                .url("https://www.sample-site.example/v1/api/mobile/reply/addReply?access_token=" + token)
                .params(map)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(content, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        if (model.getCode() == 401) {
                            final LoginUtils utils = new LoginUtils();
                            utils.getcode(DailyDteailActivity.this.content, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    sendComment(tvContent, token, commentConfig);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(DailyDteailActivity.this.content, message);
                                }
                            });
                        } else {
                            if (model.getError() == 0) {
                                // Reloading rebuilds the adapter and header from server data
                                // rather than inserting the new comment locally.
                                onRefresh();    //刷新评论数据
                                edContent.setText("");
                                updateKeyboard(View.GONE, null, "");
                                ToastUtil.showSuccessToast(content, model.getMessage());
                            } else {
                                ToastUtil.showinfoToast(content, model.getMessage());
                            }
                        }
                    }
                });


    }

    /**
     * 删除评论
     */
    private void delComment(String token, final String delReply, final int position) {
        OkHttpUtils.post()
                .url("https://www.sample-site.example/v1/api/mobile/reply/delReply?access_token=" + token)
                .tag(this)
                .addParams("replyId", delReply)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(content, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        if (model.getCode() == 401) {
                            final LoginUtils utils = new LoginUtils();
                            utils.getcode(DailyDteailActivity.this.content, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    delComment(token, delReply, position);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(DailyDteailActivity.this.content, message);
                                }
                            });
                        } else {
                            if (model.getError() == 0) {
                                adapter.remove(position);
                                // Redraws every row, including the header, after the removal.
                                adapter.notifyDataSetChanged();
                                ToastUtil.showSuccessToast(content, model.getMessage());
                            } else {
                                ToastUtil.showinfoToast(content, model.getMessage());
                            }
                        }

                    }
                });
    }

    /**
     * Unregistering pairs with the register in initView, so EventBus drops its reference to this
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//注销EventBus
    }

}
