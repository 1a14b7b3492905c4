/*
 * Lets the user edit an existing recruitment notice's title, occupation type, contact name and
 * mobile number, then send the changes to the server. initView reads the stored credentials and
 * the parcelable "model" extra, and setData fills the form plus the notificationId and type fields
 * from it. Tapping the type field loads the occupation classification list and shows it in a
 * bottom-sheet grid; the list comes from the local database when row 1 exists, otherwise from the
 * network, and a network result is then cached. Picking an item replaces type. The title bar's
 * right action validates the fields and calls RequestData, which posts them; on a 401 code it logs
 * in again with the stored phone and psd and retries with the new token.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.AllClassifyModel;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.data.MyRecruitDetailModel;
import com.example.tanxin.aiguiquan.db.bean.AllType;
import com.example.tanxin.aiguiquan.db.dao.AllTypeDao;
import com.example.tanxin.aiguiquan.ui.notice.adapter.MoreAdapter;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.MyBottomSheetDialog;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class UpdateLiteInfoActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ed_contacts)
    EditText edContacts;
    @BindView(R.id.ed_phone)
    EditText edPhone;

    private String token;
    private String phone;
    private String psd;
    /**
     * Occupation id as text, first taken from the model in setData and overwritten whenever a grid
     * item is picked; RequestData reads this field, not a parameter, when building the request.
     */
    private String type;
    private Context context;
    /**
     * Set once in setData and passed into every submit, including re-login retries.
     */
    private String notificationId;

    @Override
    protected int setLayout() {
        return R.layout.activity_update_lite_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;

        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View view) {

                finish();
            }
        });

        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View view) {
                String title = edTitle.getText().toString().trim();
                String contacts = edContacts.getText().toString().trim();
                String mobile = edPhone.getText().toString().trim();

                // Checks run in order and stop at the first failure: for example, a blank title
                // gets the "complete the info" warning before any mobile-format check. Contacts
                // "A" with a valid mobile hits the length-2 check. Only a valid form reaches
                // RequestData.
                if (title.isEmpty() || contacts.isEmpty() || mobile.isEmpty()) {
                    ToastUtil.showWarningToast(context, "请完善用户信息");

                } else if (!ExpressionUtil.isMobileNO(mobile)) {
                    ToastUtil.showWarningToast(context, "请输入正确手机号");
                } else if (contacts.length() < 2) {
                    ToastUtil.showWarningToast(context, "请输入2-10位联系人信息");
                } else if (title.length()<5){
                    ToastUtil.showWarningToast(context, "请输入5-30位标题");
                } else {
                    RequestData(notificationId, title, contacts, mobile, token, phone, psd);
                }
            }
        });
        // These preferences are read inside initView, before the user can tap submit; phone and
        // psd are kept only so a 401 response can trigger a new login.
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        // The caller must pass a MyRecruitDetailModel under "model"; setData reads its data and
        // occClass directly, so both must be present.
        MyRecruitDetailModel model = getIntent().getParcelableExtra("model");

        setData(model);
    }

    // 修改信息
    private void RequestData(final String notificationId, final String title, final String contacts, final String mobile, String token, final String phone, final String psd) {
        // The token parameter appears only in the URL, so a retry with a fresh access_token
        // resends exactly the same form fields. occClass.occupationId reflects the latest grid
        // choice.
        Map<String, String> map = new HashMap<String, String>();
        map.put("notificationTitle",title);
        map.put("notificationId",notificationId);
        map.put("occClass.occupationId", type);
        map.put("contacts", contacts);
        map.put("mobile",mobile);

        OkHttpUtils
                .post()
                .url("https://www.app.example/v1/api/mobile/notification/reSimpleBasic?access_token=" + token)
                .params(map)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeModel codeModel = GsonUtil.GsonToBean(response, CodeModel.class);
                        // Code 401 starts a login through LoginUtils with the stored credentials.
                        // onSuccess calls RequestData again with the returned access_token and the
                        // same field values. onFail only shows its message.
                        if (codeModel.getCode() == 401) {
                            LoginUtils loginUtils = new LoginUtils();
                            loginUtils.getcode(context, phone, psd);

                            loginUtils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String access_token) {
                                    RequestData(notificationId,title,contacts,mobile,access_token, phone, psd);
                                }

                                @Override
                                public void onFail(String msg) {

                                    ToastUtil.showErrorToast(context, msg);
                                }
                            });
                        } else {
                            // Error 0 shows the server message, returns RESULT_OK with an empty
                            // Intent to the starting screen, and closes this one. Any other value
                            // only shows the message and keeps the form open for another try.
                            if (codeModel.getError() == 0) {
                                ToastUtil.showSuccessToast(context, codeModel.getMessage());
                                setResult(RESULT_OK,new Intent());
                                finish();
                            } else {
                                ToastUtil.showinfoToast(context, codeModel.getMessage());

                            }
                        }

                    }
                });

    }


    private void setData(MyRecruitDetailModel model) {
        // Ids are turned into text because the request map holds only strings; for example, an id
        // of 42 becomes "42".
        notificationId=model.getData().getNotificationId()+"";
        edTitle.setText(model.getData().getNotificationTitle());
        edContacts.setText(model.getData().getContacts());
        edPhone.setText(model.getData().getMobile());

        type=model.getData().getOccClass().getOccupationId()+"";

        tvType.setText(model.getData().getOccClass().getTypeName());

    }

    @OnClick(R.id.tv_type)
    public void onViewClicked() {
        setTypeDate();
    }

    private void setTypeDate() {

        final AllTypeDao allTypeDao = new AllTypeDao(this);
        // Row 1 of the AllType table holds the entire classification response as raw JSON. When
        // that row is missing, the list is fetched and stored under id 1, so later taps on the
        // type field skip the network.
        AllType allType = allTypeDao.queryId(1);

        if (allType == null) {
            OkHttpUtils
                    .get()
                    .tag(this)
                    .url("http://www.app.example/mobile/occupation/allClassify")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showErrorToast(context, "服务器异常，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            //解析json
                            AllClassifyModel allClassifyModel = GsonUtil.GsonToBean(response, AllClassifyModel.class);
                            //添加到数据库
                            allTypeDao.addAllType(new AllType(1, response));

                            // The cached value is the full response string, not just the data
                            // list, so the cache branch below can parse it with the same model and
                            // get the same list.
                            setType(allClassifyModel.getData());


                        }
                    });
        } else {
            Logger.i("查询成功," + allType.getTypejson());
            // This is the cache path. The stored JSON goes through the same AllClassifyModel
            // parsing as the network path, and the dialog opens with no request.
            List<AllClassifyModel.DataBean> parentLists = GsonUtil.GsonToBean(allType.getTypejson(), AllClassifyModel.class).getData();
            setType(parentLists);

        }
    }



    /**
     * Builds a new bottom sheet on each call and shows the list in a four-column grid. list is
     * final because the item click listener indexes into it after this method returns.
     */
    private void setType(final List<AllClassifyModel.DataBean> list) {
        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dalog_type, null);
        RecyclerView recycle = view.findViewById(R.id.recycle);
        TextView dialog_title = view.findViewById(R.id.title);
        dialog_title.setText("选择职位类别");

        recycle.setLayoutManager(new GridLayoutManager(this, 4));

        MoreAdapter moreAdapter = new MoreAdapter(list);
        recycle.setAdapter(moreAdapter);
        moreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting an item closes the sheet and updates both the visible name and the
                // type that the next submit sends. For example, tapping position 2 takes the name
                // and occupation id from list.get(2).
                dialog.dismiss();

                    tvType.setText(list.get(position).getTypeName());
                    type = list.get(position).getOccupationId() + "";
            }
        });

        // Cancel only closes the sheet, so tvType and type keep their previous values.
        view.findViewById(R.id.tv_cacal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //将布局设置给Dialog
        dialog.setContentView(view);
        dialog.show();
    }
}
