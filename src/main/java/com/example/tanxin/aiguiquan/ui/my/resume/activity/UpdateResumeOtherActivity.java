/*
 * Edits three fields of an existing resume: the title, the job category and the work type.
 * initView reads the saved token and login details, sets up the title bar and radio group, then
 * fills the form from the TalentDetailsModel.DataBean passed as the "model" extra. The category
 * list comes from a cached JSON row in AllTypeDao (id 1), or from the network on first use, and is
 * shown in a bottom-sheet grid. Saving posts the form; a 401 reply triggers a fresh login through
 * LoginUtils and a resend with the new token, and success returns RESULT_OK and closes the screen.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.AllClassifyModel;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.data.TalentDetailsModel;
import com.example.tanxin.aiguiquan.db.bean.AllType;
import com.example.tanxin.aiguiquan.db.dao.AllTypeDao;
import com.example.tanxin.aiguiquan.ui.notice.adapter.MoreAdapter;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.MyBottomSheetDialog;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 此页面修改云简历的其他信息: 简历标题, 职位类别, 工作性质
 */
public class UpdateResumeOtherActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rd_group_full)
    RadioGroup rdGroupFull;
    @BindView(R.id.rd_quan)
    RadioButton rdQuan;
    @BindView(R.id.rd_jian)
    RadioButton rdJian;
    @BindView(R.id.rd_all)
    RadioButton rdAll;

    /**
     * The activity itself, kept for toasts and for the anonymous callbacks.
     */
    private Context context;
    /**
     * The resume id as a string, because addParams takes string values.
     */
    private String resumeId;
    /**
     * Stays null until a category comes from the model or is picked; send then posts an empty
     * string for it.
     */
    private String id_type;
    /**
     * "1" for full time, "2" for part time and "0" for the third button; only the radio listener
     * sets it.
     */
    private String id_fulltime;
    /**
     * token, phone and psd are loaded in initView; phone and psd are used only to log in again
     * after a 401.
     */
    String token;
    String phone;
    String psd;

    @Override
    protected int setLayout() {
        return R.layout.activity_update_resume_other;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        // All three values come from the preferences file "AiGuiQuan".
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {
                String title = edTitle.getText().toString().trim();
                // Checks the trimmed length, 5 to 20 inclusive: "abcd" (4) is rejected, while a
                // 20-character title is sent.
                if (title.length() < 5 || title.length() > 20) {
                    ToastUtil.showWarningToast(context, "请输入5-20位标题");
                } else {
                    send(title, token, phone, psd);
                }
            }
        });
        // Registered before setData runs, so the setChecked calls in setData pass through this
        // listener and set id_fulltime from the model's value.
        rdGroupFull.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rd_quan:
                        id_fulltime = "1";
                        break;
                    case R.id.rd_jian:
                        id_fulltime = "2";
                        break;
                    case R.id.rd_all:
                        id_fulltime = "0";
                        break;
                }
            }
        });
        // setData uses the model without a null check, so the caller must always supply the
        // "model" extra.
        TalentDetailsModel.DataBean model = getIntent().getParcelableExtra("model");
        setData(model);
    }

    private void setData(TalentDetailsModel.DataBean model) {
        // Appending "" turns the numeric id into the string that the post parameters need.
        resumeId = model.getResumeId() + "";
        edTitle.setText(model.getResumeTitle());
        // occClass may be null; then tvType is left as it is and id_type stays null until the user
        // picks a category.
        if (model.getOccClass() != null) {
            tvType.setText(model.getOccClass().getTypeName());
            id_type = model.getOccClass().getOccupationId() + "";
        }
        // 1 selects full time, 2 part time, and any other value, 0 included, selects the third
        // button.
        switch (model.getFullTime()) {
            case 1:
                rdQuan.setChecked(true);
                break;
            case 2:
                rdJian.setChecked(true);
                break;
            default:
                rdAll.setChecked(true);
                break;
        }
    }

    /**
     * title, phone and psd are final so the inner callbacks can resend with them after a fresh
     * login; token is a parameter so a retry can pass the new one.
     */
    private void send(final String title, String token, final String phone, final String psd) {
        // The token goes in the query string, the form fields in the body; a missing category is
        // sent as an empty occupationId.
        OkHttpUtils.post()
                .url("https://www.resume-app.example/v1/api/mobile/resume/reOther?access_token=" + token)
                .tag(this)
                .addParams("resumeId", resumeId)
                .addParams("resumeTitle", title)
                .addParams("occClass.occupationId", id_type == null ? "" : id_type)
                .addParams("fullTime", id_fulltime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed into CodeModel; code 401 is treated as an expired
                        // token and handled before the error field is looked at.
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            // Logs in again with the saved phone and password; on success the same
                            // title is resent with the new token, so each 401 costs one more
                            // request.
                            utils.getcode(context, phone, psd);
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    send(title, token, phone, psd);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else {
                            // error 0 means the update was accepted; any other value shows the
                            // server's message and keeps the screen open for edits.
                            if (model.getError() == 0) {
                                ToastUtil.showSuccessToast(context, model.getMessage());
                                // The empty Intent carries no data; only the RESULT_OK code tells
                                // the caller the resume changed.
                                setResult(RESULT_OK, new Intent());
                                finish();
                            } else {
                                ToastUtil.showinfoToast(context, model.getMessage());
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.tv_type)
    public void onClick() {
        // Row id 1 of AllTypeDao holds the raw JSON of the full category list.
        final AllTypeDao allTypeDao = new AllTypeDao(this);
        AllType allType = allTypeDao.queryId(1);
        // The first time, the list is fetched and cached; later taps parse the cached string and
        // skip the network.
        if (allType == null) {
            OkHttpUtils.get()
                    .tag(this)
                    .url("http://www.resume-app.example/mobile/occupation/allClassify")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            AllClassifyModel model = GsonUtil.GsonToBean(response, AllClassifyModel.class);
                            // The raw response is stored before it is used, so the next tap reads
                            // it from the cache; it is stored whatever the reply contains.
                            allTypeDao.addAllType(new AllType(1, response));
                            setType(model.getData());
                        }
                    });
        } else {
            // Parses the cached JSON with the same model as the network path, so both paths give
            // setType the same list type.
            setType(GsonUtil.GsonToBean(allType.getTypejson(), AllClassifyModel.class).getData());
        }
    }

    /**
     * Builds a new bottom sheet each time it is called; the picked position indexes into the list
     * passed in.
     */
    private void setType(final List<AllClassifyModel.DataBean> list) {
        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dalog_type, null);
        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.recycle);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("选择职位类别");
        // Shows the categories four per row.
        recycle.setLayoutManager(new GridLayoutManager(this, 4));
        MoreAdapter adapter = new MoreAdapter(list);
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                // Setting both the label and id_type keeps the displayed category and the posted
                // id in step.
                tvType.setText(list.get(position).getTypeName());
                id_type = list.get(position).getOccupationId() + "";
            }
        });
        // This view only closes the sheet and leaves the current category unchanged.
        view.findViewById(R.id.tv_cacal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
