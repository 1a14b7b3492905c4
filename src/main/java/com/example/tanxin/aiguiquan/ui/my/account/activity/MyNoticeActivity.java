/*
 * Shows a paged list of notice messages fetched from the server in an EasyRecyclerView. On start
 * it posts an IsFlagEvent, stores false under "isNotice", reads the stored token, phone and psd,
 * builds the list, and loads the first page through onRefresh. Pull-to-refresh resets page to 1
 * and takes a new createTime timestamp. Load-more sends the current page with that same timestamp,
 * so every page after a refresh is queried against one fixed time. Both paths end in
 * RequestNotice, which logs in again and repeats itself when the server answers 401, and advances
 * page only after a page is appended.
 */
package com.example.tanxin.aiguiquan.ui.my.account.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.IsFlagEvent;
import com.example.tanxin.aiguiquan.data.MyNoticeModel;
import com.example.tanxin.aiguiquan.ui.my.account.viewholder.MyNoticeViewHolder;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.NetUtil;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is both the swipe-refresh listener and the adapter's load-more listener, so the
 * list widget drives onRefresh and onLoadMore below.
 */
public class MyNoticeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;
    private Context context;
    /**
     * Next page to request, starting at 1; onRefresh resets it, and RequestNotice increments it
     * only when a page's items are actually added.
     */
    private int page = 1;
    private boolean hasNetWork;
    private RecyclerArrayAdapter<MyNoticeModel.DataBean.InfoMessageBean> adapter;
    String token;
    String phone;
    String psd;
    /**
     * Value sent as createTime; only onRefresh sets it, so load-more requests reuse the time of
     * the last refresh.
     */
    private String nowtime = "";

    @Override
    protected int setLayout() {
        return R.layout.activity_my_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        EventBus.getDefault().post(new IsFlagEvent(1, false));
        PreferencesUtil.putBoolean(context, "AiGuiQuan", "isNotice", false);
        // Credentials are read once here; phone and psd are carried into RequestNotice so it can
        // log in again on a 401 without reading preferences.
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        setRecycle();
        // The first load uses the same path as pull-to-refresh, including the connectivity check
        // and the page reset.
        onRefresh();
    }


    //设置RecyclerView
    private void setRecycle() {
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The anonymous adapter only supplies the row view holder; each row is a
        // MyNoticeViewHolder created for the parent.
        adapter = new RecyclerArrayAdapter<MyNoticeModel.DataBean.InfoMessageBean>(this) {


            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new MyNoticeViewHolder(parent);
            }
        };
        recycleView.setAdapterWithProgress(adapter);
        // Registers this activity as the load-more listener, with view_more as the footer layout.
        adapter.setMore(R.layout.view_more, this);
        // Both no-more callbacks call resumeMore, so showing or tapping the end-of-list footer
        // lets loading start again.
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
        // The error footer also resumes loading when shown or tapped; because page was not
        // advanced on failure, the retry asks for the same page.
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

        // 为列表添加空布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_null_resume, null);
        ((ImageView) view.findViewById(R.id.img_bg)).setImageResource(R.mipmap.ic_head_load_detail);
        // Placeholder view with the ic_head_load_detail image, used when the list has no items.
        recycleView.setEmptyView(view);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setRefreshListener(this);
    }

    //请求网络获取数据列表
    private void RequestNotice(final String num, final String token, final String phone, final String psd, final String createTime) {
        OkHttpUtils
                .post()
                .url("https://www.app.example/v1/api/mobile/message/allMessage?access_token=" + token)
                .tag(this)
                .addParams("num", num)
                .addParams("createTime", createTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Stops the refresh spinner and pauses load-more so the error footer can
                        // offer a retry.
                        if (recycleView != null) recycleView.setRefreshing(false);
                        adapter.pauseMore();
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        MyNoticeModel model = GsonUtil.GsonToBean(response, MyNoticeModel.class);
                        // On 401 it logs in again with the stored phone and psd; on success the
                        // same num and createTime are re-sent with the new token, leaving page
                        // unchanged.
                        if (model.getCode() == 401) {
                            LoginUtils loginUtils = new LoginUtils();
                            loginUtils.getcode(context, phone, psd);
                            loginUtils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    RequestNotice(num, token, phone, psd, createTime);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else {
                            // Only page 1 replaces the current rows; later pages append to them.
                            if (page == 1) adapter.clear();
                            // Items are appended only when the echoed num equals pagenow as a
                            // string. For example, requesting "2" with pagenow 2 appends and moves
                            // page to 3, while any mismatch stops load-more.
                            if (model.getData().getPage().getNum().equals(model.getData().getPage().getPagenow()+""))
                            {
                                adapter.addAll(model.getData().getInfoMessage());
                                page++;
                                // A getSum value below 10 stops further loading after this page;
                                // for example, a sum of 7 appends those rows and shows the no-more
                                // footer.
                                if(model.getData().getPage().getSum()<10){
                                    adapter.stopMore();
                                }
                            }
                            else
                            {
                                adapter.stopMore();
                            }
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Reset before the network check, so the next successful request starts again at page 1.
        page = 1;
        hasNetWork = NetUtil.isAvailableByPing();
        // Without a connection no request is made; the error view is shown and the spinner and
        // load-more are halted.
        if (!hasNetWork) {
            showError();
            if (recycleView != null) recycleView.setRefreshing(false);
            adapter.pauseMore();
        } else {
            // A fresh timestamp for each refresh; onLoadMore reuses it for later pages.
            nowtime = DateUtils.NowDate();
            RequestNotice(page+"", token, phone, psd,nowtime);
        }
    }

    @Override
    public void onLoadMore() {
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            adapter.pauseMore();
        } else {
            // page already holds the next page here, because RequestNotice incremented it after
            // the previous append.
            RequestNotice(page + "", token, phone, psd,nowtime);
        }
    }
}
