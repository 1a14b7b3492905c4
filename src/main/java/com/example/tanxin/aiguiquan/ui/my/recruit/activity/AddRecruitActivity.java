/*
 * Android form screen for publishing a job recruitment notice. Typed fields are read from
 * EditTexts when sending, while the job type, sex requirement, salary, city and full/part-time
 * choice come from pickers and dialogs that store their codes in private string fields. The send
 * click checks every field, then sendNow posts them as form parameters. On a 401 reply it logs in
 * again with the saved phone and password and resends with the new token. The job-type and city
 * lists are fetched once, saved as raw JSON in a local table under id 1, and read from there
 * afterwards.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.AllCityModel;
import com.example.tanxin.aiguiquan.data.AllClassifyModel;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.data.DickModel;
import com.example.tanxin.aiguiquan.data.MessageEvent;
import com.example.tanxin.aiguiquan.db.bean.AllCity;
import com.example.tanxin.aiguiquan.db.bean.AllType;
import com.example.tanxin.aiguiquan.db.dao.AllCityDao;
import com.example.tanxin.aiguiquan.db.dao.AllTypeDao;
import com.example.tanxin.aiguiquan.ui.my.adapter.SelectSalaryAdapter;
import com.example.tanxin.aiguiquan.ui.my.adapter.SelectSexAdapter;
import com.example.tanxin.aiguiquan.ui.notice.adapter.MoreAdapter;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.DividerItemDecoration;
import com.example.tanxin.aiguiquan.widget.MyBaseEditDialog;
import com.example.tanxin.aiguiquan.widget.MyBottomSheetDialog;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 发布招聘
 */

