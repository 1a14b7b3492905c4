/*
 * Shows one member's moments in a paged pull-to-refresh list, with upvote and delete actions on
 * each row. onRefresh resets page to 1 and onLoadMore keeps the current page; both check the
 * network by ping first and then call requestData. requestData clears the adapter on page 1,
 * appends a page when the reply's page fields agree, and advances page. Upvote and reply-count
 * changes made elsewhere arrive as MeaageEvent posts on the main thread and are applied to the
 * adapter by moment id. Each request that gets code 401 logs in again with the stored account and
 * password and then repeats itself.
 */
package com.example.tanxin.aiguiquan.ui.my.account.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.ui.daily.DailyDteailActivity;
import com.example.tanxin.aiguiquan.ui.daily.model.AgreeModel;
import com.example.tanxin.aiguiquan.ui.daily.model.DailyModel;
import com.example.tanxin.aiguiquan.ui.daily.model.MeaageEvent;
import com.example.tanxin.aiguiquan.ui.my.account.adapter.MyDailyAdapter;
import com.example.tanxin.aiguiquan.ui.my.account.viewholder.MyDailyViewHolder;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.NetUtil;
import com.example.tanxin.aiguiquan.util.ScreenUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.MyBaseDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own refresh, load-more and row-action listener. MyDailyViewHolder calls
 * agree and detele with the tapped item and its adapter position.
 */
public class DailyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, MyDailyViewHolder.OnItemOnClickListen {
    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;
    private MyDailyAdapter adapter;
    /**
     * Next page number to request. onRefresh sets it back to 1 and requestData increments it only
     * after a page is appended, so after an error or a rejected page the same number is asked for
     * again.
     */
    private int page = 1;
    /**
     * Result of the last reachability check, read only right after it is set.
     */
    private boolean hasNetWork;

    public DailyFragment() {
    }

    /**
     * The member id is read back from the arguments on every request, so the fragment has to be
     * created through this factory.
     */
    public static DailyFragment newInstance(String memberId) {
        Bundle args = new Bundle();
        args.putString("memberId", memberId);
        DailyFragment fragment = new DailyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initView() {
        // The guard skips registering when this instance is already a subscriber, since EventBus
        // throws on a duplicate register. onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        setRecycle();
    }

    private void setRecycle() {
        //设置样式
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置下拉刷新的样式
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // 设置item分割线
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.backcolor), ScreenUtils.dpToPixel(context, 4), 0, 0);
        recycleView.addItemDecoration(itemDecoration);
        //设置适配器，加载时显示进度
        recycleView.setAdapterWithProgress(adapter = new MyDailyAdapter(context, this));
        //设置加载更多的布局和监听
        adapter.setMore(R.layout.view_more, this);

