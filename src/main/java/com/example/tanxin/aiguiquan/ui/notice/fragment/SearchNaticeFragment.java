/*
 * Shows notice search results in a paged list. A SearchEvent on the EventBus sets the city id and
 * keyword, and an event with position 0 makes the list visible and reloads it from page 1.
 * onRefresh and onLoadMore check connectivity and then call getHomeDate with the current page,
 * filters and a timestamp taken at refresh time. The response is parsed, each entry is turned into
 * one of four models by its releaseType and appended, and the page counter moves forward. EventBus
 * registration is tied to onCreateView and onDestroy.
 */
package com.example.tanxin.aiguiquan.ui.notice.fragment;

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
import com.example.tanxin.aiguiquan.data.HomeListModel;
import com.example.tanxin.aiguiquan.data.SearchEvent;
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
 * 公告
 */

public class SearchNaticeFragment extends BaseFragment
        implements RecyclerArrayAdapter.OnLoadMoreListener,SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;
    /**
     * Holds a mix of RecruitModel, LiteNoticeModel, NoticeModel and UltmateModel objects, so list
     * items are stored as Object.
     */
    private HomeListAdapter adapter;
    /**
     * Next page number to request: reset to 1 on refresh and incremented only after the server
     * accepts a page.
     */
    private int page = 1;
    /**
     * Timestamp taken on each refresh and reused for every load-more, so later pages are requested
     * against the same moment; while it is empty, createTime is left out of the request.
     */
    private String nowtime="";
    private boolean hasNetWork;
    /**
     * Sent as provinceId; stays "0" until a SearchEvent replaces it.
     */
    private String cityid="0";
    /**
     * Search keyword taken from SearchEvent.content and sent as notificationTitle.
     */
    private String notificationTitile="";
    @Override
    public int getContentViewId() {
        return R.layout.fragment_home_list;
    }
    @Override
    protected void initView() {
        setEasyRecycle();
    }


    /**
     * Sets up the list, the footers for load-more, no-more and error, the empty view,
     * pull-to-refresh and item clicks, then hides the list.
     */
    private void setEasyRecycle(){
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        recycleView.setAdapterWithProgress(adapter=new HomeListAdapter(context));
        // Registering this fragment means that reaching the load-more footer calls onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        // Both the no-more footer and the error footer call resumeMore when shown or clicked,
        // which turns the footer back into a load-more trigger.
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
        // Inflated with no parent because it is handed to setEmptyView, which shows it when sum is
        // 0.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_null_resume, null);
        ImageView img_bg= (ImageView) view.findViewById(R.id.img_bg);
        img_bg.setImageResource(R.mipmap.ic_head_load_detail);
        recycleView.setEmptyView(view);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setRefreshListener(this);
        // Dispatches on the adapter's view type: type 0 does nothing, and types 1 to 4 cast the
        // item and open the matching detail screen with its id as a string and "0". The casts rely
        // on each view type holding the model class built for releaseType "1" to "4" in
        // onResponse.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(int position) {
                switch (adapter.getViewType(position)){
                    case 0:
                        break;
                    case 1:
                        RecruitModel recruitmodel= (RecruitModel) adapter.getAllData().get(position);
                        RecruitDetailsActivity.startActivity(context,String.valueOf(recruitmodel.getRecuitId()),"0");
                        break;
                    case 2:
                        LiteNoticeModel litenoticemodel= (LiteNoticeModel) adapter.getAllData().get(position);
                        LiteNoticeActivity.startActivity(context,String.valueOf(litenoticemodel.getRecuitId()),"0");
                        break;
                    case 3:
                        NoticeModel noticemodel= (NoticeModel) adapter.getAllData().get(position);
                        NoticeDetailActivity.startActivity(context,String.valueOf(noticemodel.getRecuitId()),"0");
                        break;
                    case 4:
                        UltmateModel ultmatemodel= (UltmateModel) adapter.getAllData().get(position);
                        UltmateDetailActivity.startActivity(context,String.valueOf(ultmatemodel.getRecuitId()),"0");
                        break;
                }
            }
        });
        // Stays hidden until a SearchEvent with position 0 arrives.
        recycleView.setVisibility(View.GONE);//隐藏
    }

    @Override
    public void onRefresh() {
        // The page and list are reset before the network check, so a refresh with no network
        // leaves an empty list showing the error state.
        page = 1;
        adapter.clear();
        hasNetWork= NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            // Offline: shows the fragment's error state, stops the refresh spinner and pauses
            // loading, so the error footer appears.
            showError();
            if (recycleView != null) {
                recycleView.setRefreshing(false);
            }
            adapter.pauseMore();
        }else {
            // A new timestamp is taken only here, which pins the result set for the pages that
            // follow.
            nowtime= DateUtils.NowDate();
            getHomeDate(page+"",cityid,notificationTitile,nowtime);
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page left by the last accepted response, with the same filters and
        // timestamp as the refresh.
        hasNetWork= NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            adapter.pauseMore();
        }else {
            getHomeDate(page+"",cityid, notificationTitile, nowtime);
        }
    }

    /**
     * Delivered on the main thread, so it can touch views directly. The filters are stored for any
     * position, but only position 0 shows this list and reloads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchEvent event) {
        cityid=event.cityid;
        notificationTitile=event.content;
        if (event.position==0){
            recycleView.setVisibility(View.VISIBLE);
            onRefresh();
        }
    }

    /**
     * Builds the query from the page number, province id and keyword, and adds createTime only
     * when it is non-empty. The request is tagged with this fragment.
     */
    private void getHomeDate(String num,String provinceId,String notificationTitle,String createTime){
        Map<String,String> params = new HashMap<>();
        params.put("num",num);
        params.put("provinceId",provinceId);
        params.put("notificationTitle",notificationTitle);
        if(!createTime.isEmpty()){params.put("createTime",createTime);}
        OkHttpUtils.get()
                .url("http://www.app-backend.example/mobile/notification/notHome")
                .params(params)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the spinner is stopped if the view is bound, and loading is
                        // paused so the error footer offers a retry.
                        if (recycleView != null) {
                            recycleView.setRefreshing(false);
                        }
                        adapter.pauseMore();
                        ToastUtil.showErrorToast(context,e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        HomeListModel model=GsonUtil.GsonToBean(response,HomeListModel.class);
                        // A total of 0 shows the empty view. Nothing is added and page stays
                        // unchanged.
                        if (model.getData().getPage().getSum()==0){
                            recycleView.showEmpty();//1.判断是否为空
                        }else if (model.getData().getPage().getNum().equals(model.getData().getPage().getPagenow()+"")){
                            List<Object> allList = new ArrayList<>();
                            for(int i=0 ; i<model.getData().getNotificationInfo().size() ; i++){
                                // A null or empty releaseType, or "1", becomes RecruitModel (the
                                // null case is tested first, which guards the equals calls); "2"
                                // becomes LiteNoticeModel, "3" NoticeModel and "4" UltmateModel.
                                // Any other type is skipped.
                                if(TextUtils.isNull(model.getData().getNotificationInfo().get(i).getReleaseType())||model.getData().getNotificationInfo().get(i).getReleaseType().equals("1")){//2.1.判断是招聘职位、人才、公告
                                    RecruitModel recruitModel=new RecruitModel(model.getData().getNotificationInfo().get(i).getNotificationTitle(),
                                            model.getData().getNotificationInfo().get(i).getNotificationId(),
                                            model.getData().getNotificationInfo().get(i).getSalaryType(),
                                            model.getData().getNotificationInfo().get(i).getOccClass().getTypeName(),
                                            model.getData().getNotificationInfo().get(i).getFullTime(),
                                            model.getData().getNotificationInfo().get(i).getSex(),
                                            model.getData().getNotificationInfo().get(i).getAuthentication(),
                                            model.getData().getNotificationInfo().get(i).getGetTop(),
                                            model.getData().getNotificationInfo().get(i).getBrowseNum(),
                                            model.getData().getNotificationInfo().get(i).getSendNum(),
                                            model.getData().getNotificationInfo().get(i).getCreateDate(),false);
                                    allList.add(recruitModel);
                                }else if(model.getData().getNotificationInfo().get(i).getReleaseType().equals("2")){
                                    LiteNoticeModel liteNoticeModel=new LiteNoticeModel(model.getData().getNotificationInfo().get(i).getNotificationTitle(),
                                            model.getData().getNotificationInfo().get(i).getNotificationId(),
                                            model.getData().getNotificationInfo().get(i).getDetailImg(),
                                            model.getData().getNotificationInfo().get(i).getCreateDate(),model.getData().getNotificationInfo().get(i).getAuthentication(),
                                            model.getData().getNotificationInfo().get(i).getGetTop(),false);
                                    allList.add(liteNoticeModel);
                                }else if(model.getData().getNotificationInfo().get(i).getReleaseType().equals("3")){
                                    NoticeModel noticeModel=new NoticeModel(model.getData().getNotificationInfo().get(i).getNotificationTitle(),
                                            model.getData().getNotificationInfo().get(i).getNotificationId(),
                                            model.getData().getNotificationInfo().get(i).getCreateDate(),
                                            model.getData().getNotificationInfo().get(i).getOpeningDate(),
                                            model.getData().getNotificationInfo().get(i).getClosingDate(),
                                            model.getData().getNotificationInfo().get(i).getSex(),
                                            model.getData().getNotificationInfo().get(i).getOccClass().getTypeName(),
                                            model.getData().getNotificationInfo().get(i).getAuthentication(),
                                            model.getData().getNotificationInfo().get(i).getGetTop(),false);
                                    allList.add(noticeModel);
                                }else if(model.getData().getNotificationInfo().get(i).getReleaseType().equals("4")){
                                    UltmateModel ultmateModel=new UltmateModel(model.getData().getNotificationInfo().get(i).getNotificationTitle(),
                                            model.getData().getNotificationInfo().get(i).getNotificationId(),
                                            model.getData().getNotificationInfo().get(i).getMainPicture(),
                                            model.getData().getNotificationInfo().get(i).getCreateDate(),
                                            model.getData().getNotificationInfo().get(i).getAuthentication(),
                                            model.getData().getNotificationInfo().get(i).getGetTop(),false);
                                    allList.add(ultmateModel);
                                }
                            }
                            // The whole converted page is appended in one call.
                            adapter.addAll(allList);
                            // A sum below 10 ends loading. For example, a sum of 7 appends its
                            // items and then shows the no-more footer.
                            if (model.getData().getPage().getSum()<10){
                                adapter.stopMore();//数据全部加载完毕
                            }
                            // Advanced only after a page is accepted, so a failed or rejected
                            // load-more retries the same number.
                            page++;
                        }else {
                            adapter.stopMore();//数据全部加载完毕
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so no more events reach this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered when the view is created so that SearchEvents can reach the list set up in
        // initView.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
