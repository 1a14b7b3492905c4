/*
 * Edits an existing recruitment notice: it takes a parcelled detail model, fills the form and a
 * set of id/label field pairs from it, and lets the user change job type, sex, salary, city and
 * work mode through pickers and bottom sheets. Each picker writes an id that is sent and a label
 * that is shown, so sendData submits the id fields rather than reading the TextViews. City and
 * job-type lists come from row 1 of a local table when present, otherwise from a GET request,
 * while salary options are fetched on every open. Saving posts a form with the access token in the
 * query string. A 401 code triggers a fresh login and a resend, and success returns RESULT_OK and
 * closes the screen.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.example.tanxin.aiguiquan.data.MyRecruitDetailModel;
import com.example.tanxin.aiguiquan.db.bean.AllCity;
import com.example.tanxin.aiguiquan.db.bean.AllType;
import com.example.tanxin.aiguiquan.db.dao.AllCityDao;
import com.example.tanxin.aiguiquan.db.dao.AllTypeDao;
import com.example.tanxin.aiguiquan.ui.my.adapter.SelectSalaryAdapter;
import com.example.tanxin.aiguiquan.ui.my.adapter.SelectSexAdapter;
import com.example.tanxin.aiguiquan.ui.notice.adapter.MoreAdapter;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.DividerItemDecoration;
import com.example.tanxin.aiguiquan.widget.MyBaseEditDialog;
import com.example.tanxin.aiguiquan.widget.MyBottomSheetDialog;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements the radio group listener so the work-mode buttons report to onCheckedChanged, which
 * keeps fulltime in step with the checked button.
 */
