/*
 * Shows a paged feed of moments in a pull-to-refresh list, and lets the user open a moment, open a
 * poster's homepage, follow or unfollow a poster, and upvote. initView registers with EventBus and
 * wires the title bar and the list; setRecycle ends by calling onRefresh. onRefresh resets the
 * shared page counter to 1 and requests data, and each accepted page moves page forward so
 * onLoadMore asks for the next one. Any request answered with code 401 logs in again with the
 * stored account and password, and on success repeats itself. Follow, unfollow, upvote and comment
 * changes, from this screen or from EventBus messages, are written into the adapter so rows update
 * without a reload.
 */
package com.example.tanxin.aiguiquan.ui.daily;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.ui.daily.model.AgreeModel;
import com.example.tanxin.aiguiquan.ui.daily.model.DailyModel;
import com.example.tanxin.aiguiquan.ui.daily.model.MeaageEvent;
import com.example.tanxin.aiguiquan.ui.daily.viewholder.DailyViewHolder;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyHomepageActivity;
import com.example.tanxin.aiguiquan.ui.my.account.model.FocusModel;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.NetUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own refresh listener, load-more listener and row-action listener, so the
 * list, the adapter and the view holders all call back into the methods below.
 */
public class DailyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, DailyViewHolder.OnItemOnClickListen {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;
    /**
     * Stays null until setRecycle runs; every network callback and event handler below uses it.
     */
    private DailyAdapter adapter;
    /**
     * Number of the next page to request. onRefresh sets it back to 1, and it goes up by one after
     * each page whose echoed num matches pagenow.
     */
    private int page = 1;
    /**
     * Result of the latest ping check, taken again at the start of each onRefresh and onLoadMore
     * call.
     */
    private boolean hasNetWork;


    //--------------------------刷新和加载更多------------------------------------

    @Override
    public int getContentViewId() {
        return R.layout.fragment_daily;
    }

