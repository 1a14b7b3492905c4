/*
 * Shows a paged list of the members the current user follows, with pull-to-refresh and load-more.
 * onRefresh resets the page to 1, and onLoadMore asks for the current page. Both first check the
 * network by ping, then call setDate with the stored memberId and token. setDate posts the page
 * number, and on success it clears the list for page 1, appends the items and moves page forward.
 * A 401 reply triggers a login with the stored account and password, then a retry. Tapping a row
 * opens MyHomepageActivity for that followed member.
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
import com.example.tanxin.aiguiquan.ui.my.account.model.MyFollow;
import com.example.tanxin.aiguiquan.ui.my.account.viewholder.MyFollowViewHolder;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.NetUtil;
import com.example.tanxin.aiguiquan.util.ScreenUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyFollowActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private Context context;
    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;
    @BindView(R.id.titlebar)
    TitleBar titlebar;


    /**
     * Created in setRecycle; onRefresh and the network callbacks all call it, so setRecycle must
     * run first.
     */
    private RecyclerArrayAdapter<MyFollow.DataBean.FocusInfoBean> adapter;
    /**
     * Holds the result of the most recent ping made by onRefresh or onLoadMore.
     */
    private boolean hasNetWork;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_follow;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = MyFollowActivity.this;
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        });

        // Order matters: onRefresh calls adapter.pauseMore when offline, and the adapter exists
        // only after setRecycle.
        setRecycle();
        onRefresh();
    }

    /**
     * The next page number to request; onRefresh resets it to 1, and it grows only when a
     * response's page numbers agree.
     */
    private int page = 1;
    private void setRecycle() {
        recycleView.setLayoutManager(new LinearLayoutManager(this));

        // A 0.5dp divider line in backcolor, with the 55dp and 0 values as its insets, all
        // converted to pixels for this screen.
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.backcolor),
                ScreenUtils.dpToPixel(this, 0.5f),
                ScreenUtils.dpToPixel(this, 55),
                0);//color and height

        recycleView.addItemDecoration(itemDecoration);
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // The adapter is assigned inline so the listeners below can refer to it;
        // setAdapterWithProgress shows a progress view until data arrives.
        recycleView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<MyFollow.DataBean.FocusInfoBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new MyFollowViewHolder(parent);
            }
        });

        // Reaching the view_more footer calls onLoadMore on this activity.
        adapter.setMore(R.layout.view_more, this);
        // Both showing and clicking the error footer call resumeMore, so loading can be tried
        // again from the footer.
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

        //添加空布局
        View v_null = LayoutInflater.from(context).inflate(R.layout.view_null_resume, null);
        ((ImageView)v_null.findViewById(R.id.img_bg)).setImageResource(R.mipmap.ic_head_load_detail);
        // The empty view appears when the adapter holds no items.
        recycleView.setEmptyView(v_null);

        //设置动画加载器
        recycleView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh calls onRefresh.
        recycleView.setRefreshListener(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            // Opens the homepage of the clicked row's member, passing its memberId as a string.
            @Override
            public void onItemClick(int position) {
                //进入所关注用户的主页
                MyHomepageActivity.startActivity(context,adapter.getAllData().get(position).getMember().getMemberId()+"");
            }
        });
    }

    /**
     * num is the page number as text. The callbacks close over all three parameters, so after a
     * 401 the same page and member are requested again with the new token.
     */
    private void setDate(final String num, final String memberId, final String token) {
        OkHttpUtils
                .post()
                .url( "https://www.jobapp.example/v1/api/mobile/focus/allFocus?access_token=" + token )
                .addParams("Member.memberId",memberId)
                .addParams("num",num)
                .tag( this )
                .build()
                .execute( new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // recycleView can be null after the view binding has been cleared, as its
                        // unbind method does.
                        if (null!=recycleView){
                            recycleView.setRefreshing(false);
                        }
                        // Pausing, rather than stopping, leaves load-more open to a later resume.
                        adapter.pauseMore();
                        ToastUtil.showErrorToast( context, "服务器异常，请稍后重试" + e.getMessage() );
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyFollow model = GsonUtil.GsonToBean( response, MyFollow.class );
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            // Logs in with the account and password from MyPreUtil instead of the
                            // values used in initView-style lookups elsewhere; on success setDate
                            // runs again.
                            utils.getcode( context, MyPreUtil.getAccount(), MyPreUtil.getPassword() );
                            utils.setLogin( new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    setDate(num,memberId,token);
                                }

                                @Override
                                public void onFail(String response) {
                                    ToastUtil.showErrorToast(context,response);
                                }
                            } );
                        } else{
                            // The field page is checked here, not num, so a response to the first
                            // page replaces the old list instead of adding to it.
                            if (page == 1) {
                                adapter.clear();
                            }
                            // Items are added only when the server's num text equals pagenow. For
                            // example, num "2" with pagenow 2 gives "2".equals("2"), so items are
                            // appended and page becomes 3.
                            if (model.getData().getPageInfo().getNum().equals(model.getData().getPageInfo().getPagenow()+"")){
                                adapter.addAll(model.getData().getFocusInfo());
                                page++;
                                //总数不足30条，不再加载更多
                                if (model.getData().getPageInfo().getSum() < 30){
                                    adapter.stopMore();
                                }
                            } else {
                                //页码不一致，停止加载更多
                                adapter.stopMore();
                            }
                        }

                    }
                } );
    }

    @Override
    public void onRefresh() {
        // page is reset before the ping, so even an offline refresh makes the next request start
        // at page 1.
        page = 1;
        //判断是否有网络
        hasNetWork = NetUtil.isAvailableByPing();
        // When offline, the spinner is cleared and load-more paused, and no request is sent.
        if (!hasNetWork) {
            showError();
            if (null!=recycleView){
                recycleView.setRefreshing(false);
            }
            adapter.pauseMore();
            return;
        }
        setDate(page+"", MyPreUtil.getMemberId(),MyPreUtil.getToken());
    }


    @Override
    public void onLoadMore() {
        // Unlike onRefresh, this leaves page as it is and does not touch the refresh spinner,
        // because the request comes from the footer.
        hasNetWork = NetUtil.isAvailableByPing();
        // 判断是否有网络
        if (!hasNetWork) {
            showError();
            adapter.pauseMore();
            return;
        }

        // Requests the page stored in the field, which setDate advanced after the last matching
        // response.
        setDate(page+"", MyPreUtil.getMemberId(),MyPreUtil.getToken());
    }

}
