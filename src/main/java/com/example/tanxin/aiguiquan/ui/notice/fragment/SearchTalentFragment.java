/*
 * Shows talent (resume) search results in a paged list. A SearchEvent sets the city id and
 * keyword, and an event with position 1 makes the list visible and reloads it from page 1. Refresh
 * and load-more check connectivity and then call getHomeDate, which requests resumes for the
 * current page, filters and refresh timestamp. Each resume is paired with the auth info at the
 * same index and appended. Tapping a row opens TalentDetailsActivity with that resume's id.
 */
package com.example.tanxin.aiguiquan.ui.notice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.data.AllTalentModel;
import com.example.tanxin.aiguiquan.data.SearchEvent;
import com.example.tanxin.aiguiquan.data.TalentListModel;
import com.example.tanxin.aiguiquan.ui.talent.activity.TalentDetailsActivity;
import com.example.tanxin.aiguiquan.ui.talent.viewholder.TalentListViewHolder;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.NetUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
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
 * 人才
 */

public class SearchTalentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;
    /**
     * Each item combines a resume entry and its auth info, and every row uses
     * TalentListViewHolder.
     */
    private RecyclerArrayAdapter<AllTalentModel> adapter;
    /**
     * Next page to request: reset on refresh and incremented after each accepted page.
     */
    private int page = 1;
    /**
     * Set on each refresh and reused for load-more; while it is empty, createTime is not sent.
     */
    private String nowtime = "";
    private boolean hasNetWork;
    private String cityid = "0";
    /**
     * Keyword from SearchEvent.content, sent as resumeTitle.
     */
    private String resumeTitle = "";

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initView() {
        setEasyRecycle();
    }

    private void setEasyRecycle() {
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<AllTalentModel>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new TalentListViewHolder(parent);
            }
        });
        adapter.setMore(R.layout.view_more, this);
        // Both the no-more and error footers call resumeMore when shown or clicked, which brings
        // back the load-more trigger.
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
        // Passes the resume id as a string extra named "id".
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), TalentDetailsActivity.class);
                intent.putExtra("id", adapter.getAllData().get(position).getResumeListBean().getResumeId() + "");
                startActivity(intent);
            }
        });
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_null_resume, null);
        ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
        img_bg.setImageResource(R.mipmap.ic_head_load_detail);
        recycleView.setEmptyView(view);
        // Hidden until a SearchEvent with position 1 arrives.
        recycleView.setVisibility(View.GONE);//隐藏
    }

    @Override
    public void onRefresh() {
        page = 1;
        // The list is cleared before the network check, so an offline refresh leaves it empty with
        // the error state shown.
        adapter.clear();
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            if (recycleView != null) {
                recycleView.setRefreshing(false);
            }
            adapter.pauseMore();
        } else {
            // Only a refresh takes a new timestamp; load-more keeps this one.
            nowtime = DateUtils.NowDate();
            getHomeDate(page + "", cityid, resumeTitle, nowtime);
        }
    }

    @Override
    public void onLoadMore() {
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            adapter.pauseMore();
        } else {
            getHomeDate(page + "", cityid, resumeTitle, nowtime);
        }
    }

    /**
     * Runs on the main thread. The filters are updated for any position, but only position 1 shows
     * and reloads this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchEvent event) {
        cityid = event.cityid;
        resumeTitle = event.content;
        if (event.position == 1) {
            recycleView.setVisibility(View.VISIBLE);
            onRefresh();
        }
    }

    private void getHomeDate(String num, String provinceId, String resumeTitle, String createTime) {
        Map<String, String> params = new HashMap<>();
        params.put("num", num);
        params.put("provinceId", provinceId);
        params.put("resumeTitle", resumeTitle);
        if (!createTime.isEmpty()) {
            params.put("createTime", createTime);
        }
        OkHttpUtils.get()
                .url("http://www.app-backend.example/mobile/resume/resumeHome")
                .params(params)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (recycleView != null) {
                            recycleView.setRefreshing(false);
                        }
                        adapter.pauseMore();
                        ToastUtil.showErrorToast(context, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        TalentListModel model = GsonUtil.GsonToBean(response, TalentListModel.class);
                        // A total of 0 shows the empty view and leaves page unchanged.
                        if (model.getData().getPage().getSum() == 0) {
                            recycleView.showEmpty();//1.判断是否为空
                        } else if (model.getData().getPage().getNum().equals(model.getData().getPage().getPagenow() + "")) {
                            List<AllTalentModel> list = new ArrayList<>();
                            for (int i = 0; i < model.getData().getResumeList().size(); i++) {
                                TalentListModel.DataBean.ResumeListBean resumelist = model.getData().getResumeList().get(i);
                                // The auth info is taken at the same index as the resume, so both
                                // lists are read in step.
                                TalentListModel.DataBean.AuthInfoBean authinfo = model.getData().getAuthInfo().get(i);
                                AllTalentModel alltalentmodel = new AllTalentModel(resumelist, authinfo, false);
                                list.add(alltalentmodel);
                            }
                            adapter.addAll(list);
                            // A total below 10, for example 4, ends loading after this page is
                            // appended.
                            if (model.getData().getPage().getSum() < 10) {
                                adapter.stopMore();//数据全部加载完毕
                            }
                            // Advanced only after an accepted page, so a failed load-more requests
                            // the same number again.
                            page++;
                        } else {
                            adapter.stopMore();//数据全部加载完毕
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so that events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered as the view is created so that SearchEvents reach the list built in initView.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
