/*
 * Shows a pageable, pull-to-refresh list of experience entries fetched for one settle-in id and
 * experience type. Viewers whose stored member id matches the one passed in can also add, edit and
 * delete entries. initView reads the arguments, builds the list through setRecycle, then calls
 * onRefresh; refresh and load-more both go through requestData, which appends a page and advances
 * the shared page counter. Edits and additions open AddOrUpdateWorkActivity with request code
 * 1000, and its return triggers a full reload. Deletes go through delExperienceId, which logs in
 * again and retries when the server answers 401.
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
import com.example.tanxin.aiguiquan.ui.my.account.activity.AddOrUpdateWorkActivity;
import com.example.tanxin.aiguiquan.ui.my.account.model.MyHomeWorkModel;
import com.example.tanxin.aiguiquan.ui.my.account.viewholder.HomeWorkViewHolder;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WorkDetailFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Next page number to request; onRefresh resets it to 1 and each accepted response adds one,
     * so load-more asks for the page after the last one shown.
     */
    private int page = 1;
    private boolean hasNetWork;
    /**
     * Assigned inside setRecycle; the click listeners, the paging calls and the delete callback
     * all reach the rows through this field.
     */
    private RecyclerArrayAdapter<MyHomeWorkModel.DataBean.ExperienceInfoBean> adapter;
    @BindView(R.id.recycleView) EasyRecyclerView recycleView;
    /**
     * id is sent as the settle-in id on every request and passed to the edit screen; type selects
     * the experience kind on the server and the dialog and footer texts here.
     */
    String id;
    String menberId;
    String type;

    /**
     * Packs the three values into the arguments bundle, which initView reads back under the same
     * keys.
     */
    public static WorkDetailFragment newInstance(String id,String type,String menberId) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("type", type);
        args.putString("menberId", menberId);
        WorkDetailFragment fragment = new WorkDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initView() {
        // Arguments must be read before setRecycle, which compares menberId, and before onRefresh,
        // which needs id, type and the adapter that setRecycle creates.
        id=getArguments().getString("id");
        menberId= getArguments().getString("menberId");
        type=getArguments().getString("type");
        setRecycle();
        onRefresh();
    }

    private void setRecycle() {
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        recycleView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light
                , android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The adapter is stored in the field within the same expression, so everything later in
        // this method can use it; each row is a HomeWorkViewHolder.
        recycleView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<MyHomeWorkModel.DataBean.ExperienceInfoBean>(context) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new HomeWorkViewHolder(parent);
            }
        });
        // Reaching the end of the list calls onLoadMore on this fragment.
        adapter.setMore(R.layout.view_more, this);
        // Both showing and tapping the error view resume load-more, so loading that was paused
        // after a failure starts again.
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
        // Editing, deleting and the add footer are wired only when the passed member id equals the
        // stored one; otherwise the list stays read-only.
        if (menberId.equals(MyPreUtil.getMemberId())){
            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Numeric and date fields become text by concatenation with an empty string,
                    // so the edit screen receives the row's current values as strings.
                    String experienceId=""+adapter.getAllData().get(position).getExperienceId();
                    String startDate=""+adapter.getAllData().get(position).getStartDate();
                    String endDate=""+adapter.getAllData().get(position).getEndDate();
                    String companyName=adapter.getAllData().get(position).getCompanyName();
                    String details=adapter.getAllData().get(position).getDetails();
                    Intent intent=new Intent(context, AddOrUpdateWorkActivity.class);
                    intent.putExtra("experienceId",experienceId);
                    intent.putExtra("settleinId",id);
                    intent.putExtra("startDate",startDate);
                    intent.putExtra("endDate",endDate);
                    intent.putExtra("companyName",companyName);
                    intent.putExtra("details",details);
                    intent.putExtra("url", "https://www.service.example/v1/api/mobile/experience/reExperience?access_token=");
                    intent.putExtra("type",type);
                    // Request code 1000 makes onActivityResult reload the list when the edit
                    // screen returns.
                    startActivityForResult(intent,1000);


                }
            });
            adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(int position) {
                    String name = "";
                    String title="";
                    // Each of the three type codes picks its own title and prompt; any other value
                    // leaves both empty and the dialog still opens.
                    switch (type) {
                        case "1":
                            title="删除工作经验";
                            name = "是否删除此条工作经验";
                            break;
                        case "2":
                            title="删除演艺经历";
                            name = "是否删除此条演艺经历";
                            break;
                        case "3":
                            title="删除项目经验";
                            name = "是否删除此条项目经验";
                            break;
                    }
                    MyBaseDialog.Builder builder = new MyBaseDialog.Builder(context);
                    builder.setTitle(title)
                            .setContent(name)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                // The id is read again at click time from the same position, which
                                // is also the row removed after a successful delete.
                                String experienceId=""+adapter.getAllData().get(position).getExperienceId();
                                delExperienceId(experienceId,id, MyPreUtil.getToken(),dialog,position);
                                }
                            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                    // Returning true consumes the long press.
                    return true;
                }
            });
            // Footer row after the data that offers adding a new entry; its label follows type in
            // the same way as the delete dialog.
            adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_add, parent, false);
                    return view;
                }

                @Override
                public void onBindView(View headerView) {

                    LinearLayout layAdd = headerView.findViewById(R.id.lay_add);
                    TextView tvAdd = headerView.findViewById(R.id.tv_add);
                    switch (type) {
                        case "1":
                            tvAdd.setText("添加更多工作经验");
                            break;
                        case "2":
                            tvAdd.setText("添加更多演艺经历");
                            break;
                        case "3":
                            tvAdd.setText("添加更多项目经验");

                            break;
                    }
                    layAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context, AddOrUpdateWorkActivity.class);
                            // Unlike the row click, every field is empty and the add endpoint is
                            // passed instead of the update one; request code 1000 again reloads
                            // the list on return.
                            intent.putExtra("experienceId","");
                            intent.putExtra("settleinId",id);
                            intent.putExtra("startDate","");
                            intent.putExtra("endDate","");
                            intent.putExtra("companyName","");
                            intent.putExtra("details","");
                            intent.putExtra("url","https://www.service.example/v1/api/mobile/experience/addExperience?access_token=");
                            intent.putExtra("type",type);
                            startActivityForResult(intent,1000);
                        }
                    });
                    }
            });
        }
    }

    /**
     * 删除工作经验
     * @param experienceId
     * @param setid
     * @param token
     */
    private void delExperienceId(String experienceId,String setid,String token,DialogInterface dialog,int position) {
        // Form fields sent to the delete endpoint are the entry id and the settle-in id; the token
        // travels in the query string.
        Map<String,String> map=new HashMap<>();
        map.put("experienceId",experienceId);
        map.put("settlein.settleinId",setid);
        PostFormBuilder post= OkHttpUtils.post();
        post.url("https://www.service.example/v1/api/mobile/experience/delExperience?access_token="+token).tag(this);
        post.params(map);
        post.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure only shows a toast; the dialog stays open, so the user can
                // press again.
                ToastUtil.showErrorToast(context,"服务器异常，请稍后重试"+e.getMessage());
            }
            @Override
            public void onResponse(String response, int id) {
                CodeModel model= GsonUtil.GsonToBean(response,CodeModel.class);
                // A 401 code triggers a fresh login with the stored account and password. On
                // success the same delete is sent again with the new token; on failure only a
                // toast is shown and the dialog stays open.
                if (model.getCode()==401){
                    LoginUtils utils=new LoginUtils();
                    utils.getcode(context, MyPreUtil.getAccount(),MyPreUtil.getPassword());
                    utils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            delExperienceId(experienceId,setid,token,dialog,position);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context,message);
                        }
                    });
                }else {
                    // Any other code closes the dialog. An error value of 0 is treated as success,
                    // and the row at the long-pressed position is removed locally without
                    // reloading.
                    dialog.dismiss();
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

    @Override
    public void onRefresh() {
            // Restarting at page 1 makes the next response clear the list before adding rows.
            page=1;
        // Connectivity is checked by ping first. Without a connection the error view is shown, the
        // spinner stops and load-more is paused, so no request is sent.
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            if (recycleView != null) {
                recycleView.setRefreshing(false);
            }
            adapter.pauseMore();
            return;
        } else {
            requestData(""+page,id,type);
        }

    }
    @Override
    public void onLoadMore() {
        // Load-more asks for the current value of page, which already points past the last page
        // appended.
        hasNetWork = NetUtil.isAvailableByPing();
        if (!hasNetWork) {
            showError();
            adapter.pauseMore();
            return;
        }else {
            requestData(""+page,id,type);

        }
    }

    /**
     * Requests one page of entries for the given settle-in id and type; the callbacks read and
     * update the page field and the adapter.
     */
    private void requestData(String num,String id,String type) {
        OkHttpUtils.get()
                .url("http://www.service.example/mobile/experience/myExperience")
                .tag(this)
                .addParams("num",num)
                .addParams("settlein.settleinId",id)
                .addParams("experienceType",type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (recycleView!=null) {
                    recycleView.setRefreshing(false);
                }
                // On failure the spinner stops and load-more is paused rather than stopped, so the
                // error view can resume it.
                adapter.pauseMore();
                ToastUtil.showErrorToast(context,"服务器异常，请稍后重试"+e.getMessage());
            }
            @Override
            public void onResponse(String response, int id) {
                MyHomeWorkModel model=GsonUtil.GsonToBean(response, MyHomeWorkModel.class);
                // Only the first page replaces the current rows; later pages are appended.
                if (page==1){
                adapter.clear();
                }
                // A page is accepted only when the returned num matches the returned current page.
                // Example: after a refresh, page is 1. A response with num "1" and pagenow 1
                // appends its entries and sets page to 2. If its sum is 7, load-more stops because
                // 7 is below 10.
                if (model.getData().getPage().getNum().equals(""+model.getData().getPage().getPagenow())) {
                    adapter.addAll(model.getData().getExperienceInfo());
                    page++;
                    if (model.getData().getPage().getSum()<10){
                        adapter.stopMore();
                    }

                }else {
                    // A mismatch ends load-more without adding rows or changing page.
                    adapter.stopMore();
                }


            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 1000, including a cancel, reloads the list from page 1.
        if(requestCode==1000){//刷新
            onRefresh();
        }
    }

}