public class UpdateMyInfoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ed_recruitNum)
    EditText edRecruitNum;
    @BindView(R.id.tv_salaryType)
    TextView tvSalaryType;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.rd_quan)
    RadioButton rdQuan;
    @BindView(R.id.rd_jian)
    RadioButton rdJian;
    @BindView(R.id.rd_all)
    RadioButton rdAll;
    @BindView(R.id.rd_group)
    RadioGroup rdGroup;

    /**
     * token, phone and psd are read from preferences in initView; phone and psd are used only to
     * log in again after a 401 reply.
     */
    private String token;
    private String phone;
    private String psd;
    private String title;
    /**
     * Holds "0", "1" or "2" and is assigned only in onCheckedChanged, so it stays null until some
     * radio button becomes checked.
     */
    private String fulltime;
    /**
     * Filled by setData for display; sendData reads the EditText into a local of the same name
     * instead of using this field.
     */
    private String pesonnum;
    // 省份
    private String id_province, tv_province;
    // 市区
    private String id_city, tv_city;
    // 性别
    private String tv_sex;
    /**
     * Holds "0", "1" or "2"; setData turns these codes into labels and setSexDalog offers the same
     * three codes.
     */
    private String id_sex;
    // 招聘种类
    private String id_type, tv_type;
    // 薪资
    private String id_salary, tv_salary;
    private Context context;
    private MoreAdapter adapter;
    /**
     * Identifies the notice being updated; set once in setData and sent with every save.
     */
    private String notificationId;

    /**
     * Null until setCity builds it; onClick and onKeyDown both check for null before using it.
     */
    private OptionsPickerView cityOptions;

    @Override
    protected int setLayout() {
        return R.layout.activity_update_my_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Cached so the anonymous callbacks below can pass the activity to toasts and dialogs.
        context = this;
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {
                // Rejects a title shorter than 5 characters after trimming; sendData then checks
                // the remaining fields itself.
                if (edTitle.getText().toString().trim().length() < 5) {
                    ToastUtil.showWarningToast(context, "\u8bf7\u8f93\u51655-30\u4f4d\u6807\u9898");
                    return;
                }
                // Passes the token read at startup; a refreshed token reaches sendData only
                // through the 401 retry path.
                sendData(token, phone, psd);

            }
        });


        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        // Registered before setData on purpose: the setChecked calls in setData then fire
        // onCheckedChanged and fill fulltime from the model, whereas the reverse order would leave
        // fulltime null until the user taps a button.
        rdGroup.setOnCheckedChangeListener(this);

        // The caller must supply the notice as the parcelable extra "model"; setData reads it
        // straight away.
        MyRecruitDetailModel model = getIntent().getParcelableExtra("model");
        setData(model);
        // Builds the city picker ahead of time so the first tap on the city field can show it at
        // once.
        QueryCity();


    }

    /**
     * Copies every editable value of the notice into the id/label field pairs and the views;
     * numeric ids become strings through "" concatenation, e.g. notificationId 42 becomes "42".
     */
    private void setData(MyRecruitDetailModel model) {

        notificationId = model.getData().getNotificationId() + "";
        // Maps fullTime 0, 1 and 2 to rd_all, rd_quan and rd_jian, the exact reverse of
        // onCheckedChanged, so an unchanged notice sends back its own value.
        switch (model.getData().getFullTime()) {
            case 0:
                rdAll.setChecked(true);
                rdJian.setChecked(false);
                rdQuan.setChecked(false);
                break;
            case 1:
                rdAll.setChecked(false);
                rdJian.setChecked(false);
                rdQuan.setChecked(true);

                break;
            case 2:
                rdAll.setChecked(false);
                rdJian.setChecked(true);
                rdQuan.setChecked(false);

                break;
        }


        title = model.getData().getNotificationTitle();
        tv_type = model.getData().getOccClass().getTypeName();
        id_type = model.getData().getOccClass().getOccupationId() + "";
        id_sex = model.getData().getSex();
        // The sex code is a string; codes other than "0", "1" and "2" leave tvSex with its layout
        // text.
        switch (id_sex) {
            case "0":
                tvSex.setText("\u5973");
                break;
            case "1":

                tvSex.setText("\u7537");
                break;
            case "2":
                tvSex.setText("\u7686\u53ef");
                break;
        }
        pesonnum = model.getData().getRecruitNum() + "";
        tv_salary = model.getData().getSalaryType();
        id_salary = model.getData().getSalaryId() + "";
        id_province = model.getData().getProvinceId() + "";
        tv_province = model.getData().getProvinceName();
        id_city = model.getData().getCityId() + "";
        tv_city = model.getData().getCityName();
        edTitle.setText(title);
        tvType.setText(tv_type);
        edRecruitNum.setText(pesonnum);
        tvSalaryType.setText(tv_salary);
        // Always joins both names here; the picker listener in setCity shows a single name when
        // province and city match.
        tvCity.setText(tv_province + "-" + tv_city);
    }

    //查询城市
    private void QueryCity() {

        // Reads cached city JSON from row 1 of the local table and falls back to the server only
        // when that row is absent.
        AllCityDao cityDao = new AllCityDao(UpdateMyInfoActivity.this);
        AllCity allcity = cityDao.queryAllCity(1);

        if (allcity == null) {
            OkHttpUtils
                    .get()//
                    .tag(this)
                    .url("http://www.app.example/mobile/region/location")
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only a toast is shown; cityOptions stays null, so the next tap on
                            // the city field calls QueryCity again.
                            ToastUtil.showErrorToast(context, "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            com.example.tanxin.aiguiquan.data.AllCityModel model = GsonUtil.GsonToBean(response,
                                    com.example.tanxin.aiguiquan.data.AllCityModel.class);
                            setCityData(model);
                        }
                    });
        } else {
            Logger.i("\u67e5\u8be2\u6210\u529f," + allcity.getCityjson());
            com.example.tanxin.aiguiquan.data.AllCityModel model =
                    GsonUtil.GsonToBean(allcity.getCityjson(), com.example.tanxin.aiguiquan.data.AllCityModel.class);
            setCityData(model);
        }
    }

    /**
     * Flattens the model into two parallel lists, where index i of cityoptions1 is a province and
     * index i of cityoptions2 holds its cities, the shape a two-level OptionsPickerView needs;
     * e.g. two provinces with 3 and 1 cities give lists of size 2 and inner sizes [3, 1].
     */
    private void setCityData(AllCityModel model) {
        ArrayList<AllCityModel.DataBean> cityoptions1 = new ArrayList<>();//1级列表

        ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> cityoptions2 = new ArrayList<>();

        for (int i = 0; i < model.getData().size(); i++) {

            // Copies only the region id and name into fresh beans, which is all the picker and its
            // listener read.
            AllCityModel.DataBean dataBean = new AllCityModel.DataBean(model.getData().get(i).getRegionId(),
                    model.getData().get(i).getZhName());
            cityoptions1.add(dataBean);
            //2级列表
            ArrayList<AllCityModel.DataBean.CityBean> options2ItemsChild = new ArrayList<AllCityModel.DataBean.CityBean>();
            for (int j = 0; j < model.getData().get(i).getCity().size(); j++) {

                AllCityModel.DataBean.CityBean bean = new AllCityModel.DataBean.CityBean(model.getData().get(i).getCity().get(j).getRegionId(),
                        model.getData().get(i).getCity().get(j).getZhName());
                options2ItemsChild.add(bean);

            }
            cityoptions2.add(options2ItemsChild);
        }
        //选择城市
        setCity(cityoptions1, cityoptions2);
    }

    /**
     * Builds the two-level picker once; its listener writes the province and city id/label pairs
     * that sendData later posts.
     */
    private void setCity(final ArrayList<AllCityModel.DataBean> options1Items, final ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> options2Items) {

        //选项选择器
        cityOptions = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {

                        //省
                        id_province = "" + options1Items.get(options1).getRegionId();
                        tv_province = options1Items.get(options1).getZhName();
                        //市区
                        id_city = "" + options2Items.get(options1).get(option2).getRegionId();
                        tv_city = options2Items.get(options1).get(option2).getZhName();

                        // When the names are equal only the city is shown, e.g. province "A" with
                        // city "A" shows "A", while "A" with "B" shows "A-B".
                        if (tv_province.equals(tv_city)) {

                            tvCity.setText(tv_city);
                        } else {
                            tvCity.setText(tv_province + "-" + tv_city);

                        }


                    }
                }).setLineSpacingMultiplier(1.6f)

                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // Passing two lists yields linked wheels, so the second wheel shows the cities of the
        // province chosen on the first.
        cityOptions.setPicker(options1Items, options2Items);//二级选择器
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // rd_quan, rd_jian and rd_all map to "1", "2" and "0", matching the codes setData decodes.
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

    // 发送
    private void sendData(String token, final String phone, final String psd) {

        // These locals shadow the fields, so the form's current text is sent rather than the
        // values setData stored.
        String title = edTitle.getText().toString().trim();
        String pesonnum = edRecruitNum.getText().toString().trim();

        // Any empty required value shows a warning and sends nothing.
        if (title.isEmpty() || id_type.isEmpty() || id_sex.isEmpty() || fulltime.isEmpty() || pesonnum.isEmpty()
                || id_salary.isEmpty() || tv_salary.isEmpty() || id_province.isEmpty() || id_city.isEmpty() || notificationId.isEmpty()) {
            ToastUtil.showWarningToast(this, "\u8bf7\u5b8c\u5584\u57fa\u672c\u4fe1\u606f");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("notificationId", notificationId);
            map.put("notificationTitle", title);
            map.put("occClass.occupationId", id_type);
            map.put("fullTime", fulltime);
            map.put("sex", id_sex);
            map.put("recruitNum", pesonnum);
            map.put("salaryId", id_salary);
            // "7" is the custom-salary id; in that case the typed amount also goes out as
            // customSalary, and salaryType carries either the preset label or the custom text.
            if (id_salary.equals("7")) {
                map.put("customSalary", tv_salary);
            }
            map.put("salaryType", tv_salary);
            map.put("provinceId", id_province);
            map.put("cityId", id_city);

            // The token travels as a query parameter, and the form fields go in the POST body.
            PostFormBuilder postFormBuilder = OkHttpUtils.post()
                    .url("https://www.app.example/v1/api/mobile/notification/reBasic" + "?" + "access_token=" + token)
                    .tag(this);

            postFormBuilder
                    .params(map)
                    .build()

                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showErrorToast(context, "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5" + e.getMessage());
                        }


                        @Override
                        public void onResponse(String response, int id) {
                            CodeModel codeModel = GsonUtil.GsonToBean(response, CodeModel.class);
                            // A 401 code means the token was refused; LoginUtils logs in again
                            // with the stored phone and password, and onSuccess resends the same
                            // form with the new token, repeating the cycle for each further 401.
                            if (codeModel.getCode() == 401) {
                                LoginUtils util = new LoginUtils();
                                util.getcode(context, phone, psd);
                                util.setLogin(new LoginUtils.Login() {
                                    @Override
                                    public void onSuccess(String token) {
                                        sendData(token, phone, psd);
                                    }

                                    @Override
                                    public void onFail(String message) {
                                        ToastUtil.showErrorToast(context, message);
                                    }
                                });
                            } else {

                                // Otherwise error 0 counts as success: the server message is
                                // shown, RESULT_OK goes back with an empty intent and the screen
                                // closes. A non-zero error shows the message and keeps the form
                                // open for edits.
                                if (codeModel.getError() == 0) {
                                    ToastUtil.showSuccessToast(context, codeModel.getMessage());
                                    setResult(RESULT_OK, new Intent());
                                    finish();
                                } else {
                                    ToastUtil.showinfoToast(context, codeModel.getMessage());
                                }

                            }
                        }
                    });
        }
    }

    /**
     * ButterKnife routes taps on these four views here; each case opens the matching picker.
     */
    @OnClick({R.id.tv_type, R.id.tv_city, R.id.tv_sex, R.id.tv_salaryType})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_type:
                setTypeDate();
                break;
            case R.id.tv_sex:
                setSexDalog();
                break;
            case R.id.tv_salaryType:
                setDickData();
                break;
            case R.id.tv_city:
                // Hides the keyboard raised by the text fields so it does not cover the city
                // picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edTitle.getWindowToken(), 0);
                //强制隐藏键盘
                if (cityOptions != null) {
                    cityOptions.show();
                } else {
                    // If the picker was never built, for example after a failed load, QueryCity
                    // runs again; it builds the picker without showing it.
                    QueryCity();
                }
                break;

        }
    }

    /**
     * Uses row 1 of the job-type table; a network response is stored under id 1, so later opens
     * read from the database.
     */
    private void setTypeDate() {
        AllTypeDao allTypeDao = new AllTypeDao(UpdateMyInfoActivity.this);
        AllType allType = allTypeDao.queryId(1);
        if (allType == null) {
            OkHttpUtils
                    .get()//
                    .tag(this)
                    .url("http://www.app.example/mobile/occupation/allClassify")
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showErrorToast(context, "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            AllClassifyModel model = com.example.tanxin.aiguiquan.util.GsonUtil.GsonToBean(response,
                                    AllClassifyModel.class);
                            // Stores the raw JSON before the sheet is shown.
                            allTypeDao.addAllType(new AllType(1, response));
                            setType(model.getData());
                        }
                    });
        } else {
            com.orhanobut.logger.Logger.i("\u67e5\u8be2\u6210\u529f," + allType.getTypejson());
            List<AllClassifyModel.DataBean> list =
                    com.example.tanxin.aiguiquan.util.GsonUtil.GsonToBean(allType.getTypejson(), AllClassifyModel.class)
                            .getData();
            setType(list);
        }
    }

    /**
     * Shows the job types as a four-column grid in a bottom sheet; tapping an item sets tv_type
     * and id_type and closes the sheet, while cancel only closes it.
     */
    private void setType(final List<AllClassifyModel.DataBean> list) {

        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dalog_type, null);

        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.recycle);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("\u9009\u62e9\u804c\u4f4d\u7c7b\u522b");

        recycle.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new MoreAdapter(list);
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                tv_type = list.get(position).getTypeName();
                tvType.setText(tv_type);

                // The occupation id becomes the string sent as occClass.occupationId.
                id_type = list.get(position).getOccupationId() + "";
            }
        });

        view.findViewById(R.id.tv_cacal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The three options are built locally with codes 1, 0 and 2, the same codes setData decodes;
     * list order is display order.
     */
    private void setSexDalog() {
        final ArrayList<MessageEvent> sexlist = new ArrayList<>();
        sexlist.add(new MessageEvent("\u7537", 1));
        sexlist.add(new MessageEvent("\u5973", 0));
        sexlist.add(new MessageEvent("\u4e0d\u9650", 2));

        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dalog_type, null);
        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.recycle);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("\u8bf7\u9009\u62e9\u6027\u522b\u8981\u6c42");
        recycle.setLayoutManager(new LinearLayoutManager(this));
        SelectSexAdapter adapter = new SelectSexAdapter(sexlist);
        recycle.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 性别
                tv_sex = sexlist.get(position).message;
                tvSex.setText(tv_sex);
                // The option's code becomes the id_sex string sent as "sex".
                id_sex = sexlist.get(position).num + "";
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_cacal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * No cache is used for salary options; each tap on the salary field makes a new request.
     */
    private void setDickData() {

        OkHttpUtils.get().url("http://www.app.example/mobile/region/findDict").tag(this)

                .build()

                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        DickModel dickModel = GsonUtil.GsonToBean(response, DickModel.class);
                        // The cast relies on Gson deserialising List fields as ArrayList, which is
                        // its default.
                        ArrayList<DickModel.DataBean.SalaryIdBean> arrayList = (ArrayList<DickModel.DataBean.SalaryIdBean>) dickModel.getData().getSalary_id();
                        setSalary(arrayList);

                    }
                });


    }

    /**
     * Lists the salary options in a bottom sheet; a preset writes its value and label directly,
     * while value "7" asks for a custom amount first.
     */
    private void setSalary(final ArrayList<DickModel.DataBean.SalaryIdBean> salary) {
        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dalog_type, null);
        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.recycle);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("\u9009\u62e9\u85aa\u8d44");

        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        final SelectSalaryAdapter adapter = new SelectSalaryAdapter(salary);

        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // value is the salary id string later sent as salaryId.
                final String value = salary.get(position).getValue();
                // "7" 为自定义薪资
                if (value.equals("7")) {
                    MyBaseEditDialog.Builder builder = new MyBaseEditDialog.Builder(context);
                    builder.setTitle("\u81ea\u5b9a\u4e49\u85aa\u8d44").setContent("\u8bf7\u8f93\u5165\u60a8\u7684\u81ea\u5b9a\u4e49\u85aa\u8d44").setEdtext("\u8bf7\u8f93\u5165\u60a8\u7684\u81ea\u5b9a\u4e49\u85aa\u8d44").setNegativeButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This local shadows the list parameter; only 1 to 7 characters after
                            // trimming are accepted, e.g. "8000" passes and "12345678" is refused,
                            // and dismiss is called only on the accepted branch.
                            String salary = builder.getEdText().getText().toString().trim();
                            if (salary.length() < 1) {
                                ToastUtil.showErrorToast(context, "\u8bf7\u8f93\u5165\u85aa\u8d44");
                            } else if (salary.length() > 7) {
                                ToastUtil.showErrorToast(context, "\u81ea\u5b9a\u4e49\u85aa\u8d44\u4e0d\u80fd\u8d85\u8fc77\u4f4d");
                            } else {
                                id_salary = value;
                                tv_salary = salary;
                                tvSalaryType.setText(tv_salary);
                                // dialog here is the DialogInterface parameter, i.e. the
                                // text-entry dialog, not the bottom sheet.
                                dialog.dismiss();
                            }
                        }
                    }).setPositiveButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();

                } else {
                    // For a preset, the same label is shown and sent as salaryType.
                    tvSalaryType.setText(salary.get(position).getLabel());
                    id_salary = value;
                    tv_salary = salary.get(position).getLabel();

                }

                // The bottom sheet closes in both branches, so the custom-amount dialog is left
                // alone on screen.
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_cacal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes an open city picker and consumes the event; otherwise the default
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cityOptions != null && cityOptions.isShowing()) {
                cityOptions.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
