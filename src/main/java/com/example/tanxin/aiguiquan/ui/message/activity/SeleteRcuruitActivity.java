/*
 * Shows a paged list of the user's own notifications from the server and, when one is tapped,
 * hands it back to the calling activity as a result and closes. initView sets up the title bar and
 * list, then calls onRefresh, which resets page to 1, checks the network by ping and calls
 * RequestData. onLoadMore calls RequestData with the current page and the same nowtime. The
 * response callback turns each entry into one of four Parcelable models by its release type,
 * appends them to the adapter and advances page. A 401 reply logs in again with the stored account
 * and password and repeats the same request with the new token.
 */
package com.example.tanxin.aiguiquan.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.MyRecruitModel;
import com.example.tanxin.aiguiquan.ui.message.adapter.SelectRecruitAdapter;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.LiteNoticeModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.NoticeModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.RecruitModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.UltmateModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.NetUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SeleteRcuruitActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;

    /**
     * Next page number to request, sent as "num". onRefresh resets it to 1 and onResponse
     * increments it only after a page is accepted, so a failed or rejected load-more asks for the
     * same page again.
     */
    private int page = 1;
    /**
     * Timestamp taken only at refresh and sent as createTime with every page, so later load-more
     * requests use the same cutoff as the first page.
     */
    private String nowtime = "";

    private boolean hasNetWork;
    private SelectRecruitAdapter adapter;
    private Context context;

    /**
     * Replaced by each accepted response's notification list; it holds only the most recent page,
     * not all loaded items.
     */
    private List<MyRecruitModel.DataBean.NotificationInfoBean> dataList = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_selete_rcuruit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        // setRecycle must run before onRefresh, because it creates adapter and onRefresh calls
        // adapter.pauseMore when offline.
        setRecycle();
        context = this;
        onRefresh();
    }

    /**
     * 设置 easyrecycleview
     */
    private void setRecycle() {
        recycleView.setLayoutManager(new LinearLayoutManager(this));

        //设置刷新颜色
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light
                , android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // The adapter field is assigned inside this call, so the listener setup below depends on
        // this line running first.
        recycleView.setAdapterWithProgress(adapter = new SelectRecruitAdapter(context));

        //设置adapter
        adapter.setMore(R.layout.view_more, this);
        // Both the no-more and error footers call resumeMore when shown or clicked, which re-arms
        // load-more after stopMore or pauseMore.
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
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setRefreshListener(this);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                // The item's view type picks which model class to cast to and is also sent as the
                // "type" extra, so the caller knows how to read "data". For example, a view type 2
                // item is cast to LiteNoticeModel and returned with type "2". The cast relies on
                // the adapter reporting the type that matches the model added in onResponse. Any
                // other view type does nothing and the activity stays open.
                switch (adapter.getViewType(position)) {
                    case 1:
                        RecruitModel recruitModel = (RecruitModel) adapter.getAllData().get(position);
                        intent.putExtra("type", "1");
                        bundle.putParcelable("data", recruitModel);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        SeleteRcuruitActivity.this.finish();
                        break;

                    case 2:
                        LiteNoticeModel liteNoticeModel = (LiteNoticeModel) adapter.getAllData().get(position);
                        intent.putExtra("type", "2");
                        bundle.putParcelable("data", liteNoticeModel);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        SeleteRcuruitActivity.this.finish();
                        break;

                    case 3:
                        NoticeModel noticeModel = (NoticeModel) adapter.getAllData().get(position);
                        intent.putExtra("type", "3");
                        bundle.putParcelable("data", noticeModel);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        SeleteRcuruitActivity.this.finish();
                        break;

                    case 4:
                        UltmateModel ultmateModel = (UltmateModel) adapter.getAllData().get(position);
                        intent.putExtra("type", "4");
                        bundle.putParcelable("data", ultmateModel);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        SeleteRcuruitActivity.this.finish();
                        break;
                }

            }
        });

    }

    /**
     * 获取数据
     */
    private void RequestData(final String num, final String createTime, final String token, final String account, final String password) {
        // Posts the page number and cutoff time, with the token in the query string. The success
        // and error callbacks drive the adapter's footer state and the shared page counter.
        OkHttpUtils
                .post()
                .url("https://app.example/v1/api/mobile/notification/myNotification?access_token=" + token)
                .tag(this)
                .addParams("num", num)
                .addParams("createTime", createTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // recycleView is nulled by the view binding's unbind, so the check avoids
                        // touching it if the reply arrives after that.
                        if (recycleView != null) {
                            recycleView.setRefreshing(false);
                        }
                        adapter.pauseMore();
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyRecruitModel model = GsonUtil.GsonToBean(response, MyRecruitModel.class);
                        // 401: token expired, log in again and retry
                        if (model.getCode() == 401) {
                            // The retry reuses the same num and createTime, so re-login does not
                            // skip or shift the page being loaded.
                            LoginUtils loginUtils = new LoginUtils();
                            loginUtils.getcode(context, account, password);
                            loginUtils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    RequestData(num, createTime, token, account, password);
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtil.showErrorToast(context, msg);
                                }
                            });
                        } else {
                            // Page 1 means this reply answers a refresh, so the old items are
                            // cleared before the new ones are added.
                            if (page == 1) {
                                adapter.clear();
                            }
                            // The page is accepted only when the num the server reports equals its
                            // pagenow as a string. For example, num "3" with pagenow 3 is
                            // accepted, while any mismatch stops load-more without adding items.
                            if (model.getData().getPage().getNum().equals("" + model.getData().getPage().getPagenow())) {
                                dataList = model.getData().getNotificationInfo();
                                List<Object> allList = new ArrayList<>();
                                for (int i = 0; i < dataList.size(); i++) {
                                    // A missing release type is treated like "1" and becomes a
                                    // RecruitModel. Types other than 1 to 4 are skipped, so the
                                    // list can hold fewer items than the server sent.
                                    if (TextUtils.isNull(dataList.get(i).getReleaseType()) || dataList.get(i).getReleaseType().equals("1")) {
                                        allList.add(new RecruitModel(dataList.get(i).getNotificationTitle()
                                                , dataList.get(i).getNotificationId()
                                                , dataList.get(i).getSalaryType()
                                                , dataList.get(i).getFullTime()
                                                , dataList.get(i).getOccClass().getTypeName()
                                                , dataList.get(i).getSex()
                                                , dataList.get(i).getAuthentication()
                                                , dataList.get(i).getCreateDate()
                                                , dataList.get(i).getGetTop()
                                                , dataList.get(i).getGetTopTime()));
                                    } else if (dataList.get(i).getReleaseType().equals("2")) {
                                        allList.add(new LiteNoticeModel(dataList.get(i).getNotificationTitle()
                                                , dataList.get(i).getNotificationId()
                                                , dataList.get(i).getDetailImg()
                                                , dataList.get(i).getCreateDate()
                                                , dataList.get(i).getAuthentication()
                                                , dataList.get(i).getGetTop()
                                                , dataList.get(i).getGetTopTime()));

                                    } else if (dataList.get(i).getReleaseType().equals("3")) {
                                        allList.add(new NoticeModel(dataList.get(i).getNotificationTitle()
                                                , dataList.get(i).getNotificationId()
                                                , dataList.get(i).getCreateDate()
                                                , dataList.get(i).getOpeningDate()
                                                , dataList.get(i).getClosingDate()
                                                , dataList.get(i).getSex()
                                                , dataList.get(i).getOccClass().getTypeName()
                                                , dataList.get(i).getAuthentication()
                                                , dataList.get(i).getGetTop()
                                                , dataList.get(i).getGetTopTime()));
                                    } else if ((dataList.get(i).getReleaseType().equals("4"))) {
                                        allList.add(new UltmateModel(dataList.get(i).getNotificationTitle()
                                                , dataList.get(i).getNotificationId()
                                                , dataList.get(i).getMainPicture()
                                                , dataList.get(i).getCreateDate()
                                                , dataList.get(i).getAuthentication()
                                                , dataList.get(i).getGetTop()
                                                , dataList.get(i).getGetTopTime()));
                                    }
                                }
                                // Appends to the list rather than replacing it, so load-more pages
                                // accumulate after the clear done for page 1.
                                adapter.addAll(allList);
                                page++;
                                // A sum below 10 ends paging. For example, sum 7 calls stopMore,
                                // while sum 10 leaves load-more armed for the next page.
                                if (model.getData().getPage().getSum() < 10) {
                                    adapter.stopMore();
                                }
                            } else {
                                adapter.stopMore();
                            }
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        page = 1;
        // The same availability check guards both refresh and load-more, so no request is sent
        // while offline.
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            // When offline, it shows the error view, stops the spinner and pauses load-more, and
            // page stays reset to 1.
            showError();
            if (recycleView != null) {
                recycleView.setRefreshing(false);
            }
            adapter.pauseMore();
        } else {
            // Only a refresh takes a new timestamp; load-more keeps the one stored here.
            nowtime = DateUtils.NowDate();
            RequestData("" + page, nowtime, MyPreUtil.getToken(), MyPreUtil.getAccount(), MyPreUtil.getPassword());
        }
    }

    @Override
    public void onLoadMore() {
        // page and nowtime are left as they are, so this continues from the last accepted page
        // with the original cutoff.
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            adapter.pauseMore();
        } else {
            RequestData("" + page, nowtime, MyPreUtil.getToken(), MyPreUtil.getAccount(), MyPreUtil.getPassword());
        }

    }
}
