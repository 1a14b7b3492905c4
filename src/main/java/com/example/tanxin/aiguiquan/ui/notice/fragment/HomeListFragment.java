/*
 * Shows a paged, pull-to-refresh list of notices fetched from a remote endpoint, filtered by a
 * city id and by the occupation id passed in through the fragment arguments. initView registers
 * with EventBus and reads the login flag and city from preferences. It then builds the list and
 * calls onRefresh. onRefresh resets the page to 1 and takes a fresh timestamp, while onLoadMore
 * reuses that timestamp so later pages query the same snapshot. getHomeDate sends the request and
 * turns each returned notice into one of four row models by its release type, and the click
 * listener casts rows back by view type to open a detail screen.
 */
package com.example.tanxin.aiguiquan.ui.notice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.data.HomeListModel;
import com.example.tanxin.aiguiquan.data.IsLoginEvent;
import com.example.tanxin.aiguiquan.data.MessageEvent;
import com.example.tanxin.aiguiquan.ui.my.recruit.activity.AddRecruitActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.LiteNoticeActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.NoticeDetailActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.RecruitDetailsActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.UltmateDetailActivity;
import com.example.tanxin.aiguiquan.ui.notice.adapter.HomeListAdapter;
import com.example.tanxin.aiguiquan.ui.notice.model.LiteNoticeModel;
import com.example.tanxin.aiguiquan.ui.notice.model.NoticeModel;
import com.example.tanxin.aiguiquan.ui.notice.model.RecruitModel;
import com.example.tanxin.aiguiquan.ui.notice.model.UltmateModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.NetUtil;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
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
 * Implements both listeners so the adapter's load-more footer calls onLoadMore and the swipe
 * gesture calls onRefresh.
 */
