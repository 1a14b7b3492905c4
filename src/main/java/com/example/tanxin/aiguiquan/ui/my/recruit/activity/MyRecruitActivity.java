/*
 * Shows the user's own posted notifications from a paged server endpoint and lets the user open,
 * delete, pin or refresh each one, or start a new one from a floating menu. initView reads the
 * stored token, phone and psd, builds the list, then calls onRefresh, which resets paging and
 * takes a fresh timestamp before calling Requestdata. onLoadMore reuses that timestamp. Each
 * response is turned into one of four row models by release type and appended to the adapter,
 * advancing page. Both network calls answer a 401 by logging in again through LoginUtils and
 * retrying with the returned token. A swipe, a return from any screen this activity starts, or a
 * RefreshInfo event all lead back to onRefresh.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.data.MyRecruitModel;
import com.example.tanxin.aiguiquan.ui.my.RefreshActivity;
import com.example.tanxin.aiguiquan.ui.my.TopActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.adapter.MyRecruitAdapter;
import com.example.tanxin.aiguiquan.ui.my.recruit.i.OnRecruitClickListener;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.LiteNoticeModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.NoticeModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.RecruitModel;
import com.example.tanxin.aiguiquan.ui.my.recruit.model.UltmateModel;
import com.example.tanxin.aiguiquan.ui.my.resume.model.RefreshInfo;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.NetUtil;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.MyBaseDialog;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.github.clans.fab.FloatingActionMenu;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's load-more listener, the list's swipe-refresh listener, and the adapter's
 * row-button listener for delete, pin and refresh actions.
 */
public class MyRecruitActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener,SwipeRefreshLayout.OnRefreshListener,OnRecruitClickListener{
    private Context context;
    private MyRecruitAdapter adapter;
    /**
     * Next page number to request; it is reset to 1 on refresh and only advanced after a page
     * whose reported number matches the requested one has been added.
     */
    private int page = 1;
    private boolean hasNetWork; //网络是否可用
    /**
     * Timestamp taken when page 1 is requested and sent as createTime with every later page, so
     * one refresh and all its load-more calls share the same createTime.
     */
    private String nowtime = "";
    /**
     * Read once in initView from the "AiGuiQuan" preferences; phone and psd are only used to log
     * in again when the server answers 401.
     */
    String token,phone,psd;
    /**
     * Holds the raw notification beans of the most recently parsed page; each response replaces it
     * rather than adding to it.
     */
    private List<MyRecruitModel.DataBean.NotificationInfoBean> dataList = new ArrayList<>();
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;
    @BindView(R.id.btn_add_menu)
    FloatingActionMenu btnAddMenu;


