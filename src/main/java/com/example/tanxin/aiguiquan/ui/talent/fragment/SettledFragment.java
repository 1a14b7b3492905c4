/*
 * Shows a two-column, paged list of settle-in entries loaded over HTTP, filtered by the category
 * label passed as the "type" argument and by a province id. onRefresh resets paging to 1 and
 * onLoadMore asks for the current page. Both check the network first, and if it is down they show
 * the error, stop the spinner and pause load-more instead of sending a request. The callback in
 * getSettledData clears the list on page 1, appends items, and advances page only when the
 * server's echoed page number matches. cityid starts from preferences and is replaced by
 * MessageEvent posts, which trigger a fresh refresh; the EventBus registration made in initView is
 * undone in onDestroyView.
 */
package com.example.tanxin.aiguiquan.ui.talent.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.data.MessageEvent;
import com.example.tanxin.aiguiquan.ui.my.account.activity.MyHomepageActivity;
import com.example.tanxin.aiguiquan.ui.talent.adapter.SettledAdapter;
import com.example.tanxin.aiguiquan.ui.talent.model.SettledModel;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.NetUtil;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.ScreenUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettledFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private SettledAdapter adapter;
    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;
    /**
     * Next page to request, counted from 1: onRefresh resets it to 1, and only a successful,
     * matching response increments it.
     */
    private int page = 1;
    /**
     * Sent as provinceId; stays "0" until a stored preference or an EventBus event supplies
     * another value.
     */
    private String cityid = "0";
    private boolean hasNetWork;

    /**
     * The type string later becomes the classifyLabel query filter, unless it equals the label
     * that getSettledData treats as "all".
     */
    public static SettledFragment newInstance(String type) {
        SettledFragment fragment = new SettledFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getContentViewId() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initView() {
        // Registering here lets onMessageEvent receive city changes while the view exists.
        EventBus.getDefault().register(this);
        String localcityid = PreferencesUtil.getString(context, "AiGuiQuan", "cityid");
        // An empty stored value keeps the default "0".
        if (!localcityid.isEmpty()) cityid = localcityid;
        setEasyRecycle();
    }

    /*--------------------------------------------------recycle上下拉------------------------------------------*/

    private void setEasyRecycle() {
        // Two columns laid out vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //处理item切换错乱
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        adapter = new SettledAdapter((getActivity()));
        recycleView.setAdapterWithProgress(adapter);
        SpaceDecoration itemDecoration = new SpaceDecoration(ScreenUtils.dpToPixel(context, 3));
        recycleView.addItemDecoration(itemDecoration);
        // Registers this fragment as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                SettledModel.DataBean.SettleinInfoBean data = adapter.getAllData().get(position);
                // The clicked position indexes the adapter's data list directly, and the member id
                // is passed on as a string.
                MyHomepageActivity.startActivity(context, data.getMember().getMemberId() + "");
            }
        });
        // Both showing and clicking the no-more footer call resumeMore, which switches the footer
        // back to the load-more state.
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
        // pauseMore, used on network or server failure, leads to this error footer; showing or
        // clicking it resumes load-more so paging can be retried.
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
        // Inflated without a parent and shown through showEmpty when the server reports a sum of
        // "0".
        View nullEmpty = LayoutInflater.from(context).inflate(R.layout.view_null_resume, null);
        ImageView imgBg = (ImageView) nullEmpty.findViewById(R.id.img_bg);
        imgBg.setImageResource(R.mipmap.ic_head_load_detail);
        recycleView.setEmptyView(nullEmpty);

        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setRefreshListener(this);
        // Runs last so the adapter and listeners exist before the first request; onRefresh itself
        // touches the adapter.
        onRefresh();
    }

    /**
     * Called by TalentFragment on the page that is currently visible.
     */
    public void rollRecycle() {
        recycleView.scrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        // page is reset before the network check, so a load-more after a failed offline refresh
        // still asks for page 1.
        page = 1;
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            if (recycleView != null)
                recycleView.setRefreshing(false);
            // Pausing swaps the footer to the error view, whose listeners resume loading.
            adapter.pauseMore();
        } else {
            // type comes from the argument set in newInstance.
            getSettledData(page + "", cityid, getArguments().getString("type"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The event's number becomes the new province id, and the refresh restarts paging from 1
        // for that province.
        cityid = event.num + "";
        Log.i("enenvbus", cityid);
        onRefresh();
    }


    @Override
    public void onLoadMore() {
        // page is left unchanged here; the response callback advances it after a successful
        // append.
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            if (recycleView != null)
                recycleView.setRefreshing(false);
            adapter.pauseMore();
        } else {
            getSettledData(page + "", cityid, getArguments().getString("type"));
        }
    }
  /*--------------------------------------------------获取入驻数据------------------------------------------*/

    private void getSettledData(String num, String provinceId, String type) {
        Map<String, String> map = new HashMap<String, String>();
        // type must not be null. The label that TalentFragment prepends as tab 0 sends no
        // classifyLabel, so that tab is unfiltered.
        if (!type.equals("全部")) {
            map.put("classifyLabel", type);
        }
        // num carries the page number, for example "2" on the first load-more after a refresh.
        map.put("num", num);
        map.put("provinceId", provinceId);
        ((GetBuilder) OkHttpUtils.get()
                .url("http://www.talentapp.example/mobile/settlein/settleinHome"))
                .params(map)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A toast is shown, the refresh spinner is stopped and load-more is paused.
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                        if (recycleView != null)
                            recycleView.setRefreshing(false);
                        adapter.pauseMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("入驻：" + response);
                        SettledModel model = GsonUtil.GsonToBean(response, SettledModel.class);
                        // The count is turned into a string, so it is never null. A value of "0"
                        // clears the list and shows the empty view.
                        String pages = model.getData().getPage().getSum() + "";
                        if (recycleView != null && !TextUtils.isNull(pages)) {
                            if (pages.equals("0")) {
                                adapter.clear();
                                recycleView.showEmpty();
                                return;
                            }
                        }
                        // The first page replaces the old content and later pages append. For
                        // example, a refresh with page 1 clears the list, appends, and sets page
                        // to 2.
                        if (page == 1) {
                            adapter.clear();
                        }
                        // The response's num string is compared with pagenow as text. For num "3"
                        // and pagenow 3 the items are appended; any mismatch adds nothing and ends
                        // paging.
                        if (model.getData().getPage().getNum().equals(model.getData().getPage().getPagenow() + "")) {
                            adapter.addAll(model.getData().getSettleinInfo());
                            // A sum below 10, for example 7, appends the items and then stops
                            // further load-more.
                            if (model.getData().getPage().getSum() < 10)
                                adapter.stopMore();
                            page++;
                        } else {
                            adapter.stopMore();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }
}
