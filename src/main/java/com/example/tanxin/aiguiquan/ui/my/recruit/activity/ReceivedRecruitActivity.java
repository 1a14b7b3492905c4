/*
 * Lists received resumes page by page in an EasyRecyclerView with pull-to-refresh and load-more.
 * onRefresh resets page to 1, stamps nowtime and calls Requestdata; onLoadMore calls Requestdata
 * with the current page and the same nowtime. Requestdata posts num and sendTime with the stored
 * token, and on a 401 logs in again with the stored phone and password and retries with the same
 * arguments. Each item becomes either the raw SendInfoBean or a MokaModel depending on its
 * resume's releaseType, and a tap opens RecruitDetailsActivity or ReceivedMokaActivity to match.
 * The shared page counter advances only when a returned page is accepted.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.IsFlagEvent;
import com.example.tanxin.aiguiquan.data.ReceivedRecruitModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.adapter.ReceivedRecruitAdapter;
import com.example.tanxin.aiguiquan.ui.my.resume.model.MokaModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.NetUtil;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ReceivedRecruitActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private Context context;
    /**
     * Raw items of the latest response, replaced on every accepted page; the adapter holds the
     * accumulated list.
     */
    private List<ReceivedRecruitModel.DataBean.SendInfoBean> dataList;
    private boolean hasNetWork;
    /**
     * Number of the next page to request: 1 after a refresh, incremented after each accepted page.
     */
    private int page;
    private ReceivedRecruitAdapter adapter;
    /**
     * Timestamp from DateUtils.NowDate taken at the last refresh; the same value is sent as
     * sendTime with every page until the next refresh.
     */
    private String nowtime = "";
    String token, phone, psd;
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;

    @Override
    protected int setLayout() {
        return R.layout.activity_received_recruit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        page = 1;
        dataList = new ArrayList<>();
        context = this;
        // Before loading, posts IsFlagEvent(3, false) on the default EventBus and writes false
        // under "isGetRec" in the "AiGuiQuan" preferences.
        EventBus.getDefault().post(new IsFlagEvent(3, false));
        PreferencesUtil.putBoolean(context, "AiGuiQuan", "isGetRec", false);
        // token, phone and psd are read once here; retries after a 401 pass the new token along
        // directly and do not update this field.
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        titlebar.setTitle("收到的简历");
        setRecycle();
        onRefresh();
    }

    private void setRecycle() {
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        adapter = new ReceivedRecruitAdapter(context);
        recycleView.setAdapterWithProgress(adapter);
        // This activity is the load-more listener. The no-more and error footers both call
        // resumeMore when shown or clicked, which re-arms loading instead of leaving the footer
        // stuck.
        adapter.setMore(R.layout.view_more, this);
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
        View view = LayoutInflater.from(context).inflate(R.layout.view_null_resume, null);
        ImageView imgBg = (ImageView) view.findViewById(R.id.img_bg);
        imgBg.setImageResource(R.mipmap.ic_head_load_detail);
        recycleView.setEmptyView(view);
        recycleView.setRefreshListener(this);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // View type 1 items are SendInfoBean and open RecruitDetailsActivity with the
                // sendId and the seeReceive URL ending at "access_token="; type 2 items are
                // MokaModel and open ReceivedMokaActivity. The casts rely on the view type
                // matching the item class built in Requestdata.
                switch (adapter.getViewType(position)) {
                    case 1:
                        ReceivedRecruitModel.DataBean.SendInfoBean rec = (ReceivedRecruitModel.DataBean.SendInfoBean) adapter.getAllData().get(position);
                        Intent intent = new Intent(context, RecruitDetailsActivity.class);
                        intent.putExtra("id", "" + rec.getSendId());
                        intent.putExtra("url", "https://www.app-backend.example/v1/api/mobile/notification/seeReceive?access_token=");
                        startActivity(intent);
                        break;
                    case 2:
                        MokaModel model = (MokaModel) adapter.getAllData().get(position);
                        ReceivedMokaActivity.startActivity(context, model.getResumeId() + "");
                        break;
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Connectivity is checked by ping; without a network the error is shown and pauseMore
        // switches the footer to its error view.
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            adapter.pauseMore();
        } else {
            // Uses the nowtime from the last refresh, so all pages share one sendTime.
            Requestdata(page + "", token, phone, psd, nowtime);
        }
    }

    /**
     * Parameters are final so the re-login callback can resend exactly the same page and sendTime
     * with a fresh token.
     */
    private void Requestdata(final String num, String token, final String phone, final String psd, final String createTime) {
        OkHttpUtils
                .post()
                .url("https://www.app-backend.example/v1/api/mobile/notification/receiveResume?access_token=" + token)
                .tag(this)
                .addParams("num", num)
                .addParams("sendTime", createTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Both failure paths stop the refresh spinner and pause load-more so the
                        // error footer appears; the view reference is null-checked first.
                        if (recycleView != null)
                            recycleView.setRefreshing(false);
                        adapter.pauseMore();
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Logger.i(response);
                        ReceivedRecruitModel received = GsonUtil.GsonToBean(response, ReceivedRecruitModel.class);
                        if (received.getCode() == 401) {
                            LoginUtils login = new LoginUtils();
                            login.getcode(context, phone, psd);
                            login.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    Requestdata(num, token, phone, psd, createTime);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else {
                            // A sum of 0 shows the empty view and leaves page unchanged.
                            if (received.getData().getPage().getSum() == 0) {
                                recycleView.showEmpty();
                            } else {
                                // On the first page the adapter is cleared before adding, so a
                                // refresh replaces the list instead of appending to it.
                                if (page == 1) {
                                    adapter.clear();

                                }
                                // The page is accepted only when the returned num string equals
                                // pagenow as text, for example num "2" and pagenow 2 give
                                // "2".equals("2"); any mismatch stops load-more without adding
                                // items.
                                if (received.getData().getPage().getNum().equals(received.getData().getPage().getPagenow() + "")) {
                                    dataList = received.getData().getSendInfo();
                                    Logger.i(response);
                                    List<Object> dataList1 = new ArrayList<>();
                                    for (int i1 = 0; i1 < dataList.size(); i1++) {
                                        // A null or "1" releaseType keeps the SendInfoBean (view
                                        // type 1); any other value wraps sendId, head photo and
                                        // notification title in a MokaModel. That sendId is what
                                        // the type-2 click reads back through getResumeId.
                                        if (TextUtils.isNull(dataList.get(i1).getResume().getReleaseType()) || dataList.get(i1).getResume().getReleaseType().equals("1")) {
                                            dataList1.add(dataList.get(i1));
                                        } else {
                                            MokaModel model = new MokaModel(dataList.get(i1).getSendId(), dataList.get(i1).getResume().getHeadPhoto(), dataList.get(i1).getNotifi().getNotificationTitle());
                                            dataList1.add(model);
                                        }
                                    }
                                    adapter.addAll(dataList1);
                                    // page only advances after items were added, so a failed or
                                    // rejected request retries the same page number.
                                    page++;
                                    // A sum below 10 stops load-more after this page; for example,
                                    // a sum of 7 leaves only the first page.
                                    if (received.getData().getPage().getSum() < 10) {
                                        adapter.stopMore();
                                    }
                                } else {
                                    adapter.stopMore();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Resetting page here makes the response handler clear the adapter before adding the new
        // first page.
        page = 1;
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            if (recycleView != null)
                recycleView.setRefreshing(false);
            adapter.pauseMore();
        } else {
            // nowtime is only renewed here, on refresh, never on load-more.
            nowtime = DateUtils.NowDate();
            Requestdata(page + "", token, phone, psd, nowtime);
        }
    }

}
