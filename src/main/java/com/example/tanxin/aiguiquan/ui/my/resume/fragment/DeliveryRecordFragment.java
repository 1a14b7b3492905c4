/*
 * Shows a paged, pull-to-refresh list from the send-record endpoint and opens a detail screen on
 * tap. Each record is turned into one of four row models, chosen by its notice's release type.
 * onRefresh and onLoadMore each check the network by ping and then call RequestData with the
 * shared page counter. An accepted page is appended and advances the counter, and onRefresh first
 * resets the counter to 1 so that the next response clears the old rows. A 401 reply logs in again
 * with the stored phone and password and repeats the request with the new token, and onDestroy
 * cancels requests tagged with this fragment.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.fragment;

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
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.data.SendRecordModel;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.SendRecordDetailsActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.adapter.DeliveryAdapter;
import com.example.tanxin.aiguiquan.ui.my.resume.model.DeliveryLiteNoticeModel;
import com.example.tanxin.aiguiquan.ui.my.resume.model.DeliveryNoticeModel;
import com.example.tanxin.aiguiquan.ui.my.resume.model.DeliveryRecruitModel;
import com.example.tanxin.aiguiquan.ui.my.resume.model.DeliveryUrlmateModel;
import com.example.tanxin.aiguiquan.ui.notice.activity.LiteNoticeActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.NoticeDetailActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.RecruitDetailsActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.UltmateDetailActivity;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.NetUtil;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DeliveryRecordFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;

    /**
     * One-based number of the next page to request; reset by onRefresh and raised only after a
     * page is accepted and appended.
     */
    private int page = 1;
    private boolean hasNetWork;
    /**
     * Read from preferences in initView. The token goes on the first request, while phone and psd
     * are used only to log in again after a 401. A token from that login is passed only to the
     * repeated request and is not stored here.
     */
    String token, phone, psd;

    private DeliveryAdapter adapter;

    private List<SendRecordModel.DataBean.SendInfoBean> dataList = new ArrayList<>();

    /**
     * The int is stored under "id", and every request sends it as the isRead form field.
     */
    public static DeliveryRecordFragment newInstance(int isRead) {
        Bundle args = new Bundle();
        DeliveryRecordFragment fragment = new DeliveryRecordFragment();
        args.putInt("id", isRead);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initView() {
        // These reads must come before setEasyRecycle, which ends by calling onRefresh and so
        // sends the token.
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        setEasyRecycle();
    }


    private void setEasyRecycle() {
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light
                , android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The adapter is assigned inside this call, so the field is set before the listeners below
        // refer to it.
        recycleView.setAdapterWithProgress(adapter = new DeliveryAdapter(context));
        // Registers this fragment as the load-more listener, with view_more as the loading footer.
        adapter.setMore(R.layout.view_more, this);
        // The no-more footer calls resumeMore both when it is shown and when it is clicked; the
        // error footer below does the same.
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
        // Shown by showEmpty when the server reports a total of zero.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.view_null_resume, null);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.img_bg);
        imageView.setImageResource(R.mipmap.ic_head_load_detail);
        recycleView.setEmptyView(emptyView);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setRefreshListener(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // View types 1 to 4 match the four row models built in RequestData, and each cast
                // relies on the adapter reporting that number for that model. Any other type does
                // nothing on tap. Only type 1 uses a plain Intent with the id as an extra; the
                // other three call static starters and pass "0" as the second argument.
                switch (adapter.getViewType(position)) {
                    case 1:
                        DeliveryRecruitModel model = (DeliveryRecruitModel) adapter.getAllData().get(position);
                        startActivity(new Intent(context, SendRecordDetailsActivity.class).putExtra("id", String.valueOf(model.getNotificationId())));
                        break;
                    case 2:
                        DeliveryLiteNoticeModel model2 = (DeliveryLiteNoticeModel) adapter.getAllData().get(position);
                        LiteNoticeActivity.startActivity(context, String.valueOf(model2.getNotificationId()),"0");
                        break;
                    case 3:
                        DeliveryNoticeModel model3 = (DeliveryNoticeModel) adapter.getAllData().get(position);
                        NoticeDetailActivity.startActivity(context, String.valueOf(model3.getNotificationId()),"0");
                        break;
                    case 4:
                        DeliveryUrlmateModel model4 = (DeliveryUrlmateModel) adapter.getAllData().get(position);
                        UltmateDetailActivity.startActivity(context, String.valueOf(model4.getNotificationId()),"0");
                        break;

                }
            }
        });
        // Starts the first load as soon as the list is set up.
        onRefresh();
    }

    /**
     * 数据请求
     *
     * @param pages
     */
    private void RequestData(String pages, String isRead, String token, String phone, String psd) {
        // Posts the page number as num and the isRead value as form fields, with the token in the
        // query string. The tag lets onDestroy cancel the call.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://www.recruit.example/v1/api/mobile/resume/sendRecord?access_token=" + token)
                .addParams("num", pages)
                .addParams("isRead", isRead)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The view may already be gone when the callback arrives, so the refresh
                        // spinner is stopped only if it still exists. Load-more is paused so its
                        // footer does not keep loading.
                        if (recycleView != null)
                            recycleView.setRefreshing(false);
                        adapter.pauseMore();
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        SendRecordModel model = GsonUtil.GsonToBean(response, SendRecordModel.class);
                        // On 401 a new login uses the stored phone and password, and onSuccess
                        // repeats this call with the same pages and isRead values and the returned
                        // token. A failed login only shows its message.
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, phone, psd);
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token2) {
                                    RequestData(pages, isRead, token2, phone, psd);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });

                        } else {
                            Logger.i("data___-"+response);

                          // A total of zero shows the empty view, and neither rows nor page
                          // change.
                          if(model.getData().getPage().getSum()==0){
                              recycleView.showEmpty();
                          }else{
                              // On the first page the old rows are cleared before the new ones are
                              // added, so a refresh replaces the list instead of extending it.
                              if (page == 1) {
                                  adapter.clear();
                              }
                              // The page is accepted only when the response's num string equals
                              // pagenow as text, for example num "2" with pagenow 2. Any mismatch
                              // stops load-more without adding rows.
                              if (model.getData().getPage().getNum().equals(model.getData().getPage().getPagenow() + "")) {
                                  dataList = model.getData().getSendInfo();
                                  List<Object> allList = new ArrayList<Object>();
                                  for (int i = 0; i < dataList.size(); i++) {
                                      // Release type "1" gives a recruit row, "2" a lite notice,
                                      // "3" a notice and "4" an ultimate row. When
                                      // TextUtils.isNull reports the type as null, the record
                                      // falls back to a recruit row. Any other non-empty value
                                      // adds no row for that record.
                                      if (!TextUtils.isNull(dataList.get(i).getNotifi().getReleaseType())) {
                                          if (dataList.get(i).getNotifi().getReleaseType().equals("1")) {
                                              allList.add(new DeliveryRecruitModel(dataList.get(i).getNotifi().getNotificationTitle(), dataList.get(i).getNotifi().getNotificationId(),
                                                      dataList.get(i).getNotifi().getFullTime(), dataList.get(i).getNotifi().getSex(), dataList.get(i).getNotifi().getOccClass().getTypeName(), dataList.get(i).getSendTime()));
                                          } else if (dataList.get(i).getNotifi().getReleaseType().equals("2")) {
                                              allList.add(new DeliveryLiteNoticeModel(dataList.get(i).getNotifi().getNotificationId(), dataList.get(i).getNotifi().getNotificationTitle(),
                                                      dataList.get(i).getNotifi().getOccClass().getTypeName(), dataList.get(i).getSendTime(), dataList.get(i).getNotifi().getDetailImg()));
                                          } else if (dataList.get(i).getNotifi().getReleaseType().equals("3")) {
                                              allList.add(new DeliveryNoticeModel(dataList.get(i).getNotifi().getNotificationId(),
                                                      dataList.get(i).getNotifi().getNotificationTitle(), dataList.get(i).getNotifi().getOpeningDate(),
                                                      dataList.get(i).getNotifi().getClosingDate(), dataList.get(i).getNotifi().getSex(),
                                                      dataList.get(i).getNotifi().getOccClass().getTypeName(), dataList.get(i).getSendTime()));
                                          } else if (dataList.get(i).getNotifi().getReleaseType().equals("4")) {
                                              allList.add(new DeliveryUrlmateModel(dataList.get(i).getNotifi().getNotificationId(),
                                                      dataList.get(i).getNotifi().getNotificationTitle(), dataList.get(i).getSendTime(), dataList.get(i).getNotifi().getMainPicture()));

                                          }
                                      } else {
                                          allList.add(new DeliveryRecruitModel(dataList.get(i).getNotifi().getNotificationTitle(), dataList.get(i).getNotifi().getNotificationId(),
                                                  dataList.get(i).getNotifi().getFullTime(), dataList.get(i).getNotifi().getSex(), dataList.get(i).getNotifi().getOccClass().getTypeName(), dataList.get(i).getSendTime()));
                                      }
                                  }

                                  adapter.addAll(allList);
                                  // A total below 10 also stops load-more after this page; for
                                  // example, a sum of 7 shows one page and no further requests.
                                  if (model.getData().getPage().getSum() < 10) {
                                      adapter.stopMore();
                                  }
                                  // The only place the counter advances, so a failed or rejected
                                  // response repeats the same page number on the next load-more.
                                  page++;
                              } else {
                                  adapter.stopMore();
                              }
                          }
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Reset before the request so that the response sees page 1 and clears the old rows.
        page = 1;
        hasNetWork = NetUtil.isAvailableByPing();
        // Without a network the error view is shown, the spinner is stopped and load-more is
        // paused; no request is sent.
        if (!hasNetWork) {
            showError();
            if (recycleView != null)
                recycleView.setRefreshing(false);
            adapter.pauseMore();
        } else {
            RequestData(page + "", getArguments().getInt("id") + "", token, phone, psd);
        }
    }

    @Override
    public void onLoadMore() {
        // Same network check as onRefresh, but it keeps the current page and leaves the refresh
        // spinner alone.
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            adapter.pauseMore();
        } else {
            RequestData(page + "", getArguments().getInt("id") + "", token, phone, psd);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment in RequestData, so none of their
        // callbacks run after the fragment is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
