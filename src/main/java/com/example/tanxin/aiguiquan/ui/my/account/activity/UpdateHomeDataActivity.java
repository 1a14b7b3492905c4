/*
 * Lets the user edit a profile's basic details and submit them to the server. The profile arrives
 * as a parcelable "model" extra, and setData copies it into the views and into the fields that
 * hold sex, birthday and region ids. Pickers built in initView write their choices back into those
 * views and fields. When the title bar's right text is tapped, requestData reads the views, posts
 * them as a form, retries once a fresh token arrives if the server answers 401, and on success
 * returns every value to the caller through setResult. Region data for the three-level picker
 * comes from a local database row, or is fetched and cached there on first use.
 */
package com.example.tanxin.aiguiquan.ui.my.account.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.bigkoo.pickerview.TimePickerView;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.AllCityModel;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.db.bean.AllCity;
import com.example.tanxin.aiguiquan.db.dao.AllCityDao;
import com.example.tanxin.aiguiquan.ui.my.MyFragmentData;
import com.example.tanxin.aiguiquan.ui.my.account.model.MyHomePageModel;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.SelectSettiedTypeActivity;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.SoftHideKeyBoardUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.utils.DeviceConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Views are bound by ButterKnife from activity_update_home_data, so they are only usable after
 * BaseActivity has inflated setLayout's layout and bound them, before initView runs.
 */
