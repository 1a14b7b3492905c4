/*
 * Shows a paged list of cards for one release type, loaded over HTTP and filtered by a province
 * id. initView registers with EventBus, reads the login flag and the stored city id, builds the
 * list with its footers and empty view, then calls onRefresh. onRefresh resets to page 1, stamps a
 * new time and fetches. onLoadMore asks for the current page with the same time. Each answer
 * clears or appends items and advances page. A MessageEvent swaps the province id and refreshes.
 * The EventBus registration made in initView is undone in onDestroyView.
 */
package com.example.tanxin.aiguiquan.ui.talent.fragment;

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
import com.example.tanxin.aiguiquan.data.MessageEvent;
import com.example.tanxin.aiguiquan.data.TalentListModel;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.MyResumeActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.model.MokaModel;
import com.example.tanxin.aiguiquan.ui.talent.activity.MokaDetailActivity;
import com.example.tanxin.aiguiquan.ui.talent.viewholder.MokaViewHolder;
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

public class MokaFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;
    /**
     * 1-based number of the next page to request; onRefresh resets it to 1 and it advances only
     * after a page is appended.
     */
    private int page = 1;
    private boolean hasNetWork;
    private RecyclerArrayAdapter<MokaModel> adapter;
    private boolean isLogin;
    /**
     * Taken at each refresh and reused by every load-more, so all pages of one list are asked for
     * with the same createTime.
     */
    private String nowtime = "";
    /**
     * Sent as provinceId; stays "0" unless a stored preference or an event replaces it.
     */
    private String cityid = "0";


    /**
     * The type goes into the arguments because onRefresh and onLoadMore read it from getArguments,
     * so instances need to be made through this method.
     */
    public static MokaFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        MokaFragment fragment = new MokaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        isLogin = MyPreUtil.getIsLogin();
        // An empty stored value leaves cityid at "0".
        String localcityid = PreferencesUtil.getString(context, "AiGuiQuan", "cityid");
        if (!localcityid.isEmpty()) {
            cityid = localcityid;
        }
        setEasyRecycle();
    }

    private void setEasyRecycle() {
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recycleView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<MokaModel>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new MokaViewHolder(parent);
            }
        });
        // Registers this fragment as the load-more listener, so scrolling to the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        // Both the no-more and error footers call resumeMore whether they are shown or tapped, so
        // the footer can try loading again.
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

        // The empty view offers a create-card button. It opens MyResumeActivity with "1" only when
        // isLogin was true at initView, and shows a login toast otherwise.
        View view = LayoutInflater.from(context).inflate(R.layout.view_null, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_btn = (TextView) view.findViewById(R.id.tv_btn);
        tv_content.setText("还没有艺人卡，快去发布吧");
        tv_btn.setText("创建艺人卡");

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    MyResumeActivity.startActivity(context, "1");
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
                // position indexes the adapter's data list, which holds exactly the items appended
                // by the answers below.
                MokaModel model = adapter.getAllData().get(position);
                MokaDetailActivity.startActivity(context, model.getResumeId() + "", "0");
            }
        });
        // Triggers the first load as soon as the list is set up.
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The event's num becomes the province id, for example num 12 gives "12", and the list
        // reloads from page 1.
        cityid = event.num + "";
        Log.i("enenvbus", cityid);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Network is checked before every request. Without it, an error is shown, the refresh
        // spinner stops and the load-more footer is paused.
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            // recycleView may already be unbound when this runs.
            if (recycleView != null) {
                recycleView.setRefreshing(false);
            }
            adapter.pauseMore();
        } else {
            // Only a refresh takes a new timestamp; load-more keeps the one set here.
            nowtime = DateUtils.NowDate();
            getMokaDate(page + "", cityid, getArguments().getString("type"), nowtime);
        }
    }

    public void rollRecycle() {
        recycleView.scrollToPosition(0);
    }

    @Override
    public void onLoadMore() {
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            adapter.pauseMore();
        } else {
            // Uses the current page and nowtime, so it asks for the page after the last one
            // appended under the same timestamp.
            getMokaDate(page + "", cityid, getArguments().getString("type"), nowtime);
        }
    }

    /**
     * 获得艺术人才列表
     */
    private void getMokaDate(String num, String provinceId, String type, String nowtime) {
        Map<String, String> map = new HashMap<>();
        map.put("num", num);
        map.put("releaseType", type);
        map.put("provinceId", provinceId);
        // createTime is left out only when nowtime is still empty.
        if (!nowtime.isEmpty()) {
            map.put("createTime", nowtime);
        }
        // tag(this) links the request to this fragment in OkHttpUtils' request registry.
        OkHttpUtils.get().url("http://www.talent-app.example/mobile/resume/resumeHome").tag(this).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (recycleView != null) {
                    recycleView.setRefreshing(false);
                }
                // Pausing the footer stops further automatic load-more attempts after a failed
                // request.
                adapter.pauseMore();
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("模卡：" + response);
                TalentListModel model = GsonUtil.GsonToBean(response, TalentListModel.class);
                // The sum is turned into a string so it can be compared with "0" below.
                String pages = model.getData().getPage().getSum() + "";
                // A sum of 0 clears the list and shows the empty view, with the create-card button.
                if (!TextUtils.isNull(pages) && pages.equals("0")) {
                    adapter.clear();
                    // recycleView may already be gone when a late answer arrives
                    if (recycleView != null) {
                        recycleView.showEmpty();
                    }
                } else {
                    // A first-page answer replaces what the list held before, so a refresh does
                    // not stack onto old items.
                    if (page == 1) {
                        adapter.clear();
                    }

                    // Appends only when the returned num equals pagenow as text, for example num
                    // "2" with pagenow 2. Otherwise it stops load-more without adding items.
                    if (model.getData().getPage().getNum().equals(model.getData().getPage().getPagenow() + "")) {
                        List<MokaModel> list = new ArrayList<>();
                        for (int i = 0; i < model.getData().getResumeList().size(); i++) {
                            list.add(new MokaModel(model.getData().getResumeList().get(i).getResumeId(), model.getData().getResumeList().get(i).getHeadPhoto(), model.getData().getResumeList().get(i).getGetTop()));
                        }
                        adapter.addAll(list);
                        // A sum below 10, for example 7, stops load-more after this page is added.
                        if (model.getData().getPage().getSum() < 10) {
                            adapter.stopMore();
                        }
                        // Advanced only after appending, so the next onLoadMore requests the
                        // following page.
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
        EventBus.getDefault().unregister(this);
    }
}