    @Override
    protected void initView() {
        // Without this registration onMessage never receives events; onDestroy removes it.
        EventBus.getDefault().register(this);
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {
                // Only logged-in users can open the add screen. Request code 1000 is checked in
                // onActivityResult so the feed reloads after a post is added.
                if (MyPreUtil.getIsLogin()) {
                    Intent intent = new Intent(context, AddDailyActivity.class);
                    startActivityForResult(intent, 1000);
                } else {
                    ToastUtil.showErrorToast(context, "请先登录");
                }
            }
        });
        setRecycle();
    }

    private void setRecycle() {
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The adapter gets this fragment as its row-action listener, so head, follow, unfollow and
        // upvote taps arrive at the methods of this class.
        recycleView.setAdapterWithProgress((adapter = new DailyAdapter(context, DailyFragment.this)));
        // Reaching the load-more footer calls onLoadMore on this fragment.
        adapter.setMore(R.layout.view_more, DailyFragment.this);
        adapter.setNoMore(R.layout.view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                // Calling resumeMore when the no-more or error footer is shown or tapped puts the
                // adapter back into load-more mode.
                adapter.resumeMore();
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });

        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        // Shown in place of the list when a response reports a sum of 0. It is inflated with no
        // parent, because the list view attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_null_resume, null);
        ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
        img_bg.setImageResource(R.mipmap.bg_daliy);
        recycleView.setEmptyView(view);

        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setRefreshListener(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the adapter's full data list. The moment id and the position
                // are both passed to the detail screen as strings.
                DailyModel.DataBean.MomentInfoBean data = adapter.getAllData().get(position);
                DailyDteailActivity.startActivity(context, data.getMomentId() + "", position + "");
            }
        });
        // Loads the first page as soon as the list is set up.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Setting page to 1 before the request makes onResponse treat the answer as a first page
        // and clear the old rows.
        page = 1;
        hasNetWork = NetUtil.isAvailableByPing();
        // When offline, no request is sent: the error is shown, the spinner stops and load-more is
        // paused.
        if (!hasNetWork) {
            showError();
            if (recycleView != null) {
                recycleView.setRefreshing(false);
            }
            adapter.pauseMore();
        } else {
            requestData(page + "");
        }
    }

    /**
     * num is the page number as a string. It is final so a 401 retry can request the same page
     * again.
     */
    private void requestData(final String num) {
        String url = "https://www.app.example/mobile/moment/momentHome";
        if (MyPreUtil.getIsLogin()) {
            // The token is added only for a logged-in user; otherwise the feed is requested
            // without one.
            url = url + "?access_token=" + MyPreUtil.getToken();
        }
        // tag(this) marks the request with this fragment, so OkHttpUtils can cancel it by tag.
        OkHttpUtils.post().url(url).tag(this).addParams("num", num)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (recycleView != null) {
                    recycleView.setRefreshing(false);
                }
                // Pausing load-more stops further automatic page requests after a failure.
                adapter.pauseMore();
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i(response);
                final DailyModel model = GsonUtil.GsonToBean(response, DailyModel.class);
                // A 401 triggers a login with the stored credentials. On success requestData runs
                // again and reads the token from MyPreUtil again. The return skips the page
                // handling for this response.
                if (model.getCode() == 401) {
                    LoginUtils utils = new LoginUtils();
                    utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                    utils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            requestData(num);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context, message);
                        }
                    });
                    return;
                }
                // The sum is turned into a string and compared with "0". For example, a sum of 0
                // gives "0" and shows the empty view, while a sum of 7 gives "7" and the items are
                // handled.
                String pages = model.getData().getPageInfo().getSum() + "";
                if (!TextUtils.isNull(pages) && pages.equals("0")) {
                    recycleView.showEmpty();
                } else {
                    // page is still 1 only for the first page after a refresh, so old rows are
                    // cleared before the new ones are added.
                    if (page == 1) {
                        adapter.clear();
                    }
                    // The server's num is compared with pagenow as strings. Items are added and
                    // page advances only when they match: num "2" with pagenow 2 adds the page,
                    // but num "3" with pagenow 2 stops load-more instead.
                    if (model.getData().getPageInfo().getNum().equals(model.getData().getPageInfo().getPagenow() + "")) {
                        adapter.addAll(model.getData().getMomentInfo());
                        // A sum under 10 ends loading after this page is added. A sum of 7 stops
                        // load-more, while a sum of 10 leaves it active.
                        if (model.getData().getPageInfo().getSum() < 10) {
                            adapter.stopMore();
                        }
                        page++;
                    } else {
                        adapter.stopMore();
                    }
                }

            }
        });
    }

    @Override
    public void onLoadMore() {
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            adapter.pauseMore();
        } else {
            requestData(page + "");
        }
    }

    //------------------回调----------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used by the title-bar button. Only RESULT_OK reloads the feed
        // from page 1.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    //滚到最顶端
    public void rollRecycle() {
        recycleView.scrollToPosition(0);
    }

    //------------------------------头像点击以及关注取关点赞------------------------------------------

    @Override
    public void onClickHead(DailyModel.DataBean.MomentInfoBean data) {
        // Opens the poster's homepage with the member id as a string.
        MyHomepageActivity.startActivity(context, data.getMember().getMemberId() + "");
    }

    @Override
    public void follow(DailyModel.DataBean.MomentInfoBean data) {
        if (MyPreUtil.getIsLogin()) {
            // Follow sends the poster's member id. The token comes from MyPreUtil here, and from
            // the login callback on a 401 retry.
            setFollow(data.getMember().getMemberId() + "", MyPreUtil.getToken(), data);
        } else {
            ToastUtil.showErrorToast(context, "请登录后在尝试");
        }
    }

    @Override
    public void cancelFollow(DailyModel.DataBean.MomentInfoBean data) {
        if (MyPreUtil.getIsLogin()) {
            // Unfollow sends the moment's isFocus value as the focusId parameter.
            setCanalFollow(data.getIsFocus(), MyPreUtil.getToken(), data);
        } else {
            ToastUtil.showErrorToast(context, "请登录后在尝试");
        }
    }

    @Override
    public void agree(DailyModel.DataBean.MomentInfoBean data,int position) {
        if (MyPreUtil.getIsLogin()) {
            // The position is passed on, but after a successful upvote the adapter row is found by
            // moment id.
            setAgree(data.getMomentId()+"", MyPreUtil.getToken(),position);
        } else {
            ToastUtil.showErrorToast(context, "请登录后在尝试");
        }
    }

    private void setAgree(final String momentId, String token, final int position) {
        // momentId arrives as a string built from getMomentId, so Integer.parseInt turns it back
        // into the number handed to adapter.setAgree.
        OkHttpUtils.post().url("https://www.app.example/v1/api/mobile/moment/upvote?access_token=" + token)
                .tag(this).addParams("momentId",momentId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                AgreeModel model = GsonUtil.GsonToBean(response, AgreeModel.class);
                // On 401 the request is repeated with the token supplied by the login callback,
                // keeping the same moment id and position.
                if (model.getCode() == 401) {
                    LoginUtils utils = new LoginUtils();
                    utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                    utils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            setAgree(momentId, token,position);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context, message);
                        }
                    });
                } else {
                    // An error of 0 means success: the server message is shown and the adapter
                    // gets the new agree state. Any other error value only shows the message as an
                    // info toast.
                    if (model.getError() == 0) {
                        ToastUtil.showSuccessToast(context, model.getMessage());
                        adapter.setAgree(model.getData().getIsAgree(),Integer.parseInt(momentId));
                    } else {
                        ToastUtil.showinfoToast(context, model.getMessage());
                    }
                }
            }
        });
    }

    private void setCanalFollow(final String isFocus, String token, final DailyModel.DataBean.MomentInfoBean data) {
        // Uses the same 401 retry and error-code handling as setAgree, but sends focusId.
        OkHttpUtils.post().url("https://www.app.example/v1/api/mobile/focus/delFocus?access_token=" + token)
                .tag(this)
                .addParams("focusId", isFocus)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                if (model.getCode() == 401) {
                    LoginUtils utils = new LoginUtils();
                    utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                    utils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            setCanalFollow(isFocus, token, data);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context, message);
                        }
                    });
                } else {
                    if (model.getError() == 0) {
                        ToastUtil.showSuccessToast(context, model.getMessage());
                        // On success the adapter is told to clear the follow state for this
                        // poster's member id.
                        adapter.setCanalFollow(data.getMember().getMemberId());
                    } else {
                        ToastUtil.showinfoToast(context, model.getMessage());
                    }
                }
            }
        });
    }

    private void setFollow(final String memberId, String token, final DailyModel.DataBean.MomentInfoBean data) {
        // The member id is posted under the form key Focuser.memberId.
        OkHttpUtils.post().url("https://www.app.example/v1/api/mobile/focus/addFocus?access_token=" + token)
                .tag(this)
                .addParams("Focuser.memberId", memberId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                FocusModel model = GsonUtil.GsonToBean(response, FocusModel.class);
                if (model.getCode() == 401) {
                    LoginUtils utils = new LoginUtils();
                    utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                    utils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            setFollow(memberId, token, data);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context, message);
                        }
                    });
                } else {
                    if (model.getError() == 0) {
                        ToastUtil.showSuccessToast(context, model.getMessage());
                        // The focus id returned by the server is passed to the adapter together
                        // with the poster's member id.
                        adapter.setFollow(data.getMember().getMemberId(), model.getData().getFocusId() + "");
                    } else {
                        ToastUtil.showinfoToast(context, model.getMessage());
                    }
                }
            }
        });
    }


    //--------------------------------接收事件总线消息-----------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MeaageEvent event) {
        // Events from other screens carry a type string. Types 1 to 4 update follow, unfollow,
        // upvote and comment state in the adapter, so rows here match changes made elsewhere.
        switch (event.getType()) {
            case "1"://添加关注
                adapter.setFollow(event.getMemberId(), event.getFocusId());
                break;
            case "2"://取消关注
                adapter.setCanalFollow(event.getMemberId());
                break;
            case "3"://点赞
                // For type 3, the event's reply number is passed as the agree value, along with
                // the moment id.
                adapter.setAgree(event.getReplyNum(), event.getMomentId());
                break;
            case "4"://添加评论
                adapter.setComment(event.getReplyNum(), event.getMomentId());
                break;
            // Any other type is ignored.
            default:
                break;
        }
    }
    //------------------------------------------------------------------------------------------

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in initView, so a destroyed fragment no longer
        // receives events.
        EventBus.getDefault().unregister(this);
    }


}