public class UpdateHomeDataActivity extends BaseActivity {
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
    @BindView(R.id.tv_constellation)
    TextView tvConstellation;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_measurements)
    TextView tvMeasurements;
    @BindView(R.id.tv_shoeSize)
    TextView tvShoeSize;
    @BindView(R.id.tv_cityName)
    TextView tvCityName;
    @BindView(R.id.tv_settledtype)
    TextView tvSettledtype;
    @BindView(R.id.tv_workYears)
    TextView tvWorkYears;
    @BindView(R.id.ed_graduatedSchool)
    EditText edGraduatedSchool;
    @BindView(R.id.ed_signWord)
    EditText edSignWord;
    /**
     * Stays null until QueryCity has region data, either from the cache or from the network. If
     * the fetch fails it is never built, which is why its uses check for null.
     */
    private OptionsPickerView cityOptions;
    private TimePickerView pv_birthday;
    /**
     * Ids and names of the chosen province, city and area, all kept as strings. setData seeds them
     * from the model, the region picker overwrites them, requestData sends the ids, and the result
     * intent also carries the names.
     */
    private String areaName, cityName, provinceName, areaId, cityId, provinceId;
    private OptionsPickerView measurementsOptions;
    private OptionsPickerView constellationOptions;
    private OptionsPickerView heightOptions;
    private OptionsPickerView weightOptions;
    private OptionsPickerView shoeSizeOptions;
    /**
     * Sex code sent to the server: "1" when the man button is checked and "0" when the woman
     * button is checked. setData seeds it, and the radio listener updates it.
     */
    private String sex;
    /**
     * birthday is the formatted date that is both shown and submitted. type is filled from
     * SelectSettiedTypeActivity's result, but requestData reads the type from tvSettledtype
     * instead.
     */
    private String type, birthday, workyear;
    private OptionsPickerView workYearsOptions;
    /**
     * The profile passed in by the caller. It must be non-null, because setData and the submit
     * handler both dereference getSettleinInfo() on it.
     */
    MyHomePageModel.DataBean modelData;

    @Override
    protected int setLayout() {
        return R.layout.activity_update_home_data;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Lets the layout adjust when the soft keyboard is shown, so the lower edit fields stay
        // reachable.
        SoftHideKeyBoardUtil.assistActivity(UpdateHomeDataActivity.this);
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {
                // The trimmed name decides the path. An empty name shows an error. A one-character
                // name such as "A" shows the length error. Two or more characters go on to
                // requestData with the current token.
                String name = edName.getText().toString().trim();
                if (TextUtils.isNull(name)) {
                    ToastUtil.showErrorToast(DeviceConfig.context, "请输入用户名");
                } else {
                    if (name.length() < 2) {
                        ToastUtil.showErrorToast(DeviceConfig.context, "请输入2-12位用户名");
                    } else {
                        requestData(modelData.getSettleinInfo().getSettleinId(),name,MyPreUtil.getToken());
                    }
                }
            }
        });
        // All toasts in this class, including those fired from network callbacks, use this shared
        // context, so it has to point at this activity before any request can finish.
        DeviceConfig.context = this;

        modelData = getIntent().getParcelableExtra("model");

        // setData has to run before any picker is shown so that the fields and views start from
        // the server's values. Pickers only change what the user picks.
        setData(modelData);

        // The pickers are built eagerly here, so by the time a click arrives each one except the
        // region picker already exists.
        QueryCity();
        setMeasurements();
        setConstellation();
        setWorkYears();
        setHeight();
        setWeight();
        setShoeSize();

        initTimePicker();

        // Listener for the sex buttons. An id other than the two buttons leaves sex unchanged.
        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rd_man:
                        sex = "1";
                        break;
                    case R.id.rd_women:
                        sex = "0";
                        break;
                }
            }
        });

    }

    /**
     * Reads every view at call time, so a retry after re-login sends whatever the views hold when
     * the new token arrives. sex, birthday and the region ids come from fields, not views. The
     * local type shadows the field of the same name.
     */
    private void requestData(final int settleinId, final String name, String token) {
        final String type = tvSettledtype.getText().toString().trim();
        final String Constellation = tvConstellation.getText().toString().trim();
        final String height = tvHeight.getText().toString().trim();
        final String weight = tvWeight.getText().toString().trim();
        final String measurements = tvMeasurements.getText().toString().trim();
        final String shoeSize = tvShoeSize.getText().toString().trim();
        final String workYears = tvWorkYears.getText().toString().trim();
        final String graduatedSchool = edGraduatedSchool.getText().toString().trim();
        final String signWord = edSignWord.getText().toString().trim();


        // Form parameters use the server's key names. "classifyLabel" carries the settled type,
        // and "Constellation" is capitalised exactly as here.
        Map<String, String> map = new HashMap<>();
        map.put("settleinId", "" + settleinId);
        map.put("name", name);
        map.put("sex", sex);
        map.put("birthday",birthday);
        map.put("classifyLabel",type);
        map.put("Constellation",Constellation);
        map.put("height",height);
        map.put("weight",weight);
        map.put("measurements",measurements);
        map.put("shoeSize",shoeSize);
        map.put("provinceId",provinceId);
        map.put("cityId",cityId);
        map.put("areaId",areaId);
        map.put("workYears",workYears);
        map.put("graduatedSchool",graduatedSchool);
        map.put("signWord",signWord);

        PostFormBuilder builder = OkHttpUtils.post();
        // The token goes in the query string, while the rest travels as form fields. tag(this)
        // links the request to this activity.
        builder.url("https://www.sample-host.example/v1/api/mobile/settlein/reBasic?access_token=" + token)
                .params(map)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(DeviceConfig.context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);

                        // A 401 means the token was rejected. The app logs in again with the
                        // stored account and password, and onSuccess calls requestData again with
                        // the new token. If login fails, only a toast is shown.
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(DeviceConfig.context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    requestData(settleinId,name,token);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(DeviceConfig.context, message);
                                }
                            });
                        } else if (model.getError() == 0) {
                            ToastUtil.showSuccessToast(DeviceConfig.context, model.getMessage());

                            // Hands every submitted value back to the caller, plus the three
                            // region names, so it can update its display without reloading. The
                            // keys match the form keys.
                            Intent intent = new Intent();
                            intent.putExtra("name",name);
                            intent.putExtra("sex",sex);
                            intent.putExtra("birthday",birthday);
                            intent.putExtra("classifyLabel",type);
                            intent.putExtra("Constellation",Constellation);
                            intent.putExtra("height",height);
                            intent.putExtra("weight",weight);
                            intent.putExtra("measurements",measurements);
                            intent.putExtra("shoeSize",shoeSize);
                            intent.putExtra("provinceId",provinceId);
                            intent.putExtra("cityId",cityId);
                            intent.putExtra("areaId",areaId);
                            intent.putExtra("provinceName",provinceName);
                            intent.putExtra("cityName",cityName);
                            intent.putExtra("areaName",areaName);
                            intent.putExtra("workYears",workYears);
                            intent.putExtra("graduatedSchool",graduatedSchool);
                            intent.putExtra("signWord",signWord);
                            setResult(RESULT_OK,intent);
                            finish();
                        } else {
                            ToastUtil.showinfoToast(DeviceConfig.context, model.getMessage());
                        }

                    }
                });
    }

    private void setData(MyHomePageModel.DataBean modelData) {
        // The sex value arrives as a number and is turned into "0" or "1". Any other value checks
        // neither button, and that string is still what gets submitted unless the user picks one.
        sex = modelData.getSettleinInfo().getSex() + "";
        switch (sex){
            case "0":
                rdWomen.setChecked(true);
                rdMan.setChecked(false);
                break;
            case "1":
                rdWomen.setChecked(false);
                rdMan.setChecked(true);
                break;
        }
        provinceName = modelData.getSettleinInfo().getProvinceName();
        cityName = modelData.getSettleinInfo().getCityName();
        areaName = modelData.getSettleinInfo().getAreaName();
        // Ids are turned into strings here so they can be sent unchanged if the user never opens
        // the region picker.
        provinceId = modelData.getSettleinInfo().getProvinceId() + "";
        cityId = modelData.getSettleinInfo().getCityId() + "";
        areaId = modelData.getSettleinInfo().getAreaId() + "";
        edName.setText(modelData.getSettleinInfo().getName());
        // The server's birthday string is reformatted by DateUtils. The same formatted value is
        // both shown and kept for submission.
        birthday = DateUtils.stringToyymmdd(modelData.getSettleinInfo().getBirthday());
        tvBirthday.setText(birthday);
        tvConstellation.setText(modelData.getSettleinInfo().getConstellation());
        tvSettledtype.setText(modelData.getSettleinInfo().getClassifyLabel());
        // Height, weight and shoe size are only set when present, so the layout's default text
        // stays visible for blank values.
        if (!TextUtils.isNull(modelData.getSettleinInfo().getHeight()))
            tvHeight.setText(modelData.getSettleinInfo().getHeight());
        if (!TextUtils.isNull(modelData.getSettleinInfo().getWeight()))
            tvWeight.setText(modelData.getSettleinInfo().getWeight());
        tvMeasurements.setText(modelData.getSettleinInfo().getMeasurements());

        if (!TextUtils.isNull(modelData.getSettleinInfo().getShoeSize()))
            tvShoeSize.setText(modelData.getSettleinInfo().getShoeSize());
        // The initial label joins the three names with no separator. After a pick, the region
        // picker's listener uses dashes instead.
        tvCityName.setText(modelData.getSettleinInfo().getProvinceName() + modelData.getSettleinInfo().getCityName() + modelData.getSettleinInfo().getAreaName());
        tvWorkYears.setText(modelData.getSettleinInfo().getWorkYears() + "");
        edGraduatedSchool.setText(modelData.getSettleinInfo().getGraduatedSchool());
        edSignWord.setText(modelData.getSettleinInfo().getSignWord());

    }

    /**
     * One ButterKnife handler covers every tappable field. Most cases close the keyboard first, so
     * the picker is not hidden behind it.
     */
    @OnClick({R.id.tv_birthday, R.id.tv_height, R.id.tv_weight, R.id.tv_measurements, R.id.tv_shoeSize,
            R.id.tv_cityName, R.id.tv_settledtype, R.id.tv_workYears, R.id.tv_constellation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_birthday:
                // The birthday picker receives the tapped view, and its select callback later
                // casts that view back to a TextView to write the date.
                if (pv_birthday != null) {
                    pv_birthday.show(view);
                }
                break;
            case R.id.tv_height:
                hideKey();
                heightOptions.show();
                break;
            case R.id.tv_weight:
                hideKey();
                weightOptions.show();
                break;
            case R.id.tv_measurements:
                hideKey();
                measurementsOptions.show();
                break;
            case R.id.tv_shoeSize:
                hideKey();
                shoeSizeOptions.show();
                break;
            case R.id.tv_cityName:
                hideKey();
                if (cityOptions != null) {
                    cityOptions.show();
                }
                break;
            case R.id.tv_settledtype:
                // The current type is passed along so the selection screen can show it. The chosen
                // value returns through onActivityResult under request code 1000.
                Intent intent = new Intent(UpdateHomeDataActivity.this, SelectSettiedTypeActivity.class);
                intent.putExtra("type", tvSettledtype.getText().toString());
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_workYears:
                hideKey();
                workYearsOptions.show();
                break;
            case R.id.tv_constellation:
                hideKey();
                constellationOptions.show();
                break;
        }
    }

    /*
    * 如果输入法打开则关闭的方法*/
    private void hideKey() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The name field's window token is the activity's window, so this hides the keyboard
        // whichever field has focus. The flag 0 asks for no special hiding behaviour.
        imm.hideSoftInputFromWindow(edName.getWindowToken(), 0); //强制隐藏键盘 0 代表无状态

    }

    /**
     * Region data is cached as raw JSON in the database row with id 1. If the row is present, it
     * is parsed locally. If not, it is fetched once, stored, and then parsed.
     */
    private void QueryCity() {
        final AllCityDao citydao = new AllCityDao(UpdateHomeDataActivity.this);
        AllCity allcity = citydao.queryAllCity(1);
        if (allcity == null) {
            OkHttpUtils.get().url("http://www.sample-host.example/mobile/region/location").build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showErrorToast(DeviceConfig.context, "地区数据加载失败，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            final AllCityModel model = GsonUtil.GsonToBean(response, AllCityModel.class);

                            // The raw response is stored before it is parsed into pickers, so
                            // later screens can skip the network.
                            citydao.addAllCity(new AllCity(1, response));
                            setCityData(model);
                        }
                    });

        } else {
            Logger.i("查询成功," + allcity.getCityjson());
            final AllCityModel model = GsonUtil.GsonToBean(allcity.getCityjson(), AllCityModel.class);
            setCityData(model);

        }
    }

    /**
     * Flattens the parsed model into three parallel lists. Index i of the province list matches
     * index i of the city list, and entry [i][j] of the area list holds the areas of city j in
     * province i. The picker's linked columns depend on this layout.
     */
    private void setCityData(AllCityModel model) {
        ArrayList<AllCityModel.DataBean> citylist = new ArrayList<>();
        ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> cityoptions2 = new ArrayList<>();       //  市级
        ArrayList<ArrayList<ArrayList<AllCityModel.DataBean.CityBean.AreaBean>>> cityoptions3 = new ArrayList<>(); //区级

        for (int i = 0; i < model.getData().size(); i++) {
            citylist.add(new AllCityModel.DataBean(model.getData().get(i).getRegionId(), model.getData().get(i).getZhName()));
            ArrayList<AllCityModel.DataBean.CityBean> options2ItemsChild = new ArrayList<AllCityModel.DataBean.CityBean>();  //  市级
            ArrayList<ArrayList<AllCityModel.DataBean.CityBean.AreaBean>> options3ItemsChild = new ArrayList<ArrayList<AllCityModel.DataBean.CityBean.AreaBean>>();
            for (int j = 0; j < model.getData().get(i).getCity().size(); j++) {
                options2ItemsChild.add(new AllCityModel.DataBean.CityBean(model.getData().get(i).getCity().get(j).getRegionId(), model.getData().get(i).getCity().get(j).getZhName()));

                ArrayList<AllCityModel.DataBean.CityBean.AreaBean> child3 = new ArrayList<AllCityModel.DataBean.CityBean.AreaBean>(); //该城市所有行政区域列表
                // An area list is created for every city, even an empty one, so the [i][j]
                // indexing used in the select listener always finds a list.
                int s = model.getData().get(i).getCity().get(j).getArea().size();
                for (int k = 0; k < s; k++) {
                    AllCityModel.DataBean.CityBean.AreaBean areanName = new AllCityModel.DataBean.CityBean.AreaBean(model.getData().get(i).getCity().get(j).getArea().get(k).getRegionId(), model.getData().get(i).getCity().get(j).getArea().get(k).getZhName());
                    child3.add(areanName);
                }
                options3ItemsChild.add(child3);
            }
            cityoptions3.add(options3ItemsChild);
            cityoptions2.add(options2ItemsChild);
        }
        setCity(citylist, cityoptions2, cityoptions3);
    }

    private void setCity(final ArrayList<AllCityModel.DataBean> options1Items,
                         final ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> options2Items,
                         final ArrayList<ArrayList<ArrayList<AllCityModel.DataBean.CityBean.AreaBean>>> options3Items) {
        //条件选择器
        cityOptions = new OptionsPickerView.Builder(UpdateHomeDataActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                provinceId = options1Items.get(options1).getRegionId() + "";

                cityId = options2Items.get(options1).get(option2).getRegionId() + "";

                areaId = options3Items.get(options1).get(option2).get(options3).getRegionId() + "";
                provinceName = options1Items.get(options1).getZhName();
                cityName = options2Items.get(options1).get(option2).getZhName();
                areaName = options3Items.get(options1).get(option2).get(options3).getZhName();

                // Where the province and city share a name, the province is dropped. For example,
                // province "X", city "X" and area "Y" show "X-Y", while distinct names show
                // "P-C-A".
                if (provinceName.equals(cityName)) {
                    tvCityName.setText(cityName + "-" + areaName);
                } else {
                    tvCityName.setText(provinceName + "-" + cityName + "-" + areaName);
                }
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(UpdateHomeDataActivity.this, R.color.xian))
                .setTextColorCenter(Color.BLACK)
                .setTitleText("选择地区")
                .setContentTextSize(20)
                .build();
        //三级联动效果
        cityOptions.setPicker(options1Items, options2Items, options3Items);
    }

    /**
     * The birthday picker allows dates from the start date up to now and opens on today.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar start_Date = Calendar.getInstance();

        // Calendar is lenient, so day 0 of January rolls back to the last day of the previous
        // month, making the earliest date 31 December 1969.
        start_Date.set(1970, 0, 0);
        Calendar end_Date = Calendar.getInstance();
        //时间选择器
        pv_birthday = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                TextView tv = (TextView) v;
                // The chosen date is formatted once and used both for the label and for the
                // birthday field that requestData sends.
                birthday = DateUtils.stringToYMD(date);
                tv.setText(birthday);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(start_Date, end_Date)
                .build();
    }

    /**
     * Three unlinked columns all drawn from the same list, each opening at index 30. A selection
     * is shown as the three picked entries joined by dashes.
     */
    private void setMeasurements() {
        final List<String> measurementsList = MyFragmentData.getMeasurements();
        measurementsOptions = new OptionsPickerView.Builder(UpdateHomeDataActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String s1 = measurementsList.get(options1);
                String s2 = measurementsList.get(options2);
                String s3 = measurementsList.get(options3);
                tvMeasurements.setText(s1 + "-" + s2 + "-" + s3);
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(Color.BLACK)
                .setTitleText("选择三围")
                .setSelectOptions(30, 30, 30)//默认选中项
                .setContentTextSize(20)
                .build();
        measurementsOptions.setNPicker(measurementsList, measurementsList, measurementsList);
    }

    /**
     * A single-column picker. The chosen entry is written to the view, and requestData reads it
     * from there.
     */
    private void setConstellation() {
        final List<String> constellationList = MyFragmentData.getConstellation();
        constellationOptions = new OptionsPickerView.Builder(UpdateHomeDataActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvConstellation.setText(constellationList.get(options1));
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(Color.BLACK)
                .setTitleText("选择星座")
                .setContentTextSize(20)
                .build();
        constellationOptions.setPicker(constellationList);
    }

    /**
     * The height picker opens at index 80 of the list MyFragmentData provides.
     */
    private void setHeight() {
        final List<String> heightList = MyFragmentData.getHeight();
        heightOptions = new OptionsPickerView.Builder(UpdateHomeDataActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvHeight.setText(heightList.get(options1));
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(Color.BLACK)
                .setTitleText("选择身高")
                .setSelectOptions(80)
                .setContentTextSize(20)
                .build();
        heightOptions.setPicker(heightList);
    }

    /**
     * The weight picker opens at index 30 of its list.
     */
    private void setWeight() {
        final List<String> weightList = MyFragmentData.getWeight();
        weightOptions = new OptionsPickerView.Builder(UpdateHomeDataActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvWeight.setText(weightList.get(options1));
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(Color.BLACK)
                .setTitleText("选择体重")
                .setSelectOptions(30)
                .setContentTextSize(20)
                .build();
        weightOptions.setPicker(weightList);
    }

    /**
     * The shoe-size picker opens at index 12 of its list.
     */
    private void setShoeSize() {
        final List<String> shoeSizeList = MyFragmentData.getShoeSize();
        shoeSizeOptions = new OptionsPickerView.Builder(UpdateHomeDataActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvShoeSize.setText(shoeSizeList.get(options1));
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(Color.BLACK)
                .setTitleText("选择鞋码")
                .setSelectOptions(12)
                .setContentTextSize(20)
                .build();
        shoeSizeOptions.setPicker(shoeSizeList);
    }

    /**
     * The chosen entry is kept in workyear and shown in the view. requestData sends the view's
     * text.
     */
    private void setWorkYears() {
        final List<String> WorkYearsList = MyFragmentData.getWorkYears();
        workYearsOptions = new OptionsPickerView.Builder(UpdateHomeDataActivity.this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        workyear = WorkYearsList.get(options1);
                        tvWorkYears.setText(workyear);
                    }
                }).setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(Color.BLACK)
                .setTitleText("选择工作年限")
                .setContentTextSize(20)
                .build();

        workYearsOptions.setPicker(WorkYearsList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    type = data.getStringExtra("type");
                    tvSettledtype.setText(type);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the first open options picker, checked in the order listed, and consumes the
        // key. Only when none of them is showing does it fall through to the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cityOptions != null && cityOptions.isShowing()) {
                cityOptions.dismiss();
                return true;
            } else if (measurementsOptions != null && measurementsOptions.isShowing()) {
                measurementsOptions.dismiss();
                return true;
            } else if (weightOptions != null && weightOptions.isShowing()) {
                weightOptions.dismiss();
                return true;
            } else if (constellationOptions != null && constellationOptions.isShowing()) {
                constellationOptions.dismiss();
                return true;
            } else if (heightOptions != null && heightOptions.isShowing()) {
                heightOptions.dismiss();
                return true;
            } else if (shoeSizeOptions != null && shoeSizeOptions.isShowing()) {
                shoeSizeOptions.dismiss();
                return true;
            } else if (workYearsOptions != null && workYearsOptions.isShowing()) {
                workYearsOptions.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
