/*
 * Shows a paged, pull-to-refresh list of outstand entries for one settlein id and outstand type,
 * fetched from the backend as JSON and parsed into MyHomePaintingModel. initView reads the
 * arguments, builds the adapter in setRecycle, then calls onRefresh, which resets page to 1.
 * onLoadMore and onRefresh both ping for network before calling RequestNotice, whose response
 * clears the list on page 1 and appends otherwise. When menberId matches the stored member id,
 * taps open AddOrUpdatePaninActivity to edit, a footer opens it to add, and long presses confirm
 * and call delOutstand. Coming back from that activity with request code 1000 triggers a refresh.
 */
package com.example.tanxin.aiguiquan.ui.my.account.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.ui.my.account.activity.AddOrUpdatePaninActivity;
import com.example.tanxin.aiguiquan.ui.my.account.model.MyHomePaintingModel;
import com.example.tanxin.aiguiquan.ui.my.account.viewholder.HomePaintingViewHolder;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.NetUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.MyBaseDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Serves as both the adapter's load-more listener and the list's swipe-refresh listener, so paging
 * and refreshing share the page field.
 */
public class PaintingsFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycleView)
    EasyRecyclerView recycleView;
    private RecyclerArrayAdapter<MyHomePaintingModel.DataBean.OutstandInfoBean> adapter;
    /**
     * Next page number to request; onRefresh sets it to 1, and it goes up by one after each page
     * whose reported num matches pagenow.
     */
    private int page = 1;
    /**
     * Holds the result of the last ping check; it is written before each request and read only
     * right afterwards.
     */
    private boolean hasNetWork;
    String id;
    String menberId;
    String type;

    /**
     * Stores id, type and menberId as string arguments, so they are kept across fragment
     * re-creation; initView reads them back under the same keys.
     */
    public static PaintingsFragment newInstance(String id, String type, String menberId) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("type", type);
        args.putString("menberId", menberId);
        PaintingsFragment fragment = new PaintingsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getContentViewId() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initView() {
        // menberId must be non-null here because setRecycle calls equals on it.
        id = getArguments().getString("id");
        menberId = getArguments().getString("menberId");
        type = getArguments().getString("type");
        setRecycle();
        // Must run after setRecycle, because onRefresh uses adapter, which is created there.
        onRefresh();
    }

    private void setRecycle() {
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recycleView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<MyHomePaintingModel.DataBean.OutstandInfoBean>(context) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new HomePaintingViewHolder(parent);
            }
        });
        // Registers this fragment as the load-more listener, so scrolling to the end calls
        // onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        // The error view resumes load-more both when it is shown and when it is tapped, undoing
        // the pauseMore calls made on failure.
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
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setRefreshListener(this);

        // Only the owner of the page may edit, delete or add entries
        if (menberId.equals(MyPreUtil.getMemberId())) {
            // An edit sends the tapped row's id, time and explanation with the reOutstand
            // endpoint; the add footer sends the same extras empty with addOutstand, so one
            // activity handles both cases.
            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Appending "" turns the id and the time into strings, whatever their field
                    // types are.
                    String outstandId = adapter.getAllData().get(position).getOutstandId() + "";
                    String time = adapter.getAllData().get(position).getObtainTime() + "";
                    String explain = adapter.getAllData().get(position).getExplain();
                    Intent intent = new Intent(context, AddOrUpdatePaninActivity.class);
                    intent.putExtra("outstandId", outstandId);
                    intent.putExtra("settleinId", id);
                    intent.putExtra("obtainTime", time);
                    intent.putExtra("explain", explain);
                    intent.putExtra("url", "https://www.backend.example/v1/api/mobile/outstand/reOutstand?access_token=");
                    intent.putExtra("type", type);
                    // onActivityResult matches request code 1000 to reload the list.
                    startActivityForResult(intent, 1000);
                }
            });
            adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(final int position) {
                    // A type of "1" selects one pair of title and message; any other type selects
                    // the other pair.
                    MyBaseDialog.Builder builder = new MyBaseDialog.Builder(context);
                    // The confirming action is on the negative button and cancelling is on the
                    // positive one.
                    builder.setTitle(type.equals("1") ? "删除代表作品" : "删除获奖经历")
                            .setContent(type.equals("1") ? "是否删除此条代表作品" : "是否删除此条获奖经历").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The id is read when the button is pressed, using the position
                            // captured at the long press.
                            String outstandId = adapter.getAllData().get(position).getOutstandId() + "";
                            delOutstand(outstandId, id, MyPreUtil.getToken(), dialog, position);
                        }
                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                    return true;
                }
            });
            // The add entry is a footer, so it sits after all loaded rows, and it is added only
            // for the owner.
            adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_add, parent, false);
                    return view;
                }

                @Override
                public void onBindView(View headerView) {
                    LinearLayout layAdd = (LinearLayout) headerView.findViewById(R.id.lay_add);
                    TextView tvAdd = (TextView) headerView.findViewById(R.id.tv_add);
                    tvAdd.setText(type.equals("1") ? "添加更多代表作品" : "添加更多获奖经历");
                    layAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, AddOrUpdatePaninActivity.class);
                            intent.putExtra("outstandId", "");
                            intent.putExtra("settleinId", id);
                            intent.putExtra("obtainTime", "");
                            intent.putExtra("explain", "");
                            intent.putExtra("url", "https://www.backend.example/v1/api/mobile/outstand/addOutstand?access_token=");
                            intent.putExtra("type", type);
                            startActivityForResult(intent, 1000);
                        }
                    });

                }
            });

        }
    }

    /**
     * 删除
     */
    private void delOutstand(final String outstandId, final String setid, final String token,
                             final DialogInterface dialog, final int position) {
        // The form parameters name the entry and its settlein; the token goes in the query string.
        Map<String, String> map = new HashMap<>();
        map.put("outstandId", outstandId);
        map.put("settlein.settleinId", setid);

        OkHttpUtils.post().url("https://www.backend.example/v1/api/mobile/outstand/delOutstand?access_token=" + token)
                .tag(this)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        // On a transport failure the dialog stays open and the list is left
                        // unchanged.
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        if (model.getCode() == 401) {
                            // Token expired: log in again and retry with the new token
                            final LoginUtils utils = new LoginUtils();
                            utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    // The retry reuses the same arguments with the fresh token;
                                    // another 401 repeats the login, so this only ends on a
                                    // different code or a login failure.
                                    delOutstand(outstandId, setid, token, dialog, position);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else {
                            // The dialog closes for any code other than 401, whether or not the
                            // delete succeeded.
                            dialog.dismiss();
                            if (model.getError() == 0) {
                                ToastUtil.showSuccessToast(context, model.getMessage());
                                // Only error 0 removes the row, at the position captured at the
                                // long press.
                                adapter.remove(position);
                            } else {
                                ToastUtil.showinfoToast(context, model.getMessage());
                            }
                        }
                    }
                });


    }

    @Override
    public void onLoadMore() {
        hasNetWork = NetUtil.isAvailableByPing();
        // Without a network the error view is shown and load-more is paused until that view
        // resumes it.
        if (!hasNetWork) {
            showError();
            adapter.pauseMore();
        } else {
            RequestNotice(page + "", id, type);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes the next response clear the adapter before it adds rows.
        page = 1;
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            // Stops the spinner here because no request is sent, so no callback will clear it.
            if (recycleView != null) {
                recycleView.setRefreshing(false);
            }
            adapter.pauseMore();
        } else {
            RequestNotice(page + "", id, type);
        }
    }

    /**
     * Fetches one page: num is the page number, settleinId the owner and outstandType the kind of
     * list; onResponse puts the results into the adapter.
     */
    private void RequestNotice(String num, String id, final String type) {
        OkHttpUtils.get().url("http://www.backend.example/mobile/outstand/myOutstand").tag(this)
                .addParams("num", num)
                .addParams("settlein.settleinId", id)
                .addParams("outstandType", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, final Exception e, int id) {
                // Clears the refresh spinner and pauses load-more, so the error view can start it
                // again.
                if (recycleView != null) {
                    recycleView.setRefreshing(false);
                }
                adapter.pauseMore();
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                MyHomePaintingModel model = GsonUtil.GsonToBean(response, MyHomePaintingModel.class);
                // page is read when the response arrives, so after a refresh the old rows are
                // cleared before the first page is added.
                if (page == 1) adapter.clear();
                // Items are added only when the num the server sends back equals pagenow;
                // otherwise load-more stops. Example: the first request sends num 1, and a reply
                // with num "1", pagenow 1 and sum 10 adds its rows and sets page to 2. A later
                // reply with sum 4 adds its rows, sets page to 3 and stops load-more.
                if (model.getData().getPage().getNum().equals(model.getData().getPage().getPagenow() + "")) {
                    adapter.addAll(model.getData().getOutstandInfo());
                    page++;
                    // A sum below 10 is treated as the last page and turns off further load-more.
                    if (model.getData().getPage().getSum() < 10) adapter.stopMore();
                } else {
                    adapter.stopMore();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Both the add and the edit launches use 1000; the list reloads from page 1 whatever
            // resultCode is returned.
            case 1000:
                onRefresh();
                break;
            default:
                break;
        }

    }
}
