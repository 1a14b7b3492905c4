/*
 * Lets a logged-in user pick one of their own resumes and submit it to a notice. The notice id
 * comes in as an intent extra. The resume list is fetched with the stored access token, turned
 * into two kinds of list items and shown in a pull-to-refresh list. Tapping an item posts that
 * resume id together with the notice id. Both requests answer a 401 code by logging in again with
 * the saved account and password, then repeating the same request with the new token, and a
 * successful submission closes the screen.
 */
package com.example.tanxin.aiguiquan.ui.notice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.data.MyResumeModel;
import com.example.tanxin.aiguiquan.ui.my.resume.model.MokaModel;
import com.example.tanxin.aiguiquan.ui.notice.adapter.CheckResumeAdapter;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.NetUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SendResumeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    private Context context;
    /**
     * Holds the raw resume beans of the last loaded page; each successful page response replaces
     * it rather than appending to it.
     */
    private List<MyResumeModel.DataBean.PersonalResumeInfoBean> dataList = new ArrayList<>();
    /**
     * Result of the last ping check in onRefresh; it is only read there.
     */
    private boolean hasNetWork;
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;
    private CheckResumeAdapter adapter;
    /**
     * Notice the chosen resume is sent to. It is read from the intent in initView and checked
     * before every send, so a missing extra gives a warning toast instead of a request.
     */
    private String notificationId;

    @Override
    protected int setLayout() {
        return R.layout.activity_send_resume;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        // Read before any item can be clicked; startActivity is the helper that stores it under
        // this key.
        notificationId = getIntent().getStringExtra("notificationId");
        // setRecycle ends by calling onRefresh, so the list request can also be issued from inside
        // this call as well as by the next line.
        setRecycle();
        RequestData(MyPreUtil.getToken());
    }

    private void setRecycle() {
        recycleView.setLayoutManager(new LinearLayoutManager(SendResumeActivity.this));
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        adapter = new CheckResumeAdapter(context);
        // The progress variant of setAdapter makes the list start in its loading state.
        recycleView.setAdapterWithProgress(adapter);
        // Showing the no-more footer and tapping it both call resumeMore, which lifts the
        // pauseMore that onRefresh issues when there is no network.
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
        // The error footer is handled the same way as the no-more footer: both showing it and
        // tapping it resume loading.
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

        // Inflated with no parent because the list takes it over as its empty view, which is shown
        // when the cleared adapter receives no items.
        View view = LayoutInflater.from(context).inflate(R.layout.view_null_resume, null);
        ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
        img_bg.setImageResource(R.mipmap.bg_resume);
        recycleView.setEmptyView(view);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setRefreshListener(this);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Assumes view type 1 holds a raw resume bean and type 2 a MokaModel, the two
                // kinds of item RequestData adds; a click on any other type does nothing.
                switch (adapter.getViewType(position)){
                    case 1:
                        MyResumeModel.DataBean.PersonalResumeInfoBean model = (MyResumeModel.DataBean.PersonalResumeInfoBean) adapter.getAllData().get(position);
                        // Guards against a screen opened without the notice extra; the resume id
                        // is sent as a string built from the model's id.
                        if (TextUtils.isNull(notificationId)){
                            ToastUtil.showWarningToast(context,"没有获取到通告信息，请稍后重试");
                        }else {
                            SendData(""+model.getResumeId(),MyPreUtil.getToken(),notificationId);
                        }
                        break;
                    case 2:
                        MokaModel mokaModel = (MokaModel) adapter.getAllData().get(position);
                        if (TextUtils.isNull(notificationId)){
                            ToastUtil.showWarningToast(context,"没有获取到通告信息，请稍后重试");
                        }else {
                            SendData(""+mokaModel.getResumeId(),MyPreUtil.getToken(),notificationId);
                        }
                        break;
                }
            }
        });

        // Starts the first load only after the adapter and its listeners are set, since onRefresh
        // may pause the adapter.
        onRefresh();
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pings before requesting so an offline device gets the error view at once; in that case
        // the spinner is stopped and load-more is paused.
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            if (recycleView != null) {
                recycleView.setRefreshing(false);
            }
            adapter.pauseMore();
        } else {
            RequestData(MyPreUtil.getToken());
        }
    }
    /**
     * 接口访问
     */
    private void RequestData(String token) {
        OkHttpUtils.post().url("https://www.jobboard.example/v1/api/mobile/resume/myResume?access_token=" + token).tag(SendResumeActivity.this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // unbind in the view binding sets recycleView to null, so a callback
                        // arriving after that must check it before stopping the spinner.
                        if (recycleView != null) {
                            recycleView.setRefreshing(false);
                        }
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyResumeModel model = GsonUtil.GsonToBean(response, MyResumeModel.class);
                        // A 401 code triggers a fresh login with the saved credentials. On success
                        // the list request is repeated with the returned token; on failure only
                        // the message is shown.
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String codes) {
                                    RequestData(codes);
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtil.showErrorToast(context, msg);
                                }
                            });
                        } else {
                            // The adapter is cleared before the page check, so a response whose
                            // page fields disagree leaves the list empty and the empty view
                            // visible.
                            adapter.clear();
                            // num is a string and pagenow a number, so pagenow is turned into text
                            // first; for example, num "1" and pagenow 1 compare equal and the page
                            // is shown.
                            if (model.getData().getPage().getNum().equals("" + model.getData().getPage().getPagenow())) {
                                dataList = model.getData().getPersonalResumeInfo();
                                List<Object> allList = new ArrayList<>();
                                for (int i = 0; i < dataList.size(); i++) {
                                    // Items whose releaseType passes TextUtils.isNull as present
                                    // and is not "1" become MokaModel entries carrying only the
                                    // id, head photo and the two top fields. Every other item
                                    // keeps the full bean, so releaseType "2" yields a MokaModel
                                    // and "1" does not.
                                    if (!TextUtils.isNull(dataList.get(i).getReleaseType()) && !dataList.get(i).getReleaseType().equals("1")) {
                                        allList.add(new MokaModel(dataList.get(i).getResumeId(),
                                                dataList.get(i).getHeadPhoto(), dataList.get(i).getGetTop(), dataList.get(i).getGetTopTime()));
                                    } else {
                                        allList.add(dataList.get(i));
                                    }
                                }
                                //获得可选中的列表
                                adapter.addAll(allList);
                            }
                        }
                    }
                });
    }
    /**
     * Submits one resume to one notice. The parameters are final so the re-login callback can
     * repeat exactly the same submission with the new token.
     */
    private void SendData(final String resumeId, final String token, final String notificationId) {
        OkHttpUtils.post()
                .tag(SendResumeActivity.this)
                .url("https://www.jobboard.example/v1/api/mobile/notification/sendres?access_token=" + token)
                .addParams("notificationId",notificationId)
                .addParams("resumeId",resumeId)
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
                            utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String codes) {
                                    SendData(resumeId,codes,notificationId);
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtil.showErrorToast(context, msg);
                                }
                            });
                        } else if (model.getError()==0) {
                            ToastUtil.showSuccessToast(context, model.getMessage());
                            finish();
                        }else {
                            ToastUtil.showinfoToast(context,model.getMessage());
                        }
                    }
                });
    }

    /**
     * Entry point that stores the notice id under the key initView reads.
     */
    public static void startActivity(Context context, String notificationId) {
        Intent intent = new Intent(context, SendResumeActivity.class);
        intent.putExtra("notificationId", notificationId);
        context.startActivity(intent);
    }

}
