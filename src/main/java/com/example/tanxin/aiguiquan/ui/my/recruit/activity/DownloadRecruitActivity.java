/*
 * Shows the signed-in user's downloaded resumes in a paged list with pull-to-refresh. initView
 * reads the stored token, phone and password, sets up the title bar, builds the adapter in
 * setRecycle and starts the first load through onRefresh. onRefresh and onLoadMore both call
 * Requestdata, which posts a page number and a createTime cutoff and then fills or extends the
 * list. The page and nowtime fields carry that state between those calls. A 401 reply leads to a
 * fresh login, and the same request is then sent again with the new token.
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
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.AllDownRecruitModel;
import com.example.tanxin.aiguiquan.data.DownloadRecruitModel;
import com.example.tanxin.aiguiquan.ui.my.TopActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.viewholder.DownloadRecruitViewHolder;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 已下载简历
 */

public class DownloadRecruitActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;
    /**
     * Read once in initView; phone and psd are only passed along so a 401 reply can log in again.
     */
    String phone;
    String psd;
    String token;
    /**
     * Next page to request, counted from 1; onRefresh sets it back to 1 and it only advances after
     * a page has been appended.
     */
    private int page = 1;
    /**
     * Set at each refresh and reused by every later onLoadMore, so all pages of one listing send
     * the same createTime.
     */
    private String nowtime = "";
    private boolean hasNetWork;
    private Context context;
    private RecyclerArrayAdapter<AllDownRecruitModel> adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_received_recruit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;

        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                DownloadRecruitActivity.this.finish();
            }
        });
        titlebar.setTitle("已下载简历");
        titlebar.setRightText("购买下载");
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {
                // Opens TopActivity with tag "down" under request code 1000.
                startActivityForResult(new Intent(context, TopActivity.class).putExtra("tag", "down"), 1000);
            }
        });
        setRecycle();
        // Starts the first load directly because no swipe has happened yet; setRecycle must run
        // first since onRefresh uses the adapter.
        onRefresh();
    }

    private void setRecycle() {
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Each row is a DownloadRecruitViewHolder showing an AllDownRecruitModel, which pairs a
        // download record with its resume.
        recycleView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<AllDownRecruitModel>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new DownloadRecruitViewHolder(parent);
            }

        });
        // Reaching the "more" footer calls onLoadMore on this activity.
        adapter.setMore(R.layout.view_more, this);
        // The no-more and error footers both call resumeMore as soon as they are shown or tapped.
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
        recycleView.setRefreshListener(this);
        //给空布局设置背景
        final View view = LayoutInflater.from(context).inflate(R.layout.view_null_resume, null);
        ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
        img_bg.setImageResource(R.mipmap.ic_head_load_detail);
        // This view is what showEmpty displays when the server reports a sum of zero.
        recycleView.setEmptyView(view);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //跳to详情页
                Intent intent = new Intent(context, RecruitDetailsActivity.class);
                // The resume id comes from the resume half of the clicked row and is sent as a
                // string, and the detail screen gets its endpoint through the "url" extra.
                intent.putExtra("id", "" + adapter.getAllData().get(position).getResumeInfoBean().getResumeId());
                intent.putExtra("url", "https://www.jobsite.example/v1/api/mobile/resume/seeDownload?access_token=");
                startActivity(intent);
            }
        });

    }

    private void Requestdata(final String num, final String token, final String phone, final String psd, final String createTime) {
        // The token goes in the URL query while num and createTime go in the form body; tag(this)
        // groups the call under this activity.
        OkHttpUtils.post().url("https://www.jobsite.example/v1/api/mobile/account/myDownload?access_token=" + token)
                .tag(this).addParams("num", num).addParams("createTime", createTime).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Checked because the binding may already be cleared when a late reply arrives.
                if (recycleView != null) {
                    recycleView.setRefreshing(false);
                }
                // Pauses loading more so the footer does not keep asking for the page that failed.
                adapter.pauseMore();
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i(response);
                final DownloadRecruitModel model = GsonUtil.GsonToBean(response, DownloadRecruitModel.class);
                // On 401 the stored phone and password are used to log in again, and onSuccess
                // repeats this request with the new token and the same num and createTime.
                if (model.getCode() == 401) {
                    LoginUtils utils = new LoginUtils();
                    utils.getcode(context, phone, psd);
                    utils.setLogin(new LoginUtils.Login() {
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
                    // A sum of zero shows the empty view and adds no rows.
                    if (model.getData().getPage().getSum() == 0) {
                        recycleView.showEmpty();
                    } else {
                        // The first page replaces the old rows, and later pages are appended.
                        if (page == 1) {
                            adapter.clear();
                        }
                        // The num sent back must equal pagenow; otherwise nothing is appended and
                        // load-more stops. For example, sending num "2" and getting back num "2"
                        // with pagenow 2 appends the rows and sets page to 3.
                        if (model.getData().getPage().getNum().equals("" + model.getData().getPage().getPagenow())) {
                            List<AllDownRecruitModel> list = new ArrayList<>();
                            // The i-th download entry is paired with the i-th resume entry, so
                            // resumeInfo must line up index for index and be at least as long as
                            // downloadInfo.
                            for (int i = 0; i < model.getData().getDownloadInfo().size(); i++) {
                                DownloadRecruitModel.DataBean.DownloadInfoBean downloadInfoBean = model.getData().getDownloadInfo().get(i);
                                DownloadRecruitModel.DataBean.ResumeInfoBean resumeInfoBean = model.getData().getResumeInfo().get(i);
                                list.add(new AllDownRecruitModel(downloadInfoBean, resumeInfoBean));
                            }
                            adapter.addAll(list);
                            page++;
                            // A sum below 10 stops load-more after this page; for example, a sum
                            // of 7 appends its rows and then shows the no-more footer.
                            if (model.getData().getPage().getSum() < 10) {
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
        // Setting page back to 1 before the request makes the reply handler clear the old rows.
        page = 1;
        hasNetWork = NetUtil.isAvailableByPing();
        // With no connection, the error view shows, the spinner stops and load-more pauses, and no
        // request is sent.
        if (!hasNetWork) {
            showError();
            if (recycleView != null) {
                recycleView.setRefreshing(false);
            }
            adapter.pauseMore();
        } else {
            // Each refresh takes a new cutoff for the whole listing.
            nowtime = DateUtils.NowDate();
            Requestdata(page + "", token, phone, psd, nowtime);
        }
    }

    @Override
    public void onLoadMore() {
        // Unlike onRefresh, this keeps page and nowtime as they are and asks for the next page of
        // the same listing.
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            adapter.pauseMore();
        } else {
            Requestdata(page + "", token, phone, psd, nowtime);
        }
    }
}