        //设置没有更多时的布局和点击事件
        adapter.setNoMore(R.layout.view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                adapter.resumeMore();
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });

        //设置出错监听，点击事件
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


        //设置item增加删除的动画
        recycleView.setItemAnimator(new DefaultItemAnimator());

        //下拉刷新的监听事件
        recycleView.setRefreshListener(this);

        //RecyclerView的点击事件
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes getAllData directly and is also passed as a string to the
                // detail activity, together with the moment id.
                DailyModel.DataBean.MomentInfoBean data = adapter.getAllData().get(position);
                DailyDteailActivity.startActivity(context, data.getMomentId() + "", position + "");
            }
        });
        //添加空白尾布局
        adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_null, parent, false);
                return view;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });

        //进来的时候请求一次数据
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MeaageEvent event) {
        // Type "3" goes to setAgree and type "4" to setComment, each with the event's reply number
        // and moment id. Any other type is ignored.
        switch (event.getType()) {
            case "3":
                adapter.setAgree(event.getReplyNum(), event.getMomentId());
                break;
            case "4":
                adapter.setComment(event.getReplyNum(), event.getMomentId());
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        hasNetWork = NetUtil.isAvailableByPing();
        // When the check fails, no request is sent: the refresh spinner is stopped and load-more
        // is paused until the next refresh or load-more attempt.
        if (!hasNetWork) {
            showError();
            if (recycleView != null) {
                recycleView.setRefreshing(false);
            }
            adapter.pauseMore();
        } else {
            requestData(page + "", getArguments().getString("memberId"));
        }
    }

    //请求网络数据，下拉刷新和上拉加载更多
    private void requestData(final String num, final String memberId) {
        String url = "https://www.server.example/mobile/moment/someoneMoment";
        // The token is appended only for a logged-in user, so the list is requested without one
        // otherwise.
        if (MyPreUtil.getIsLogin()) {
            url = url + "?access_token=" + MyPreUtil.getToken();
        }
        OkHttpUtils.post().url(url)
                .tag(this)
                .addParams("num", num)//页码
                .addParams("member.memberId", memberId)//id
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (recycleView != null) {
                            recycleView.setRefreshing(false);
                        }
                        adapter.pauseMore();
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        DailyModel model = GsonUtil.GsonToBean(response, DailyModel.class);
                        // After a fresh login the same page is requested again. The retry rebuilds
                        // the URL from MyPreUtil rather than using the token handed to onSuccess.
                        // The return keeps the page handling below from running on the 401 body.
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    requestData(num, memberId);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                            return;
                        }
                        String s = model.getData().getPageInfo().getSum() + "";
                        // Clearing only when page is 1 means a refresh replaces the list, while a
                        // load-more appends to it.
                        if (page == 1) {
                            adapter.clear();
                        }
                        // A page is accepted only when num equals pagenow as text. For example,
                        // num "3" with pagenow 3 appends the items and moves page on, while num
                        // "3" with pagenow 2 stops load-more without appending.
                        if (model.getData().getPageInfo().getNum().equals(model.getData().getPageInfo().getPagenow() + "")) {
                            adapter.addAll(model.getData().getMomentInfo());
                            // A sum under 10 stops load-more right after this page is appended.
                            // With a sum of 10 or more, the next scroll asks for the following
                            // page.
                            if (model.getData().getPageInfo().getSum() < 10) {
                                adapter.stopMore();
                            }
                            page++;
                        } else {
                            adapter.stopMore();
                        }
                    }
                });
    }

    //上拉加载更多,调用接口
    @Override
    public void onLoadMore() {
        // Same check as onRefresh, but page keeps its value so the next page is requested, and the
        // refresh spinner is not touched.
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            adapter.pauseMore();
        } else {
            requestData(page + "", getArguments().getString("memberId"));
        }
    }

    @Override
    public void agree(DailyModel.DataBean.MomentInfoBean data, final int position) {
        // Upvoting needs a logged-in user; otherwise only an error toast appears.
        if (MyPreUtil.getIsLogin()) {
            setAgree(data.getMomentId() + "", MyPreUtil.getToken(), position);
        } else {
            ToastUtil.showErrorToast(context, "请先登录");
        }
    }

    @Override
    public void detele(final DailyModel.DataBean.MomentInfoBean data, final int position) {
        // Deletion waits for a confirmation dialog. The listener given to setNegativeButton sends
        // the delete, and the one given to setPositiveButton only dismisses the dialog.
        MyBaseDialog.Builder builder = new MyBaseDialog.Builder(context);
        builder
                .setTitle("删除日常")
                .setContent("是否删除此条日常")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setDetele(data.getMomentId() + "", MyPreUtil.getToken(), position);
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * On success, the row is removed by the adapter position captured when the action started, not
     * by moment id.
     */
    private void setDetele(final String momentId, final String token, final int position) {
        OkHttpUtils.post().url("https://www.server.example/v1/api/mobile/moment/delMoment?access_token=" + token)
                .tag(this)
                .addParams("momentId", momentId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AgreeModel model = GsonUtil.GsonToBean(response, AgreeModel.class);
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    setDetele(momentId, token, position);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else if (model.getError() == 0) {
                            ToastUtil.showSuccessToast(context, model.getMessage());
                            adapter.remove(position);
                        } else {
                            ToastUtil.showinfoToast(context, model.getMessage());
                        }
                    }
                });
    }

    //点赞
    private void setAgree(final String momentId, final String token, final int position) {
        // On success, the upvote state from the reply is applied to the row with the matching
        // moment id. momentId is parsed back to an int for that, which works because it was built
        // from getMomentId() + "".
        OkHttpUtils.post().url("https://www.server.example/v1/api/mobile/moment/upvote?access_token=" + token)
                .tag(this)
                .addParams("momentId", momentId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AgreeModel model = GsonUtil.GsonToBean(response, AgreeModel.class);
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    setAgree(momentId, token, position);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else if (model.getError() == 0) {
                            ToastUtil.showSuccessToast(context, model.getMessage());
                            adapter.setAgree(model.getData().getIsAgree(), Integer.parseInt(momentId));
                        } else {
                            ToastUtil.showinfoToast(context, model.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription registered in initView.
        EventBus.getDefault().unregister(this);
    }
}