public class AddRecruitActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnTouchListener {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.rd_group)
    RadioGroup rdGroup;
    @BindView(R.id.ed_recruitNum)
    EditText edRecruitNum;
    @BindView(R.id.tv_salaryType)
    TextView tvSalaryType;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ed_companyName)
    EditText edCompanyName;
    @BindView(R.id.ed_contacts)
    EditText edContacts;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.lay_scroll)
    ScrollView layScroll;
    @BindView(R.id.tv_companyIntroduction)
    TextView tvCompanyIntroduction;
    @BindView(R.id.tv_jobDetail)
    TextView tvJobDetail;
    @BindView(R.id.ed_wechat)
    EditText edWechat;
    @BindView(R.id.ed_qq)
    EditText edQq;
    @BindView(R.id.ed_email)
    EditText edEmail;
    @BindView(R.id.ed_addres)
    EditText edAddres;
    @BindView(R.id.ed_companyIntroduction)
    EditText edCompanyIntroduction;
    @BindView(R.id.ed_jobDetail)
    EditText edJobDetail;
    /**
     * Verification badge beside the company name. It is shown only when a stored enterprise name
     * exists and the stored status equals 1.
     */
    @BindView(R.id.img_attest)
    ImageView imgAttest;
    /**
     * Each picker-held value starts empty and is set only by its picker or listener. The send
     * check rejects any that is still empty, so each picker must be used before a notice can be
     * sent.
     */
    private String provinceId="";
    private String cityId="";
    private Context context;
    private String sex="";
    /**
     * Salary text and salary id from setSalary. For the custom option the text is what the user
     * typed rather than a list label.
     */
    private String tv_salary="";
    private String id_salary="";
    /**
     * Occupation id from the job-type dialog, kept as a string.
     */
    private String type="";
    /**
     * Full/part-time code set by onCheckedChanged.
     */
    private String fulltime="";
    String enterpriseName;
    /**
     * Session values read from preferences in initView. phone and psd are kept only so sendNow can
     * log in again after a 401.
     */
    String token;
    String phone;
    String psd;
    private MoreAdapter adapter;
    /**
     * City picker. It stays null until city data has been loaded and parsed, so onClick and
     * onKeyDown test it for null before using it.
     */
    private OptionsPickerView cityOptions;
    /**
     * Enterprise verification status from preferences. It controls locking the company name and is
     * sent as the authentication parameter.
     */
    int enteriseState;

    @Override
    protected int setLayout() {
        return R.layout.activity_add_recruit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Links the title bar, radio group, session values, company prefill, city loading and the
        // two long text fields.
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        rdGroup.setOnCheckedChangeListener(this);
        context=this;
        token= PreferencesUtil.getString(context,"AiGuiQuan","token");
        phone=PreferencesUtil.getString(context,"AiGuiQuan","phone");
        psd=PreferencesUtil.getString(context,"AiGuiQuan","psd");
        enterpriseName=PreferencesUtil.getString(this,"AiGuiQuan","enterpriseName");
        enteriseState=PreferencesUtil.getInt(this,"AiGuiQuan","enteAuthStatus");
        // A verified enterprise (non-empty stored name and status 1) gets its name prefilled and
        // the field disabled. In every other case the user types the company name.
        if (!enterpriseName.isEmpty()&&enteriseState==1){
            edCompanyName.setText(enterpriseName);
            imgAttest.setVisibility(View.VISIBLE);
            edCompanyName.setEnabled(false);
        }else {
            imgAttest.setVisibility(View.GONE);
            edCompanyName.setEnabled(true);
        }
        // Loaded at startup so the city picker is usually ready before the user taps the city
        // field. The picker is only built here, not shown.
        QueryCity();
        // Lets this multi-line field scroll its own text inside the page ScrollView (see onTouch).
        edCompanyIntroduction.setOnTouchListener(this);
        edCompanyIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Live counter of the untrimmed text length. It turns to the warning colour above
                // 2000 characters, for example at 2001, matching the 2000 limit checked on send.
                int number=s.length();
                tvCompanyIntroduction.setText(number+"");
                if (number>2000){
                    tvCompanyIntroduction.setTextColor(Color.parseColor("#ff596e"));

                }else {
                    tvCompanyIntroduction.setTextColor(Color.parseColor("#b3b3b3"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edJobDetail.setOnTouchListener(this);
        edJobDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same counter and colour rule as the company introduction, applied to the job
                // description.
                int number=s.length();
                tvJobDetail.setText(number+"");
                if (number>2000){
                    tvJobDetail.setTextColor(Color.parseColor("#ff596e"));

                }else {
                    tvJobDetail.setTextColor(Color.parseColor("#b3b3b3"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick({R.id.tv_type, R.id.btn_send, R.id.tv_city, R.id.tv_sex, R.id.tv_salaryType})
    public void onClick(View view) {
        // One handler serves all five clicks. The send case uses break to stop at the first failed
        // check, so only one warning toast is shown.
        switch (view.getId()) {
            case R.id.tv_type:
                setTypeDate();
                break;
            case R.id.btn_send:
                // All typed values are trimmed first, so input made only of spaces counts as empty
                // in the checks below.
                String e_title = edTitle.getText().toString().trim();
                String recruitNum = edRecruitNum.getText().toString().trim();
                String companyName = edCompanyName.getText().toString().trim();
                String contacts = edContacts.getText().toString().trim();
                String mobileString = edPhone.getText().toString().trim();
                String tvCompanyIntroduction=edCompanyIntroduction.getText().toString().trim();
                String tvJobDetail=edJobDetail.getText().toString().trim();
                String tvWechat=edWechat.getText().toString().trim();
                String tvQq=edQq.getText().toString().trim();
                String tvEmail=edEmail.getText().toString().trim();
                String address=edAddres.getText().toString().trim();
                // One generic warning covers the basic text fields and every value set by a picker
                // or the radio group. For example, a form with no city chosen leaves provinceId
                // empty and stops here.
                if (e_title.isEmpty()||recruitNum.isEmpty()||companyName.isEmpty()||contacts.isEmpty()||mobileString.isEmpty()||provinceId.isEmpty()||cityId.isEmpty()||sex.isEmpty()||tv_salary.isEmpty()||id_salary.isEmpty()||fulltime.isEmpty()||type.isEmpty()){
                    ToastUtil.showWarningToast(this,"请完善招聘信息");
                    break;
                }
                // Titles under 5 characters are rejected, for example "abcd". No upper length is
                // checked in this method.
                if (e_title.length()<5){
                    ToastUtil.showWarningToast(this,"请输入5-30位标题");
                    break;
                }
                // Mobile format is decided entirely by ExpressionUtil.isMobileNO.
                if (!ExpressionUtil.isMobileNO(mobileString)){
                    ToastUtil.showWarningToast(this,"请输入正确手机号");
                    break;
                }
                // WeChat, QQ, email, the two long texts and the address are all required. Each has
                // its own warning, checked in this order.
                if (TextUtils.isNull(tvWechat)){
                    ToastUtil.showWarningToast(context,"请输入微信");
                    break;
                }
                if (TextUtils.isNull(tvQq)){
                    ToastUtil.showWarningToast(context,"请输入QQ");
                    break;
                }
                if (TextUtils.isNull(tvEmail)){
                    ToastUtil.showWarningToast(context,"请输入邮箱");
                    break;
                }
                if (TextUtils.isNull(tvCompanyIntroduction)){
                    ToastUtil.showWarningToast(context,"请输入公司介绍");
                    break;
                }
                if (TextUtils.isNull(tvJobDetail)){
                    ToastUtil.showWarningToast(context,"请输入职位描述");
                    break;
                }
                if (contacts.length()<2){
                    ToastUtil.showWarningToast(context,"联系人信息不能小于两个字符");
                    break;
                }
                // The 2000 limit is applied to the trimmed text, while the live counter shows the
                // untrimmed length.
                if (tvCompanyIntroduction.length()>2000){
                    ToastUtil.showWarningToast(context,"公司介绍大于2000字，无法提交");
                    break;
                }
                if (tvJobDetail.length()>2000){
                    ToastUtil.showWarningToast(context,"职位描述大于2000字，无法提交");
                    break;
                }
                if (TextUtils.isNull(address)){
                    ToastUtil.showWarningToast(context,"请输入详细地址");
                    break;
                }
                // Passes the activity's current token. A refreshed token from a retry never goes
                // back into the token field.
                sendNow(e_title,type,sex,fulltime,recruitNum,tv_salary,id_salary,provinceId,cityId,companyName,contacts,mobileString,token,phone,psd,tvCompanyIntroduction,tvJobDetail,tvWechat,tvQq,tvEmail,address);
                break;
            case R.id.tv_city:
                // The soft keyboard would cover the bottom picker, so it is hidden using the title
                // field's window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(edTitle.getWindowToken(), 0);
                // 城市数据尚未加载完成时选择器为空，再次加载
                if (cityOptions != null) {
                    cityOptions.show();
                } else {
                    QueryCity();
                }
                break;
            case R.id.tv_sex:
                setSexDalog();
                break;
            case R.id.tv_salaryType:
                setDickData();
                break;
        }
    }

    /**
     * Looks for cached job classifications in the local table at row id 1. Once that row exists,
     * later calls parse it and make no network request.
     */
    private void setTypeDate() {
        AllTypeDao allTypeDao=new AllTypeDao(AddRecruitActivity.this);
        AllType allTypes=allTypeDao.queryId(1);
        if (allTypes==null){
            OkHttpUtils.get().tag(this).url("http://www.recruit.example/mobile/occupation/allClassify").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, final Exception e, int id) {
                    ToastUtil.showErrorToast(context,"服务器异常，请稍后重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    AllClassifyModel allTypeModel= GsonUtil.GsonToBean(response, AllClassifyModel.class);
                    // The whole raw response is stored, and the cached branch parses it again with
                    // the same model class. It is saved before the dialog opens, so even an unused
                    // fetch fills the cache.
                    allTypeDao.addAllType(new AllType(1,response));
                    setType(allTypeModel.getData());
                }
            });
        }else {
            Logger.i("查询成功,"+allTypes.getTypejson());
            // Cached path: the stored JSON is parsed back into the same list type the network path
            // produces.
            List<AllClassifyModel.DataBean> list= GsonUtil.GsonToBean(allTypes.getTypejson(), AllClassifyModel.class).getData();
            setType(list);
        }


    }

    /**
     * Shows the classifications in a four-column grid inside a bottom sheet. The adapter is kept
     * in a field, replaced on each call.
     */
    private void setType(final List<AllClassifyModel.DataBean> list) {
        final MyBottomSheetDialog dialog=new MyBottomSheetDialog(this);
        View contentView = getLayoutInflater().inflate(R.layout.dalog_type, null);
        RecyclerView recycle=contentView.findViewById(R.id.recycle);
        TextView tltle=contentView.findViewById(R.id.title);
        tltle.setText("选择职位类别");
        recycle.setLayoutManager(new GridLayoutManager(this,4));
        adapter=new MoreAdapter(list);
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                // position indexes the same list given to the adapter, so the shown name and the
                // stored occupation id always come from one entry.
                tvType.setText(list.get(position).getTypeName());
                type=list.get(position).getOccupationId()+"";
            }
        });
        contentView.findViewById(R.id.tv_cacal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    //发布招聘
    private void sendNow(final String title, final String type, final String sex, final String fulltime, final String recruitNum, final String tv_salary, final String id_salary, final String provinceId, final String cityId, final String companyName, final String contacts, final String mobile, final String token, final String phone, final String psd, final String tvCompanyIntroduction, final String tvJobDetail, final String tvWechat, final String tvQq, final String tvEmail, final String address) {
        // Builds the form body. releaseType is always "1", and keys with dots such as
        // occClass.occupationId are sent exactly as written.
        Map<String, String> map = new HashMap<>();
        map.put("releaseType", "1");
        map.put("notificationTitle",title);
        map.put("occClass.occupationId", type);
        map.put("sex", sex);
        map.put("fullTime", fulltime);
        map.put("recruitNum", recruitNum);
        map.put("salaryType", tv_salary);
        map.put("salaryId", id_salary);
        // Salary id "7" is the option setSalary treats as custom entry. For it the typed text goes
        // into both salaryType and customSalary.
        if (id_salary.equals("7")){
            map.put("customSalary",tv_salary);
        }
        map.put("provinceId", provinceId);
        map.put("cityId", cityId);
        map.put("companyName", companyName);
        map.put("contacts", contacts);
        map.put("mobile", mobile);
        // Sends the enterprise status read at startup, not the disabled state of the company
        // field.
        map.put("authentication",enteriseState+"");
        map.put("wechat",tvWechat);
        map.put("qq",tvQq);
        map.put("email",tvEmail);

        // When called from onClick these three values are already non-empty, so the keys are
        // included. The checks only matter if other input reaches this method.
        if (!address.isEmpty()){
            map.put("address",address);
        }
        if (!tvJobDetail.isEmpty()){
            map.put("jobDetail",tvJobDetail);
        }
        if (!tvCompanyIntroduction.isEmpty()){
            map.put("companyIntroduction",tvCompanyIntroduction);
        }

        // The access token goes in the query string, while the fields go as form parameters.
        OkHttpUtils.post().url("https://www.recruit.example/v1/api/mobile/notification/addNotification?access_token=" + token).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context,"服务器异常，请稍后重试"+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                CodeModel codeModel = GsonUtil.GsonToBean(response, CodeModel.class);
                // A 401 code starts a login with the saved phone and password. On success sendNow
                // runs again with every original argument and the new token, and a failure shows
                // the login message instead.
                if (codeModel.getCode() == 401) {
                    LoginUtils loginUtils = new LoginUtils();
                    loginUtils.getcode(context, phone, psd);
                    loginUtils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            sendNow(title,type, sex, fulltime, recruitNum, tv_salary,id_salary, provinceId, cityId, companyName, contacts, mobile, token, phone, psd,tvCompanyIntroduction,tvJobDetail,tvWechat,tvQq,tvEmail,address);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context,message);
                        }
                    });

                } else if (codeModel.getError() == 0) {
                    AddRecruitActivity.this.setResult(RESULT_OK);
                    finish();
                    ToastUtil.showSuccessToast(AddRecruitActivity.this,codeModel.getMessage());
                }else {
                    // Any other reply keeps the form open and shows the server message as an info
                    // toast.
                    ToastUtil.showinfoToast(AddRecruitActivity.this,codeModel.getMessage());
                }
            }
        });

    }

    /**
     * Salary options are fetched on every tap, with no local caching. Only the salary_id list from
     * the dictionary response is used.
     */
    private void setDickData() {
        OkHttpUtils.get().url("http://www.recruit.example/mobile/region/findDict").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context,"服务器异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                DickModel dickModel = GsonUtil.GsonToBean(response, DickModel.class);
                setSalary(dickModel.getData().getSalary_id());
            }
        });
    }

    //选择薪资
    private void setSalary(final List<DickModel.DataBean.SalaryIdBean> salary) {
        // Salary choices appear in a one-column list with dividers, reusing the job-type dialog
        // layout.
        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(this);
        View contentView = getLayoutInflater().inflate(R.layout.dalog_type, null);
        RecyclerView recycle = contentView.findViewById(R.id.recycle);
        TextView tltle = contentView.findViewById(R.id.title);
        tltle.setText("选择薪资");
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.addItemDecoration(new DividerItemDecoration(this, 1));
        final SelectSalaryAdapter adapter = new SelectSalaryAdapter(salary);
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The option's value becomes id_salary. Value "7" opens a text dialog, and any
                // other value uses the option label directly.
                final String value=salary.get(position).getValue();
                if (value.equals("7")){
                    final MyBaseEditDialog.Builder builder = new MyBaseEditDialog.Builder(context);
                    builder.setTitle("自定义薪资")
                            .setContent("请输入您的自定义薪资")
                            .setEdtext("请输入您的自定义薪资")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String salary1=builder.getEdText().getText().toString().trim();
                                    // Empty input or input longer than 7 characters only shows an
                                    // error. Nothing is stored. For example "12345678" (8
                                    // characters) is rejected and "8000" is accepted.
                                    if (salary1.length()<1){
                                        ToastUtil.showErrorToast(context,"请输入薪资");
                                    }else {
                                        if (salary1.length()>7){
                                            ToastUtil.showErrorToast(context,"自定义薪资不能超过7位");
                                        }else {
                                            // The salary fields change only after valid custom
                                            // input. Cancelling the edit dialog keeps the earlier
                                            // salary choice.
                                            id_salary=value;
                                            tv_salary=salary1;
                                            tvSalaryType.setText(tv_salary);
                                            dialog.dismiss();
                                        }

                                    }
                                }
                            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }else {
                    tvSalaryType.setText(salary.get(position).getLabel());
                    id_salary=value;
                    tv_salary=salary.get(position).getLabel();
                }
                // The bottom sheet closes on every item click, including the custom option right
                // after the edit dialog is shown.
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cacal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    //性别要求
    private void setSexDalog() {
        // Each entry pairs the shown text with the code sent to the server: 男 is 1, 女 is 0 and 不限
        // is 2. Choosing 不限, for example, sets sex to "2".
        final ArrayList<MessageEvent> sexlist = new ArrayList<MessageEvent>();
        sexlist.add(new MessageEvent("男", 1));
        sexlist.add(new MessageEvent("女", 0));
        sexlist.add(new MessageEvent("不限", 2));
        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(this);
        View contentView = getLayoutInflater().inflate(R.layout.dalog_type, null);
        RecyclerView recycle = contentView.findViewById(R.id.recycle);
        TextView tltle = contentView.findViewById(R.id.title);
        tltle.setText("请选择性别要求");
        recycle.setLayoutManager(new LinearLayoutManager(this));
        SelectSexAdapter adapter = new SelectSexAdapter(sexlist);
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tvSex.setText(sexlist.get(position).message);
                sex=sexlist.get(position).num+"";
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cacal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Same cache pattern as the job types, using the city table at row id 1. Both paths end in
     * setCityData, which builds the picker without showing it.
     */
    private void QueryCity() {
        final AllCityDao citydao = new AllCityDao(this);
        final AllCity allcity = citydao.queryAllCity(1);
        if (allcity == null) {
            OkHttpUtils.get().url("http://www.recruit.example/mobile/region/location").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showErrorToast(context,"服务器异常，请稍后重试");
                }

                @Override
                public void onResponse(final String response, int id) {
                    AllCityModel allCityModel = GsonUtil.GsonToBean(response, AllCityModel.class);
                    // The raw JSON is stored before setCityData runs, so later calls skip the
                    // network even if building the picker fails.
                    citydao.addAllCity(new AllCity(1, response));
                    setCityData(allCityModel);
                }
            });
        } else {
            Logger.i("查询成功,"+allcity.getCityjson());
            AllCityModel allCityModel = GsonUtil.GsonToBean(allcity.getCityjson(), AllCityModel.class);
            setCityData(allCityModel);
        }
    }

    private void setCityData(AllCityModel allCityModel) {
        // Copies each province and its cities into two parallel lists. The city list at index i
        // always belongs to the province at index i, and the picker relies on this. A province
        // with no cities gets an empty inner list.
        ArrayList<AllCityModel.DataBean> cityoptions1 = new ArrayList<>();
        ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> cityoptions2 = new ArrayList<>();
        for (int i = 0; i < allCityModel.getData().size(); i++) {
            cityoptions1.add(new AllCityModel.DataBean(allCityModel.getData().get(i).getRegionId(), allCityModel.getData().get(i).getZhName()));
            ArrayList<AllCityModel.DataBean.CityBean> options2ItemsChild = new ArrayList<>();
            for (int j = 0; j < allCityModel.getData().get(i).getCity().size(); j++) {
                options2ItemsChild.add(new AllCityModel.DataBean.CityBean(allCityModel.getData().get(i).getCity().get(j).getRegionId(),allCityModel.getData().get(i).getCity().get(j).getZhName()));
            }
            cityoptions2.add(options2ItemsChild);
        }
        setCity(cityoptions1,cityoptions2);
    }

    private void setCity(final ArrayList<AllCityModel.DataBean> options1Items, final ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> options2Items) {
        // Rebuilds the picker each time city data is loaded and replaces any earlier one in
        // cityOptions.
        cityOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                provinceId=options1Items.get(options1).getRegionId()+"";
                // option2 indexes the city list of the chosen province. For example, provinces (0
                // and 1) with picks 1 and 0 give the first city of the second province.
                cityId=options2Items.get(options1).get(option2).getRegionId()+"";
                // The label is "province-city", joined with a hyphen, while the two region ids are
                // kept separately for sending.
                String tx = options1Items.get(options1).getZhName()
                        + "-" + options2Items.get(options1).get(option2).getZhName();
                tvCity.setText(tx);
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // Only two levels are supplied, so the third index passed to onOptionsSelect is never
        // read.
        cityOptions.setPicker(options1Items, options2Items);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to a code: rd_quan is "1", rd_jian is "2" and rd_all is "0".
        // fulltime stays empty, and sending is blocked, until a button has been checked.
        switch (checkedId) {
            case R.id.rd_quan:
                fulltime = "1";
                break;
            case R.id.rd_jian:
                fulltime = "2";
                break;
            case R.id.rd_all:
                fulltime = "0";
                break;
        }
    }
    /**
     * 按键返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open city picker and consumes the key. Otherwise the normal back
        // handling runs and leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cityOptions != null && cityOptions.isShowing()) {
                cityOptions.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports whether the field's text is taller than its visible area. For example, layout height
     * 600 and view height 400 with 20 padding above and below give an extent of 360 and a
     * difference of 240. Then scrollY 0 returns true because 0 < 239. When the content fits
     * exactly, the difference is 0 and the result is false. With shorter content the difference is
     * negative, so scrollY 0 also gives false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
         if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.ed_companyIntroduction:
                if (canVerticalScroll(edCompanyIntroduction)) {
                    //事件拦截
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case R.id.ed_jobDetail:
                if (canVerticalScroll(edJobDetail)) {
                    //事件拦截
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return false;
    }
}
