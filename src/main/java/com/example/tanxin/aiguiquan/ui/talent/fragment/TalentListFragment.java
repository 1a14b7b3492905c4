/*
 * Shows a paged, pull-to-refresh list of resumes for one occupation id, fetching each page over
 * HTTP and pairing each resume with its auth entry for TalentListViewHolder. onRefresh resets the
 * page counter to 1 and records a timestamp. onLoadMore then asks for the next page with that same
 * timestamp, and each accepted response advances the counter. EventBus events replace the city id,
 * which triggers a refresh, or update the login flag that the empty view's create-resume button
 * reads. Registration in initView is paired with unregistration in onDestroyView.
 */
package com.example.tanxin.aiguiquan.ui.talent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.data.AllTalentModel;
import com.example.tanxin.aiguiquan.data.IsLoginEvent;
import com.example.tanxin.aiguiquan.data.MessageEvent;
import com.example.tanxin.aiguiquan.data.TalentListModel;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.AddResumeActivity;
import com.example.tanxin.aiguiquan.ui.talent.activity.TalentDetailsActivity;
import com.example.tanxin.aiguiquan.ui.talent.viewholder.TalentListViewHolder;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.NetUtil;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.orhanobut.logger.Logger;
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
 * 人才列表界面
 */


public class TalentListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;
    /**
     * Next page number to request; reset to 1 by onRefresh and raised only after a page whose num
     * matches the server's pagenow has been added.
     */
    private int page = 1;
    /**
     * Timestamp taken at each refresh and sent as createTime with every later page, so all pages
     * of one refresh share it; before the first refresh that reaches the network it is empty and
     * the parameter is left out.
     */
    private String nowtime = "";
    private RecyclerArrayAdapter<AllTalentModel> adapter;
    private boolean hasNetWork;
    /**
     * City id sent as provinceId: "0" unless a non-empty saved cityid exists or a MessageEvent
     * replaces it.
     */
    private String cityid = "0";
    /**
     * Set on each response: true when the occupation id is "0", and passed into every
     * AllTalentModel so that row hides its top badge.
     */
    private boolean isall;

    /**
     * Read by the empty view's button and kept current by IsLoginEvent.
     */
    private boolean isLogin;

    /**
     * Stores the occupation id under "id"; onRefresh and onLoadMore read it back, and "0" means no
     * occupation filter.
     */
    public static TalentListFragment newInstance(String occupationId) {
        TalentListFragment fragment = new TalentListFragment();
        Bundle args = new Bundle();
        args.putString("id", occupationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroyView, so city and login events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
        isLogin = MyPreUtil.getIsLogin();
        String localcityid = PreferencesUtil.getString(context, "AiGuiQuan", "cityid");
        if (!localcityid.isEmpty()) {
            cityid = localcityid;
        }
        // Builds the list and then starts the first load through onRefresh.
        setEasyRecycle();
    }

    private void setEasyRecycle() {
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //实现数据适配器
        recycleView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<AllTalentModel>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new TalentListViewHolder(parent);
            }
        });
        //底部加载等布局
        adapter.setMore(R.layout.view_more, this);
        // The no-more footer here and the error footer below both call resumeMore when they are
        // shown and when they are clicked.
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
        // Empty view shown when the server reports a sum of 0; its button opens AddResumeActivity
        // only for a logged-in user and otherwise shows a toast.
        View view = LayoutInflater.from(context).inflate(R.layout.view_null, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_btn = view.findViewById(R.id.tv_btn);
        tv_content.setText("还没有这样的人才，就是我了");
        tv_btn.setText("创建简历");
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    startActivity(new Intent(context, AddResumeActivity.class));
                } else {
                    ToastUtil.showinfoToast(context, "请先登录");
                }
            }
        });
        recycleView.setEmptyView(view);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setRefreshListener(this);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), TalentDetailsActivity.class);
                // Passes the tapped row's resume id to the details screen as a string extra under
                // "id".
                intent.putExtra("id", "" + adapter.getAllData().get(position).getResumeListBean().getResumeId());
                startActivity(intent);
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Page 1 also makes the response handler clear the old rows before adding new ones.
        page = 1;
        hasNetWork = NetUtil.isAvailableByPing();
        // Without network nothing is requested: the spinner stops and load-more is paused.
        if (!hasNetWork) {
            showError();
            if (recycleView != null) {
                recycleView.setRefreshing(false);
            }
            adapter.pauseMore();
        } else {
            Log.i("ceshi", "已经拿到id: "+getArguments().getString("id"));
            nowtime = DateUtils.NowDate();
            getHomeDate("" + page, cityid, getArguments().getString("id"), nowtime);
        }
    }

    //此方法用于被调用接收消息，开发者执行操作的具体地方
    //订阅方法 参数是指定线程模式 UI线程还是子线程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // A city change replaces the provinceId filter and reloads from page 1.
        cityid = "" + event.num;
        Log.i("enenvbus", cityid);
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IsLoginEvent info) {
        isLogin = info.isLogin;
    }

    @Override
    public void onLoadMore() {
        // Reuses nowtime from the last refresh, so later pages carry the same createTime as page
        // 1.
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            adapter.pauseMore();
        } else {
            getHomeDate("" + page, cityid, getArguments().getString("id"), nowtime);
        }
    }

    public void rollRecycle() {
        recycleView.scrollToPosition(0);
    }

    /**
     * Always sends num and provinceId, sends the occupation filter only when occupationId is not
     * "0", and sends createTime only when it is non-empty. Example: page 2, city "0", occupation
     * "5" and time t give num=2, provinceId=0, occClass.occupationId=5 and createTime=t.
     */
    private void getHomeDate(final String num, final String provinceId, final String occupationId, String createTime) {
        Map<String, String> map = new HashMap<>();
        map.put("num", num);
        map.put("provinceId", provinceId);
        if (!occupationId.equals("0")) {
            map.put("occClass.occupationId", occupationId);
        }
        if (!createTime.isEmpty()) {
            map.put("createTime", createTime);
        }
        OkHttpUtils.get().url("http://talent.example/mobile/resume/resumeHome").tag(this).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the spinner stops, load-more is paused and the error message is
                // toasted; page is not advanced, so a retry asks for the same page.
                if (recycleView != null) {
                    recycleView.setRefreshing(false);
                }
                adapter.pauseMore();
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("简历：num:" + num + ":+page:" + page + "::" + response);
                TalentListModel model = GsonUtil.GsonToBean(response, TalentListModel.class);
                String pages = "" + model.getData().getPage().getSum();
                // A total of 0 shows the empty view with the create-resume button. The list is
                // cleared.
                if (!TextUtils.isNull(pages) && pages.equals("0")) {
                    adapter.clear();
                    // recycleView may already be gone when a late answer arrives
                    if (recycleView != null) {
                        recycleView.showEmpty();
                    }
                } else {
                    if (page == 1) {
                        adapter.clear();
                    }
                    // A page is taken only when the response's num equals its pagenow; otherwise
                    // loading more stops. Example: after page 1 is added, page is 2, and a
                    // response with num "2" and pagenow 2 is appended and moves page to 3.
                    if (model.getData().getPage().getNum().equals("" + model.getData().getPage().getPagenow())) {
                        List<AllTalentModel> list = new ArrayList<>();
                        if (occupationId.equals("0")) {
                            isall = true;
                        } else {
                            isall = false;
                        }
                        // Resume i is paired with auth entry i, so getAuthInfo() must hold at
                        // least as many entries as getResumeList().
                        for (int i = 0; i < model.getData().getResumeList().size(); i++) {
                            TalentListModel.DataBean.ResumeListBean resumelist = model.getData().getResumeList().get(i);
                            TalentListModel.DataBean.AuthInfoBean authinfo = model.getData().getAuthInfo().get(i);
                            list.add(new AllTalentModel(resumelist, authinfo,isall));
                        }
                        adapter.addAll(list);
                        if (model.getData().getPage().getSum() < 10) {
                            // 数据不足时不再加载更多
                            adapter.stopMore();
                        }
                        // Raised only here, so a page that is refused or fails is requested again
                        // with the same number.
                        page++;
                    } else {
                        adapter.stopMore();
                    }

                }

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消注册，解除观察者
        EventBus.getDefault().unregister(this);
    }
}
