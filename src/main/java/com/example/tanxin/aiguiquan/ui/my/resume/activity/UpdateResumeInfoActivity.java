/*
 * Lets the user edit a resume's basic details (name, sex, birthday and a province-city-area
 * location), posts them to the server and returns RESULT_OK to the caller on success. initView
 * reads the login values from preferences, loads the region data, builds the date picker, then
 * fills the form from the "model" parcelable extra. The two pickers and the radio group write into
 * shared fields (id_sex and the region ids and names), which send later reads as form parameters.
 * Region data comes from a local database row when present, otherwise from the network, and the
 * city picker exists only once that data has been turned into nested lists.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.AllCityModel;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.data.TalentDetailsModel;
import com.example.tanxin.aiguiquan.db.bean.AllCity;
import com.example.tanxin.aiguiquan.db.dao.AllCityDao;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

public class UpdateResumeInfoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.rd_man)
    RadioButton rdMan;
    @BindView(R.id.rd_women)
    RadioButton rdWomen;
    @BindView(R.id.rd_group)
    RadioGroup rdGroup;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.activity_update_resume_info)
    LinearLayout activityUpdateResumeInfo;
    /**
     * Sex code sent to the server: 1 for the man button, 0 for the women button, as set by setData
     * and onCheckedChanged.
     */
    private int id_sex;
    private TimePickerView pv_birthday;
    private OptionsPickerView cityOptions;
    /**
     * Region ids are kept as strings because they go straight into form parameters; setData and
     * the city picker's selection callback write them, and the name fields feed only the text
     * shown in tvCity.
     */
    private String id_province;
    private String id_city;
    private String id_area;
    private String tv_city;
    private String tv_area;
    private String tv_province;
    /**
     * token, phone and psd are read from the "AiGuiQuan" preferences in initView; phone and psd
     * let send log in again when the token is rejected.
     */
    String token;
    String phone;
    String psd;
    private Context context;
    /**
     * Holds the resume id from the incoming model; it is sent with every update.
     */
    private String resumeId;
    @Override
    protected int setLayout() {
        return R.layout.activity_update_resume_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        // The name is checked only against a lower bound here, so any trimmed name of two or more
        // characters is posted.
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {
                String name = edName.getText().toString().trim();
                if (name.isEmpty()){
                    ToastUtil.showWarningToast(context,"请完善信息");
                }else if (name.length() < 2){
                    ToastUtil.showWarningToast(context,"请输入2-12位字符的姓名");
                }else {
                    send(name,token,phone,psd);
                }
            }
        });
        // context is assigned after the listeners are registered, but they read it only on a
        // click, by which time it is set.
        context = this;
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context,"AiGuiQuan","phone");
        psd = PreferencesUtil.getString(context,"AiGuiQuan","psd");
        // Registered before setData runs, so the setChecked calls there also fire
        // onCheckedChanged, which writes the same id_sex back.
        rdGroup.setOnCheckedChangeListener(this);
        QueryCity();
        initTimePicker();
        // setData dereferences this model directly, so the activity must be started with a "model"
        // extra.
        TalentDetailsModel.DataBean model = getIntent().getParcelableExtra("model");
        setData(model);
    }

    /**
     * Copies the incoming resume into the form and the shared fields. Numeric ids become strings
     * by concatenation with "", so a province id of 5 is kept as "5". A sex value other than 0 or
     * 1 leaves both buttons as they were.
     */
    private void setData(TalentDetailsModel.DataBean model) {
        edName.setText(model.getName());
        id_sex = model.getSex();
        switch (id_sex){
            case 0:
                rdWomen.setChecked(true);
                rdMan.setChecked(false);
                break;
            case 1:
                rdWomen.setChecked(false);
                rdMan.setChecked(true);
                break;
            default:
                break;
        }
        tvBirthday.setText(DateUtils.formatDate(model.getBirthday()));
        resumeId = model.getResumeId()+"";
        tv_province = model.getProvinceName();
        id_province = model.getProvinceId()+"";
        id_city = model.getCityId()+"";
        tv_city = model.getCityName();
        id_area = model.getAreaId()+"";
        tv_area = model.getAreaName();
        // When province and city names match, the province is dropped from the label: province
        // "A", city "A", area "B" shows "A-B", while "A", "C", "B" shows "A-C-B". The selection
        // callback in setCity uses the same rule.
        if (tv_province.equals(tv_city)){
            tvCity.setText(tv_city+"-"+tv_area);
        }else {
            tvCity.setText(tv_province+"-"+tv_city+"-"+tv_area);
        }
    }

    /**
     * The token is a parameter rather than the field so a retry can pass the fresh one from a
     * re-login; the token field itself is not updated. The birthday is sent as the text shown in
     * tvBirthday, so its format is whatever DateUtils produced.
     */
    private void send(final String name,String token,final String phone,final String psd) {
        OkHttpUtils.post()
                .url("https://www.service.example/v1/api/mobile/resume/reBasic?access_token="+token)
                .tag(this)
                .addParams("resumeId",resumeId)
                .addParams("name",name)
                .addParams("sex",id_sex+"")
                .addParams("birthday",tvBirthday.getText().toString().trim())
                .addParams("provinceId",id_province)
                .addParams("cityId",id_city)
                .addParams("areaId",id_area)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context,"服务器异常，请稍后重试"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeModel model = GsonUtil.GsonToBean(response,CodeModel.class);
                        // A code of 401 means the token was refused: LoginUtils logs in again with
                        // the stored phone and password and, on success, send is called again with
                        // the same name and the new token.
                        if (model.getCode() == 401){
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context,phone,psd);
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    send(name,token,phone,psd);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context,message);
                                }
                            });
                        }else {
                            // An error value of 0 marks success; the empty result intent only
                            // carries RESULT_OK back to the caller. Any other value shows the
                            // server's message and keeps the form open.
                            if (model.getError() == 0){
                                ToastUtil.showSuccessToast(context,model.getMessage());
                                Intent intent = new Intent();
                                setResult(RESULT_OK,intent);
                                finish();
                            }else {
                                ToastUtil.showinfoToast(context,model.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Maps the checked button to the sex code; any other id leaves id_sex unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rd_man:
                id_sex = 1;
                break;
            case R.id.rd_women:
                id_sex = 0;
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_birthday, R.id.tv_city})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_birthday:
                if (pv_birthday != null){
                    // The clicked view is passed to show, and the picker hands it back as v in
                    // onTimeSelect, which is how the chosen date lands in tvBirthday.
                    pv_birthday.show(view);
                }
                break;
            case R.id.tv_city:
                // Hides the keyboard from the name field before the picker opens.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edName.getWindowToken(), 0);
                // the picker is built only after the city data has loaded
                if (cityOptions != null){
                    cityOptions.show();
                }else {
                    // Reloading builds the picker but does not show it, so the user has to tap
                    // again once the data has arrived.
                    QueryCity();
                }
                break;
        }
    }
    /**
     * Builds the birthday picker once, up front; it opens on today's date rather than on the saved
     * birthday.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar start_Date = Calendar.getInstance();
        // Calendar is lenient by default, so day 0 of January 1970 rolls back to 31 December 1969,
        // which becomes the earliest selectable date; end_Date is now, so future dates cannot be
        // picked.
        start_Date.set(1970, 0, 0);
        Calendar end_Date = Calendar.getInstance();
        pv_birthday = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView tv = (TextView) v;
                tv.setText(DateUtils.stringToYMD(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(this,R.color.xian))
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(start_Date,end_Date)
                .build();
    }
    /**
     * Reads the region JSON cached under id 1; on a miss it downloads it, stores the raw response
     * under that id for later runs and builds the picker from it. Both paths parse the same JSON
     * through GsonUtil, so cached and fresh data give the same picker.
     */
    private void QueryCity() {
        final AllCityDao citydao= new AllCityDao(this);
        AllCity allcity = citydao.queryAllCity(1);
        if (allcity == null){
            OkHttpUtils.get()
                    .url("http://www.service.example/mobile/region/location")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showErrorToast(context,"服务器异常，请稍后重试"+e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            AllCityModel model = GsonUtil.GsonToBean(response,AllCityModel.class);
                            // The raw response string is cached rather than the parsed model, so
                            // later runs parse it again in the else branch below.
                            citydao.addAllCity(new AllCity(1,response));
                            setCityData(model);
                        }
                    });
        }else {
            Logger.i("查询成功,"+allcity.getCityjson());
            AllCityModel model = GsonUtil.GsonToBean(allcity.getCityjson(),AllCityModel.class);
            setCityData(model);
        }
    }
    /**
     * Flattens the region tree into the three parallel lists the options picker takes, copying
     * only each node's id and name. Index i of the first list is a province, cityoptions2.get(i)
     * holds its cities and cityoptions3.get(i).get(j) the areas of city j; a province whose second
     * city has three areas gives cityoptions3.get(i).get(1).size() == 3.
     */
    private void setCityData(AllCityModel model) {
        final ArrayList<AllCityModel.DataBean> cityoptions1 = new ArrayList<>();
        final ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> cityoptions2 = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<AllCityModel.DataBean.CityBean.AreaBean>>> cityoptions3 = new ArrayList<>();
        for (int i = 0; i < model.getData().size(); i++) {

            cityoptions1.add(new AllCityModel.DataBean(model.getData().get(i).getRegionId(), model.getData().get(i).getZhName()));
            ArrayList<AllCityModel.DataBean.CityBean> options2ItemsChild = new ArrayList<>();
            ArrayList<ArrayList<AllCityModel.DataBean.CityBean.AreaBean>> options3ItemsChild = new ArrayList<>();
            for (int j = 0; j < model.getData().get(i).getCity().size(); j++) {
                options2ItemsChild.add(new AllCityModel.DataBean.CityBean(model.getData().get(i).getCity().get(j).getRegionId(), model.getData().get(i).getCity().get(j).getZhName()));
                ArrayList<AllCityModel.DataBean.CityBean.AreaBean> child3 = new ArrayList<>();
                int s = model.getData().get(i).getCity().get(j).getArea().size();
                for (int k = 0; k < s; k++) {
                    child3.add(new AllCityModel.DataBean.CityBean.AreaBean(model.getData().get(i).getCity().get(j).getArea().get(k).getRegionId(),
                            model.getData().get(i).getCity().get(j).getArea().get(k).getZhName()));
                }
                // Each city gets an area list, even an empty one, so area indexes stay aligned
                // with city indexes.
                options3ItemsChild.add(child3);
            }
            // Adding both lists at the end of each province keeps their index equal to that
            // province's index in cityoptions1.
            cityoptions3.add(options3ItemsChild);
            cityoptions2.add(options2ItemsChild);
        }
        setCity(cityoptions1,cityoptions2,cityoptions3);
    }
    /**
     * Builds the picker and stores it in cityOptions, which onClick checks for null before showing
     * it.
     */
    private void setCity(final ArrayList<AllCityModel.DataBean> options1Items, final ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> options2Items,
                         final ArrayList<ArrayList<ArrayList<AllCityModel.DataBean.CityBean.AreaBean>>> options3Items) {
        cityOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                id_province = options1Items.get(options1).getRegionId() + "";
                // Each index is looked up through the ones before it, so the three lists must stay
                // nested exactly as setCityData built them. The ids and names chosen here replace
                // those from setData and are what send posts.
                id_city = options2Items.get(options1).get(option2).getRegionId() + "";
                tv_province = options1Items.get(options1).getZhName();
                tv_city = options2Items.get(options1).get(option2).getZhName();
                tv_area = options3Items.get(options1).get(option2).get(options3).getZhName();
                id_area = options3Items.get(options1).get(option2).get(options3).getRegionId() + "";
                if (tv_province.equals(tv_city)){
                    tvCity.setText(tv_city+"-"+tv_area);
                }else {
                    tvCity.setText(tv_province+"-"+tv_city+"-"+tv_area);
                }
            }
        }).setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this,R.color.xian))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // Hands the nested lists to the picker, which reads its three wheels from them by the same
        // indexes used in the selection callback.
        cityOptions.setPicker(options1Items, options2Items,options3Items);
    }

}