    @Override
    protected int setLayout() {
        return R.layout.activity_my_recruit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        // Registration is paired with the unregister in onDestroy; onMessage receives RefreshInfo
        // events in between.
        EventBus.getDefault().register(this);
        token = PreferencesUtil.getString(context,"AiGuiQuan","token");
        phone = PreferencesUtil.getString(context,"AiGuiQuan","phone");
        psd = PreferencesUtil.getString(context,"AiGuiQuan","psd");
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });

        setRecycle();
        btnAddMenu.showMenuButton(true);
        btnAddMenu.setClosedOnTouchOutside(true);
        btnAddMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAddMenu.toggle(true);
            }
        });
        // Loads the first page; it must come after setRecycle because onRefresh and Requestdata
        // use the adapter created there.
        onRefresh();
    }
    private void setRecycle(){
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        //设置刷新时动画的颜色，可以设置4个
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Assigns the adapter field inside the call, so every adapter use below and in the network
        // callbacks depends on this line running first.
        recycleView.setAdapterWithProgress(adapter = new MyRecruitAdapter(context,this));

        // Registers this activity as the load-more listener, so scrolling to the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        // Both no-more callbacks, and both error callbacks below, only call resumeMore on the
        // adapter.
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
        // Reuses a shared empty-state layout with its image replaced by the notice background;
        // recycleView.showEmpty in Requestdata displays it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_null_resume,null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_bg);
        imageView.setImageResource(R.mipmap.bg_notice);
        recycleView.setEmptyView(view);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setRefreshListener(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The view type picks both the row model to cast to and the detail screen to open.
                // Types 1 to 4 map to recruit, lite notice, notice and ultimate, and any other
                // type does nothing. Each branch passes the row's recuit id as a string extra
                // named "id".
                switch (adapter.getViewType(position)){
                    case 1:
                        RecruitModel recruitModel = (RecruitModel) adapter.getAllData().get(position);
                        Intent intent = new Intent(context, MyRecruitDetailActivity.class);
                        intent.putExtra("id",""+recruitModel.getRecuitId());
                        startActivity(intent);
                        break;
                    case 2:
                        LiteNoticeModel liteNoticeModel  = (LiteNoticeModel) adapter.getAllData().get(position);
                        Intent intent1 = new Intent(context, MyLiteNoticeDetailActivity.class);
                        intent1.putExtra("id",""+liteNoticeModel.getRecuitId());
                        startActivity(intent1);
                        break;
                    case 3:
                        NoticeModel noticeModel  = (NoticeModel) adapter.getAllData().get(position);
                        Intent intent2 = new Intent(context, MyNoticeDetailActivity.class);
                        intent2.putExtra("id",""+noticeModel.getRecuitId());
                        startActivity(intent2);
                        break;
                    case 4:
                        UltmateModel ultmateModel  = (UltmateModel) adapter.getAllData().get(position);
                        Intent intent3 = new Intent(context, MyUltMateDetailActivity.class);
                        intent3.putExtra("id",""+ultmateModel.getRecuitId());
                        startActivity(intent3);
                        break;

                }
            }
        });
    }
    /**
     * Deletes one notification on the server and, on success, removes the row at the adapter
     * position captured when the delete dialog was opened.
     */
    private void delete(final String notificationId,final String token, final String phone, final String psd, final int  position) {
        OkHttpUtils.post()
                .url("https://www.notices.example/v1/api/mobile/notification/delNotification?access_token=" + token)
                .tag(this)
                .addParams("notificationId", notificationId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context,"服务器异常，请稍后重试"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeModel mode = GsonUtil.GsonToBean(response, CodeModel.class);
                        // A 401 is checked before the error field. For example, a 401 reply logs
                        // in with phone and psd, and onSuccess reruns delete with the new token t.
                        // Only the retried call gets t; the token field is left as read in
                        // initView.
                        if (mode.getCode() == 401){
                            // token expired: log in again and retry with the new token
                            LoginUtils loginUtils = new LoginUtils();
                            loginUtils.getcode(context,phone,psd);
                            loginUtils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String t) {
                                    delete(notificationId,t,phone,psd,position);
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtil.showErrorToast(context,msg);
                                }
                            });
                        }else if (mode.getError() == 0){
                            ToastUtil.showSuccessToast(context,mode.getMessage());
                            adapter.remove(position);

                        }else {
                            ToastUtil.showinfoToast(context,mode.getMessage());

                        }
                    }
                });
    }


    /**
     * Fetches one page of the user's notifications. num is the page number as a string and
     * createTime is the timestamp fixed by onRefresh. The reply either triggers a re-login and
     * retry, shows the empty view, or adds rows to the adapter.
     */
    private void Requestdata(final String num, final String token, final String phone, final String psd, final String createTime){
        OkHttpUtils.post()
                .url("https://www.notices.example/v1/api/mobile/notification/myNotification?access_token=" + token)
                .tag(this)
                .addParams("num", num)
                .addParams("createTime",createTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure this stops the refresh spinner, pauses load-more
                        // and shows the error text with the exception message appended.
                        if (recycleView!=null){
                            recycleView.setRefreshing(false);
                        }
                        adapter.pauseMore();
                        ToastUtil.showErrorToast(context,"服务器异常，请稍后重试"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        MyRecruitModel mode = GsonUtil.GsonToBean(response, MyRecruitModel.class);
                        int code = mode.getCode();
                        if (code == 401){
                            // token expired: log in again and retry with the new token
                            LoginUtils loginUtils = new LoginUtils();
                            loginUtils.getcode(context,phone,psd);
                            loginUtils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String t) {
                                    // Retries the same page and createTime with the new token t;
                                    // page is untouched because nothing was added.
                                    Requestdata(num,t,phone,psd,createTime);
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtil.showErrorToast(context,msg);
                                }
                            });
                        }else {
                            // A sum of 0 switches the list to the empty view from setRecycle and
                            // skips the row building below.
                            if (mode.getData().getPage().getSum()==0){
                                recycleView.showEmpty();
                            }else {
                                // Only the first page clears the adapter, so a refresh replaces
                                // the list while later pages append to it.
                                if (page == 1){
                                    adapter.clear();
                                }
                                // Compares the requested page number with the page the server
                                // reports as current. For example, asking for num "3" and getting
                                // pagenow 3 adds the rows. If pagenow comes back as anything else,
                                // no rows are added and load-more stops.
                                if (mode.getData().getPage().getNum().equals(""+mode.getData().getPage().getPagenow())){
                                    dataList = mode.getData().getNotificationInfo();
                                    List<Object> rows = new ArrayList<>();
                                    // releaseType: empty or "1" recruit, "2" lite notice, "3" notice, "4" ultimate notice
                                    for (int i=0;i<dataList.size();i++){
                                        // Rows whose release type matches none of the four cases
                                        // are skipped, so fewer rows than beans can be added.
                                        if (TextUtils.isNull(dataList.get(i).getReleaseType())||dataList.get(i).getReleaseType().equals("1")){
                                            rows.add(new RecruitModel(dataList.get(i).getNotificationTitle(), dataList.get(i).getNotificationId(), dataList.get(i).getSalaryType(), dataList.get(i).getFullTime(), dataList.get(i).getOccClass().getTypeName(),dataList.get(i).getSex(),dataList.get(i).getAuthentication(),dataList.get(i).getCreateDate(),dataList.get(i).getGetTop(),dataList.get(i).getGetTopTime()));
                                        }else if (dataList.get(i).getReleaseType().equals("2")){
                                            rows.add(new LiteNoticeModel(dataList.get(i).getNotificationTitle(),dataList.get(i).getNotificationId(),dataList.get(i).getDetailImg(),dataList.get(i).getCreateDate(),dataList.get(i).getAuthentication(),dataList.get(i).getGetTop(),dataList.get(i).getGetTopTime()));
                                        }else if (dataList.get(i).getReleaseType().equals("3")){
                                            rows.add(new NoticeModel(dataList.get(i).getNotificationTitle(),dataList.get(i).getNotificationId(),dataList.get(i).getCreateDate(),dataList.get(i).getOpeningDate(),dataList.get(i).getClosingDate(),dataList.get(i).getSex(),dataList.get(i).getOccClass().getTypeName(),dataList.get(i).getAuthentication(),dataList.get(i).getGetTop(),dataList.get(i).getGetTopTime()));
                                        }else if (dataList.get(i).getReleaseType().equals("4")){
                                            rows.add(new UltmateModel(dataList.get(i).getNotificationTitle(),dataList.get(i).getNotificationId(),dataList.get(i).getMainPicture(),dataList.get(i).getCreateDate(),dataList.get(i).getAuthentication(),dataList.get(i).getGetTop(),dataList.get(i).getGetTopTime()));

                                        }

                                    }

                                    // Rows are added in one batch after the loop, so the adapter
                                    // receives the whole page at once.
                                    adapter.addAll(rows);
                                    page++;
                                    // Stops load-more after adding when the reported sum is below
                                    // 10. For example, a sum of 7 adds that page and then shows
                                    // the no-more footer.
                                    if (mode.getData().getPage().getSum()<10){
                                        adapter.stopMore();
                                    }
                                }else {
                                    adapter.stopMore();
                                }

                            }
                        }

                    }
                });

    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes the next response clear the adapter before adding rows.
        page = 1;
        hasNetWork = NetUtil.isAvailableByPing();//判断网络是否可以
        // Without a network this shows the error from the base activity, stops the spinner and
        // pauses load-more, and no request is sent.
        if (!hasNetWork) {
            showError();
            if (recycleView != null) {
                recycleView.setRefreshing(false);
            }
            adapter.pauseMore();
        } else {
            // A new timestamp is taken only here, not in onLoadMore, so load-more requests keep
            // the createTime of the last refresh.
            nowtime = DateUtils.NowDate();
            Requestdata(""+page,token,phone,psd, nowtime);

        }
    }

    @Override
    public void onLoadMore() {
        hasNetWork = NetUtil.isAvailableByPing();//判断网络是否可以
        if (!hasNetWork){
            showError();
            adapter.pauseMore();
        }else {
            // Requests the current value of page, which the previous successful response already
            // advanced.
            Requestdata(""+page,token,phone,psd, nowtime);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Ignores the request and result codes, so returning from any screen started here
            // triggers a full reload. These are the add screens with 1002, TopActivity with 1000
            // and RefreshActivity with 1001.
            onRefresh();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RefreshInfo event) {
        // Delivered on the main thread, so the refresh can touch the views directly.
        onRefresh();
    }
    @OnClick({R.id.fab_recruit, R.id.fab_natice, R.id.fab_litenotice,R.id.fab_ultmatenatice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fab_recruit:
                Intent intent = new Intent(context,AddRecruitActivity.class);
                // All four add screens share request code 1002; the code is not checked when they
                // return, since onActivityResult refreshes on any result.
                startActivityForResult(intent,1002);
                break;
            case R.id.fab_natice:
                Intent intent1 = new Intent(context,AddNoticeActivity.class);
                startActivityForResult(intent1,1002);
                break;
            case R.id.fab_litenotice:
                Intent intent2 = new Intent(context,AddLiteNoticeActivity.class);
                startActivityForResult(intent2,1002);
                break;
            case R.id.fab_ultmatenatice:
                Intent intent3 = new Intent(context,AddUltmateNoticeActivity.class);
                startActivityForResult(intent3,1002);
                break;
        }
        // The menu is open when one of its buttons is tapped, so toggling here closes it after the
        // new screen is started.
        btnAddMenu.toggle(true);
    }

    @Override
    public void onDeleteClick(final String noticeId, String title, final int position) {
        // Asks for confirmation before deleting. The negative button carries the confirm label and
        // runs delete with the stored token; the positive button carries the cancel label and only
        // closes the dialog.
        new MyBaseDialog.Builder(context)
                .setTitle("删除通告")
                .setContent("是否删除通告:" + title)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(noticeId,token,phone,psd,position);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onTopClick(String noticeId, String title, final int position) {
        // Opens the pin screen for this notification, passing its id under "notificat" with the
        // tag "notificat"; the list reloads when that screen returns.
        Intent intent = new Intent(context, TopActivity.class);
        intent.putExtra("notificat", noticeId);
        intent.putExtra("tag", "notificat");
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onUpdateClick(String noticeId, String title, int position) {
        // Opens the refresh screen with the same extras as the pin screen but request code 1001;
        // returning also reloads the list.
        Intent intent = new Intent(context, RefreshActivity.class);
        intent.putExtra("notificat", noticeId);
        intent.putExtra("tag", "notificat");
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so no RefreshInfo event reaches this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