public class HomeListFragment extends BaseFragment implements  RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;
    private HomeListAdapter adapter;
    /**
     * Next page number to request; reset to 1 by onRefresh and advanced only after a page is
     * accepted in the response callback.
     */
    private int page = 1;
    /**
     * Result of the latest reachability check, overwritten on every refresh and load-more.
     */
    private boolean hasNetWork;
    /**
     * Raw notices of the most recent response only; each accepted page replaces it rather than
     * adding to it.
     */
    private List<HomeListModel.DataBean.NotificationInfoBean> allmodel;
    private boolean isLogin;
    /**
     * Sent as createTime; set on each networked refresh and reused by load-more, and omitted from
     * the request while still empty.
     */
    private String nowtime = "";
    /**
     * Sent as provinceId; starts at "0", is replaced by a non-empty stored city, and later by
     * city-change events.
     */
    private String cityid = "0";

    /**
     * The occupation id is stored under "id", which onRefresh and onLoadMore read through
     * getArguments(); a fragment built without arguments would throw a NullPointerException there.
     */
    public static HomeListFragment newInstance(String occupationId) {
        HomeListFragment fragment = new HomeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", occupationId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initView() {
        // Pairs with the unregister call in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        isLogin= PreferencesUtil.getBoolean(context,"AiGuiQuan","isLogin");
        String localcityid=PreferencesUtil.getString(context,"AiGuiQuan","cityid");
        // An empty stored city keeps the default "0".
        if(!localcityid.isEmpty()){
            cityid=localcityid;
        }
        setEasyRecycle();

    }

    /**
     * 设置easyadpter
     */
    private void setEasyRecycle() {
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The adapter is assigned inline here because every listener set below refers to the
        // field.
        recycleView.setAdapterWithProgress(adapter = new HomeListAdapter(context));
        adapter.setMore(R.layout.view_more, this);  //上拉加载更多
        // Both the no-more and the error footers call resumeMore when shown and when clicked, so
        // loading is re-armed as soon as either footer appears.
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
        // Inflated with no parent and used as the list's empty view, offering a button to publish
        // a notice.
        View view=LayoutInflater.from(context).inflate(R.layout.view_null,null);
        TextView tv_content=view.findViewById(R.id.tv_content);
        TextView tv_btn=view.findViewById(R.id.tv_btn);
        tv_content.setText("还没有通告，我来发一条");
        tv_btn.setText("立即发布");
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin is read at click time, so a later IsLoginEvent takes effect without
                // rebuilding the view.
                if(isLogin){
                    startActivity(new Intent(context, AddRecruitActivity.class));
                }else {
                    ToastUtil.showinfoToast(context,"请先登录");
                }
            }
        });
        recycleView.setEmptyView(view);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setRefreshListener(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The view type decides which model class the row is cast to; types other than 1
                // to 4 are ignored. Each detail screen gets the item's id as a string plus "0".
                switch (adapter.getViewType(position)){
                    case 1:
                        RecruitModel recruitModel= (RecruitModel) adapter.getAllData().get(position);
                        RecruitDetailsActivity.startActivity(context,String.valueOf(recruitModel.getRecuitId()),"0");
                        break;
                    case 2:
                        LiteNoticeModel liteNoticeModel= (LiteNoticeModel) adapter.getAllData().get(position);
                        LiteNoticeActivity.startActivity(context,String.valueOf(liteNoticeModel.getRecuitId()),"0");
                        break;
                    case 3:
                        NoticeModel noticeModel= (NoticeModel) adapter.getAllData().get(position);
                        NoticeDetailActivity.startActivity(context,String.valueOf(noticeModel.getRecuitId()),"0");
                        break;
                    case 4:
                        UltmateModel ultmateModel= (UltmateModel) adapter.getAllData().get(position);
                        UltmateDetailActivity.startActivity(context,String.valueOf(ultmateModel.getRecuitId()),"0");
                        break;
                    default:
                        break;
                }

            }
        });
        // The first load runs here, after the adapter and its listeners exist, since onRefresh and
        // the callback use the adapter.
        onRefresh();
    }

    //接收城市切换的EVENTBUS事件并刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // String concatenation turns the event number into the city id, for example 5 becomes "5".
        cityid= messageEvent.num + "";
        Log.i("enenvbus",cityid);
        // A full refresh resets the page and timestamp so the list restarts for the new city.
        onRefresh();

    }
    /**
     * Scrolls the list back to its first row.
     */
    public void rollRecycle(){
        recycleView.scrollToPosition(0);
    }

    //接收登录状态的EVENTBUS事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IsLoginEvent info) {
        // Only updates the flag; the list is not reloaded on login changes.
        isLogin=info.isLogin;
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Without a reachable network no request is sent: the error is shown, the refresh spinner
        // stops and load-more is paused.
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            // Guards against the bound view being absent when this runs.
            if (recycleView != null) {
                recycleView.setRefreshing(false);
            }
            adapter.pauseMore();

        } else {
            // A new timestamp starts a new snapshot that later load-more calls share.
            nowtime= DateUtils.NowDate();
            getHomeDate(page + "", cityid,getArguments().getString("id"), nowtime);
        }
    }

    @Override
    public void onLoadMore() {
        // Unlike onRefresh, this keeps page and nowtime, so it asks for the next page of the same
        // snapshot.
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            adapter.pauseMore();
        } else {
            getHomeDate(page + "", cityid,getArguments().getString("id"), nowtime);
        }
    }
    /*主页通知信息
    *
    *
    * */
    private void getHomeDate(String num, String provinceId, String occupationId, String createTime) {
        Map<String, String> params = new HashMap<>();
        params.put("num", num);
        params.put("provinceId", provinceId);
        // An occupation id of "0" sends no occupation filter; the same value later marks each item
        // as unfiltered.
        if(!occupationId.equals("0"))
        {
            params.put("occClass.occupationId", occupationId);
        }
        if(!createTime.isEmpty())
        {
            params.put("createTime", createTime);
        }
        // For example page 2, city "5" and occupation "0" send num=2, provinceId=5 and createTime,
        // with no occupation parameter. The request is tagged with this fragment.
        OkHttpUtils.get()
                .url("http://www.notices.example/mobile/notification/notHome")
                .params(params)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the spinner stops, load-more pauses and the exception message
                        // is appended to the toast.
                        if(recycleView!=null){
                            recycleView.setRefreshing(false);
                        }
                        adapter.pauseMore();
                        ToastUtil.showErrorToast(context,"服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (TextUtils.isNull(response)) {
                            ToastUtil.showErrorToast(context, "服务器异常，请稍后重试");
                        } else {
                            // Parses the whole body into HomeListModel; the checks below read its
                            // page block.
                            HomeListModel model = GsonUtil.GsonToBean(response,HomeListModel.class);
                            // A total of zero clears the list and shows the empty view built in
                            // setEasyRecycle.
                            if(model.getData().getPage().getSum()==0){
                                adapter.clear();
                                // The empty view is shown only when the view binding is present.
                                if(recycleView!=null){
                                    recycleView.showEmpty();
                                }
                            }else{
                                // Only the first page clears existing rows, so a refresh replaces
                                // the list while later pages append.
                                if (page == 1) {
                                    adapter.clear();
                                }
                                // A page is accepted only when the echoed num equals pagenow. For
                                // example num "2" with pagenow 2 is appended and page becomes 3,
                                // while a mismatch stops load-more and adds nothing. A non-numeric
                                // num throws NumberFormatException.
                                if (Integer.parseInt(model.getData().getPage().getNum())== model.getData().getPage().getPagenow()) {
                                    // Detects the last page: sum 25, pagestart 20, pagesize 10
                                    // gives 5 < 10, so loading stops; sum 40 gives 20, which is
                                    // not less than 10, so loading continues. The current page's
                                    // rows are still added either way.
                                    if(model.getData().getPage().getSum()-model.getData().getPage().getPagestart()
                                            <model.getData().getPage().getPagesize()){
                                        adapter.stopMore();
                                    }
                                    allmodel=model.getData().getNotificationInfo();
                                    // Each item is flagged as belonging to the unfiltered list
                                    // when the occupation id is "0".
                                    for(int i=0;i<allmodel.size();i++){
                                        if(occupationId.equals("0")){
                                            allmodel.get(i).setAll(true);
                                        }else {
                                            allmodel.get(i).setAll(false);
                                        }
                                    }
                                    List<Object> allList=new ArrayList<>();
                                    for(int i=0;i<allmodel.size();i++){
                                        // A release type flagged by TextUtils.isNull, or "1",
                                        // becomes a RecruitModel, "2" a LiteNoticeModel, "3" a
                                        // NoticeModel and "4" an UltmateModel. Any other value
                                        // adds no row.
                                        if(TextUtils.isNull(allmodel.get(i).getReleaseType())||allmodel.get(i).getReleaseType().equals("1")){
                                            allList.add(new RecruitModel(allmodel.get(i).getNotificationTitle(),allmodel.
                                                    get(i).getNotificationId(),allmodel.get(i).getSalaryType(),
                                                    allmodel.get(i).getOccClass().getTypeName(),allmodel.get(i).getFullTime(),allmodel.get(i).getSex(),
                                                    allmodel.get(i).getAuthentication(),allmodel.get(i).getGetTop(),
                                                    allmodel.get(i).getBrowseNum(),allmodel.get(i).getSendNum(),allmodel.get(i).getCreateDate(), allmodel.get(i).isAll()));

                                        }else if(allmodel.get(i).getReleaseType().equals("2")){
                                            allList.add(new LiteNoticeModel(allmodel.get(i).getNotificationTitle(),allmodel.get(i).getNotificationId(),allmodel.
                                                    get(i).getDetailImg(),allmodel.get(i).getCreateDate(),
                                                    allmodel.get(i).getAuthentication(),allmodel.get(i).getGetTop(),allmodel.get(i).isAll()));

                                        }else if(allmodel.get(i).getReleaseType().equals("3")){
                                            allList.add(new NoticeModel(allmodel.get(i).getNotificationTitle(),allmodel.get(i).getNotificationId(),allmodel.
                                                    get(i).getCreateDate(),allmodel.get(i).getOpeningDate(),
                                                    allmodel.get(i).getClosingDate(),allmodel.get(i).getSex(),allmodel.get(i).getOccClass().getTypeName(),
                                                    allmodel.get(i).getAuthentication(),allmodel.get(i).getGetTop(),allmodel.get(i).isAll()));

                                        }else if(allmodel.get(i).getReleaseType().equals("4")){
                                            allList.add(new UltmateModel(allmodel.get(i).getNotificationTitle(),allmodel.get(i).getNotificationId(),allmodel.
                                                    get(i).getMainPicture(),allmodel.get(i).getCreateDate(),allmodel.get(i).getAuthentication(),
                                                    allmodel.get(i).getGetTop(),allmodel.get(i).isAll()));

                                        }

                                    }
                                    // All converted rows of this page are added in one call, after
                                    // conversion is complete.
                                    adapter.addAll(allList);


                                    // The page counter advances only here, so a rejected or failed
                                    // response is retried with the same number.
                                    page++;
                                } else {
                                    // A mismatched page number ends load-more without touching the
                                    // list.
                                    adapter.stopMore();
                                }
                            }

                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters after the parent teardown, balancing the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}
