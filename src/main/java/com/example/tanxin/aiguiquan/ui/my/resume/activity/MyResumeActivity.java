/*
 * Shows a paged, pull-to-refresh list of resumes fetched from a resume endpoint, and lets the user
 * add, delete, pin or refresh entries. initView reads token, phone and psd from preferences,
 * builds the list in setRecycle and calls onRefresh. onRefresh resets page to 1 and stamps nowtime
 * before RequestData posts to the list endpoint, while onLoadMore reuses that same nowtime with
 * the next page. Each response is split into plain resume beans and MokaModel items so a click
 * opens the matching detail screen. A 401 from the list or delete call triggers LoginUtils and a
 * retry, and results from child screens or RefreshInfo events lead back to onRefresh.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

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
import com.example.tanxin.aiguiquan.data.MyResumeModel;
import com.example.tanxin.aiguiquan.ui.my.RefreshActivity;
import com.example.tanxin.aiguiquan.ui.my.TopActivity;
import com.example.tanxin.aiguiquan.ui.my.recruit.i.OnRecruitClickListener;
import com.example.tanxin.aiguiquan.ui.my.resume.adapter.MyResumeAdapter;
import com.example.tanxin.aiguiquan.ui.my.resume.model.MokaModel;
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

public class MyResumeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, OnRecruitClickListener {

    /**
     * Access token, phone and password are read from preferences in initView; phone and psd are
     * passed to LoginUtils whenever a request returns code 401.
     */
    String token;
    String phone;
    String psd;

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.btn_add_menu)
    FloatingActionMenu btnAddMenu;

    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;
    private Context context;

    private MyResumeAdapter adapter;
    /**
     * Result of the latest ping check, written by onRefresh and onLoadMore before each request.
     */
    private boolean hasNetWork;
    /**
     * Next page number to request: onRefresh resets it to 1 and each accepted page in RequestData
     * increments it, so after loading pages 1 and 2 it holds 3.
     */
    private int page = 1;
    /**
     * Timestamp from DateUtils.NowDate, set only on refresh and sent as createTime with every
     * page, so all pages of one refresh cycle carry the same value.
     */
    private String nowtime = "";
    /**
     * Holds the raw beans of the most recent page only; each accepted response replaces it rather
     * than appending.
     */
    private List<MyResumeModel.DataBean.PersonalResumeInfoBean> dataList = new ArrayList<>();
    private String type;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_resume;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        // Registered here and unregistered in onDestroy, so onMessage receives RefreshInfo events
        // while the activity exists.
        EventBus.getDefault().register(this);
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");

        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });

        // An extra of "1", set through the static startActivity, opens CheckTemplateActivity on
        // top right away; when TextUtils.isNull reports it absent, or it holds another value, only
        // the list is shown.
        String type = getIntent().getStringExtra("type");
        if (!TextUtils.isNull(type)) {
            if (type.equals("1")) {
                startActivity(new Intent(context, CheckTemplateActivity.class));
            }
        }

        setRecycle();
        btnAddMenu.showMenuButton(true);
        btnAddMenu.setClosedOnTouchOutside(true);
        btnAddMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAddMenu.toggle(true);
            }
        });
        // Loads the first page as soon as the views are set up.
        onRefresh();
    }

    //初始化recycleview
    private void setRecycle() {
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light
                , android.R.color.holo_orange_light, android.R.color.holo_red_light);
        adapter = new MyResumeAdapter(context, this);
        recycleView.setAdapterWithProgress(adapter);
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        // Showing or clicking the no-more footer or the error footer calls resumeMore on the
        // adapter, undoing an earlier stopMore or pauseMore.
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
        // Empty view shown through recycleView.showEmpty when the server reports a sum of 0.
        View view = LayoutInflater.from(context).inflate(R.layout.view_null_resume, null);
        ImageView imgBg = (ImageView) view.findViewById(R.id.img_bg);
        imgBg.setImageResource(R.mipmap.bg_resume);

        recycleView.setEmptyView(view);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setRefreshListener(this);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // View type 1 is cast to PersonalResumeInfoBean and type 2 to MokaModel, matching
                // the split made in RequestData; any other type opens nothing.
                int viewType = adapter.getViewType(position);
                switch (viewType) {
                    case 1:
                        MyResumeModel.DataBean.PersonalResumeInfoBean model = (MyResumeModel.DataBean.PersonalResumeInfoBean) adapter.getAllData().get(position);
                        MyResumeDetailsActivity.startActivity(context, model.getResumeId() + "");
                        break;
                    case 2:
                        //通过moka制作的简历
                        MokaModel model1 = (MokaModel) adapter.getAllData().get(position);
                        MyMokaDetailActivity.startActivity(context, model1.getResumeId() + "");
                        break;
                }

            }
        });

    }

    /**
     * Posts resumeId to the delete endpoint. On error 0 it removes the row at position, and on
     * other errors it shows the server message. On code 401 it logs in again through LoginUtils
     * and calls itself with the token given to onSuccess, keeping the position captured when the
     * dialog was opened.
     */
    private void delete(final String resumeId, String token, final String phone, final String psd, final int position) {
        OkHttpUtils.post()
                .url("https://api.example/v1/api/mobile/resume/delResume?access_token=" + token)
                .tag(this)
                .addParams("resumeId", resumeId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, phone, psd);
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    delete(resumeId, token, phone, psd, position);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else {
                            if (model.getError() == 0) {
                                ToastUtil.showSuccessToast(context, model.getMessage());
                                adapter.remove(position);
                            } else {
                                ToastUtil.showinfoToast(context, model.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Any posted RefreshInfo reloads from page 1; ThreadMode.MAIN delivers it on the main thread,
     * where onRefresh can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RefreshInfo info) {
        onRefresh();
    }

    //请求简历列表数据
    private void RequestData(final String num, String token, final String phone, final String psd, final String noetime) {
        OkHttpUtils.post()
                .url("https://api.example/v1/api/mobile/resume/myResume?access_token=" + token)
                .addParams("num", num)
                .addParams("createTime", noetime)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed request the spinner stops and pauseMore halts load-more
                        // until a footer listener calls resumeMore.
                        if (recycleView != null) {
                            recycleView.setRefreshing(false);
                        }
                        adapter.pauseMore();
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        MyResumeModel model = GsonUtil.GsonToBean(response, MyResumeModel.class);
                        // On 401 the list is left untouched and the same page and createTime are
                        // requested again with the token handed to onSuccess.
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, phone, psd);
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    RequestData(num, token, phone, psd, noetime);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else {
                            // A sum of 0 shows the empty view and leaves page unchanged.
                            if (model.getData().getPage().getSum() == 0) {
                                recycleView.showEmpty();
                            } else {
                                // Only the first page clears old rows, so a refresh replaces the
                                // list while later pages append.
                                if (page == 1) {
                                    adapter.clear();
                                }
                                // The page is used only when the server's num equals pagenow as
                                // text, for example num "2" with pagenow 2; otherwise load-more
                                // stops without adding rows.
                                if (model.getData().getPage().getNum().equals(model.getData().getPage().getPagenow() + "")) {
                                    dataList = model.getData().getPersonalResumeInfo();
                                    List<Object> allList = new ArrayList<>();
                                    for (int i = 0; i < dataList.size(); i++) {
                                        //通过moka制作的简历
                                        if (!TextUtils.isNull(dataList.get(i).getReleaseType())
                                                && !dataList.get(i).getReleaseType().equals("1")) {
                                            // Entries whose releaseType is present and not "1"
                                            // become MokaModel items carrying only id, head photo
                                            // and top data; entries with releaseType "1" or none
                                            // stay as beans.
                                            allList.add(new MokaModel(dataList.get(i).getResumeId(),
                                                    dataList.get(i).getHeadPhoto()
                                                    , dataList.get(i).getGetTop(), dataList.get(i).getGetTopTime()));
                                        } else {
                                            allList.add(dataList.get(i));
                                        }
                                    }
                                    adapter.addAll(allList);
                                    // page advances only after a matching page has been added.
                                    page++;
                                    // A sum below 10 stops load-more, so a sum of 7 shows the
                                    // no-more footer after the first page, while a sum of 10 or
                                    // more leaves load-more active.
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

    //下拉刷新
    @Override
    public void onRefresh() {
        Logger.i("onRefresh");
        // page is reset before the network check, so the next request starts at page 1 even when
        // this refresh fails offline.
        page = 1;
        hasNetWork = NetUtil.isAvailableByPing();
        // Offline, no request is sent: the error state shows, the spinner stops and load-more
        // pauses.
        if (!hasNetWork) {
            showError();

            if (recycleView != null) {
                recycleView.setRefreshing(false);
            }
            adapter.pauseMore();
        } else {
            // A fresh timestamp is taken only here; onLoadMore sends the same one.
            nowtime = DateUtils.NowDate();
            RequestData(page + "", token, phone, psd, nowtime);
        }
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // Same network check as onRefresh, but it neither resets page nor renews nowtime, so it
        // continues the current cycle.
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();

            adapter.pauseMore();
        } else {
            RequestData(page + "", token, phone, psd, nowtime);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes match the startActivityForResult calls in onTopClick (1000),
        // onUpdateClick (1001) and the add-resume button (1002); each reloads from page 1 only on
        // RESULT_OK.
        switch (requestCode) {
            case 1000://置顶
                if (resultCode == RESULT_OK) {
                    onRefresh();
                }
                break;
            case 1001://刷新
                if (resultCode == RESULT_OK) {
                    onRefresh();
                }
                break;
            case 1002://添加简历
                if (resultCode == RESULT_OK) {
                    onRefresh();
                }
                break;
        }
    }

    /**
     * Only the add-resume path uses startActivityForResult, so only it reloads through
     * onActivityResult; both paths close the menu afterwards.
     */
    @OnClick({R.id.fab_resume, R.id.fab_moka})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.fab_resume:
                // 添加简历
                Intent intent = new Intent(context, AddResumeActivity.class);
                startActivityForResult(intent, 1002);
                break;
            case R.id.fab_moka:
                // 选择模卡模板
                startActivity(new Intent(context, CheckTemplateActivity.class));
                break;
        }
        btnAddMenu.toggle(true);
    }

    /**
     * Used by other screens to open this list; a type of "1" also makes initView open
     * CheckTemplateActivity.
     */
    public static void startActivity(Context context, String type) {
        Intent intent = new Intent(context, MyResumeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * noticeId is the resume id passed on to delete. The confirming action is attached to
     * setNegativeButton and the cancel action to setPositiveButton.
     */
    @Override
    public void onDeleteClick(final String noticeId, String title, final int position) {
        new MyBaseDialog.Builder(context)
                .setTitle("删除简历")
                .setContent("是否删除" + title)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(noticeId, token, phone, psd, position);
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
    public void onTopClick(String noticeId, String title, int position) {
        // TopActivity receives the resume id under "resume" with tag "resume"; RESULT_OK under
        // code 1000 reloads the list.
        Intent intent = new Intent(context, TopActivity.class);
        intent.putExtra("resume", noticeId);
        intent.putExtra("tag", "resume");
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onUpdateClick(String noticeId, String title, int position) {
        // RefreshActivity gets the same extras as TopActivity; RESULT_OK under code 1001 reloads
        // the list.
        Intent intent = new Intent(context, RefreshActivity.class);
        intent.putExtra("resume", noticeId);
        intent.putExtra("tag", "resume");
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so EventBus stops delivering RefreshInfo to
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
