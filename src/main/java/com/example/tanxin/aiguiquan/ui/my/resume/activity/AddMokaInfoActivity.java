/*
 * Builds a talent card from a form, renders it as an image, uploads that image and then posts the
 * card to the server. On entry the activity fetches or loads region data and prepares every wheel
 * picker. A picker's result goes straight into its TextView, except the region picker, which also
 * keeps the three region ids. Saving runs a chain of steps in order: validate the fields, build a
 * UserInfoBean, draw the card onto the shared background bitmap, write it to a JPEG file and hand
 * the path to OssService. When the upload succeeds, OssService calls back into requestData, which
 * picks the endpoint by the card type and posts the fields with the image URL.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.example.tanxin.aiguiquan.ui.MyAppcationLike;
import com.example.tanxin.aiguiquan.ui.my.MyFragmentData;
import com.example.tanxin.aiguiquan.ui.my.resume.model.UserInfoBean;
import com.example.tanxin.aiguiquan.ui.my.resume.util.MokaInfoHelper;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.FileUtil;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.SoftHideKeyBoardUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.util.Utils;
import com.example.tanxin.aiguiquan.util.oss.OssCallBack;
import com.example.tanxin.aiguiquan.util.oss.OssService;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Also acts as the touch listener of the introduction box, so that text can scroll inside the
 * outer scrolling layout.
 */
public class AddMokaInfoActivity extends BaseActivity implements View.OnTouchListener {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.rd_group)
    RadioGroup rdGroup;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_shoeSize)
    TextView tvShoeSize;
    @BindView(R.id.tv_measurements)
    TextView tvMeasurements;
    @BindView(R.id.ed_qq)
    EditText edQq;
    @BindView(R.id.ed_wechat)
    EditText edWechat;
    @BindView(R.id.tv_cityName)
    TextView tvCityName;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.lay_anchor)
    LinearLayout layAnchor;

    /*主播功能*/
    @BindView(R.id.ed_livePlatform)
    EditText edLivePlatform;
    @BindView(R.id.ed_liveFans)
    EditText edLiveFans;
    @BindView(R.id.ed_weiboFans)
    EditText edWeiboFans;
    @BindView(R.id.ed_introduction)
    EditText edIntroduction;


    /**
     * Card type from the launching intent. "2", "3" and "4" each pick a different endpoint in
     * requestData, and "4" alone shows and requires the live-streaming fields.
     */
    private String type;
    /**
     * Upload client whose callbacks carry the second half of the save flow, from the uploaded
     * image URL to the form post.
     */
    private OssService ossService;
    private TimePickerView pv_birthday;
    /**
     * Stays null until region data has been parsed, so the city field click falls back to
     * QueryCity while it is null.
     */
    private OptionsPickerView cityOptions;
    private OptionsPickerView measurementsOptions;
    private OptionsPickerView heightOptions;
    private OptionsPickerView weightOptions;
    private OptionsPickerView shoeSizeOptions;
    /**
     * The activity itself, stored once in initView for use inside anonymous callbacks.
     */
    private Context context;

    @Override
    protected int setLayout() {
        return R.layout.activity_add_moka_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        SoftHideKeyBoardUtil.assistActivity(this);
        context = this;
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });

        // The upload result drives the save flow: uploadSingSuccess passes the returned image
        // string to requestData along with the userInfo built at save time, and uploadmgFail shows
        // the error. uploadImgSuccess does nothing.
        ossService = OssService.initOss(context, new OssCallBack() {
            @Override
            public void uploadImgSuccess(String string) {

            }

            @Override
            public void uploadSingSuccess(String string) {
                // userInfo is read when the callback fires, so it holds the bean built by the
                // latest save click.
                requestData(MyPreUtil.getToken(), userInfo, string);
            }

            @Override
            public void uploadmgFail(String error) {
                ToastUtil.showErrorToast(context, error);
            }
        });

        type = getIntent().getStringExtra("type");
        // Only the anchor type "4" shows the live platform, fans and weibo block, and
        // onViewClicked checks the same value before requiring those fields.
        layAnchor.setVisibility(type.equals("4") ? View.VISIBLE : View.GONE);
        // Lets onTouch stop parent scrolling while the introduction box can scroll itself.
        edIntroduction.setOnTouchListener(this);

        edIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Shows the characters left out of 200, recomputed on each change. For example, 35
                // typed characters show "165". Nothing here stops input past 200, so the count can
                // go negative.
                tvIntroduction.setText(200 - length + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Every picker is built here, before any click can reach onViewClicked, which calls show()
        // on the height, weight, measurements and shoe size pickers without a null check.
        QueryCity();
        setMeasurements();
        setHeight();
        setWeight();
        setShoeSize();

        initTimePicker();
        // Maps the checked radio button to the sex code sent to the server: "1" for man, "0" for
        // woman. Until a button is checked, sex stays null and the save check rejects it.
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
     * Loads region data from the local table row with id 1 when present. Otherwise it fetches it
     * from the server and caches the raw JSON under that id, so later visits skip the network.
     */
    private void QueryCity() {
        final AllCityDao citydao = new AllCityDao(this);
        AllCity allcity = citydao.queryAllCity(1);
        if (allcity == null) {
            // The request is asynchronous, so cityOptions stays null until onResponse has parsed
            // the reply.
            OkHttpUtils.get().url("http://www.service.example/mobile/region/location").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showErrorToast(context, "服务器异常，请稍后重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    AllCityModel model = GsonUtil.GsonToBean(response, AllCityModel.class);
                    // Stores the unparsed response string, so the cached copy is parsed the same
                    // way as a fresh one on later runs.
                    citydao.addAllCity(new AllCity(1, response));
                    setCityData(model);
                }
            });
        } else {
            Logger.i("查询成功," + allcity.getCityjson());
            AllCityModel model = GsonUtil.GsonToBean(allcity.getCityjson(), AllCityModel.class);
            setCityData(model);
        }
    }

    //解析省市区数据
    private void setCityData(AllCityModel model) {
        //选项1
        final ArrayList<AllCityModel.DataBean> citylist = new ArrayList<>();
        //选项2
        final ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> cityoptions2 = new ArrayList<>();
        //选项3
        final ArrayList<ArrayList<ArrayList<AllCityModel.DataBean.CityBean.AreaBean>>> cityoptions3 = new ArrayList<>();

        // Builds three lists aligned by index for the linked picker: the province list, then for
        // each province its cities, then for each city its areas. Index i in the outer lists and
        // index j in the city lists must line up, because setCity reads them with the same
        // indices.
        for (int i = 0; i < model.getData().size(); i++) {
            //取得第一级
            citylist.add(new AllCityModel.DataBean(model.getData().get(i).getRegionId(), model.getData().get(i).getZhName()));
            //取得第二层
            ArrayList<AllCityModel.DataBean.CityBean> options2ItemsChild = new ArrayList<>();

            //取得第三层
            ArrayList<ArrayList<AllCityModel.DataBean.CityBean.AreaBean>> options3ItemsChild = new ArrayList<>();

            for (int j = 0; j < model.getData().get(i).getCity().size(); j++) {

                options2ItemsChild.add(new AllCityModel.DataBean.CityBean(
                        model.getData().get(i).getCity().get(j).getRegionId(),
                        model.getData().get(i).getCity().get(j).getZhName()));

                //取得第三层
                ArrayList<AllCityModel.DataBean.CityBean.AreaBean> child3 = new ArrayList<>();
                int s = model.getData().get(i).getCity().get(j).getArea().size();
                for (int k = 0; k < s; k++) {
                    child3.add(new AllCityModel.DataBean.CityBean.AreaBean(
                            model.getData().get(i).getCity().get(j).getArea().get(k).getRegionId(),
                            model.getData().get(i).getCity().get(j).getArea().get(k).getZhName()));
                }
                // One area list is added per city, even when it is empty, so options3[i][j] always
                // matches options2[i][j].
                options3ItemsChild.add(child3);
            }
            cityoptions3.add(options3ItemsChild);
            cityoptions2.add(options2ItemsChild);
        }
        // Passing the lists into setCity creates the picker, and from then on the city field opens
        // it directly.
        setCity(citylist, cityoptions2, cityoptions3);
    }

    private String provinceId;
    private String cityId;
    private String areaId;

    /**
     * Creates the linked province, city and area picker. On selection it stores the three region
     * ids as strings for the request and writes a readable name into the city field.
     */
    private void setCity(final ArrayList<AllCityModel.DataBean> options1Items, final ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> options2Items,
                         final ArrayList<ArrayList<ArrayList<AllCityModel.DataBean.CityBean.AreaBean>>> options3Items) {
        cityOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                provinceId = options1Items.get(options1).getRegionId() + "";
                // The picker's positions index the nested lists: option2 counts within province
                // options1, and options3 counts within that city.
                cityId = options2Items.get(options1).get(option2).getRegionId() + "";
                areaId = options3Items.get(options1).get(option2).get(options3).getRegionId() + "";

                // For direct-administered cities the province and city names match, so only
                // "city-area" is shown. For example, a province and city both named X with area Y
                // display "X-Y" and not "X-X-Y".
                String tv_province = options1Items.get(options1).getZhName();
                String tv_city = options2Items.get(options1).get(option2).getZhName();
                String tv_area = options3Items.get(options1).get(option2).get(options3).getZhName();

                //如果是直辖市的话，城市名称显示
                if (tv_province.equals(tv_city)) {
                    tvCityName.setText(tv_city + "-" + tv_area);
                } else {
                    tvCityName.setText(tv_province + "-" + tv_city + "-" + tv_area);
                }
            }
        })

                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(0xFF000000)
                .setTitleText("选择地区")
                .setContentTextSize(20)
                .build();

        cityOptions.setPicker(options1Items, options2Items, options3Items);
    }


    /**
     * Builds the year-month-day birthday picker. It opens on a date in 1996 and allows dates from
     * 1980 up to the current date.
     */
    private void initTimePicker() {
        Calendar.getInstance();
        Calendar start_Date = Calendar.getInstance();
        // Calendar months start at 0 and day 0 rolls back one day, so (1980, 8, 0) resolves to 31
        // August 1980, not a September date.
        start_Date.set(1980, 8, 0);

        Calendar selectt_Date = Calendar.getInstance();
        selectt_Date.set(1996, 8, 0);

        Calendar end_Date = Calendar.getInstance();
        end_Date.set(end_Date.get(Calendar.YEAR), end_Date.get(Calendar.MONTH), end_Date.get(Calendar.DATE));
        pv_birthday = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The view passed here is the one given to show(view), which is tvBirthday in
                // onViewClicked, so the cast to TextView holds for that path.
                TextView tv = (TextView) v;
                tv.setText(DateUtils.stringToYMD(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setContentSize(20)
                .setDate(selectt_Date)
                .setRangDate(start_Date, end_Date)
                .build();
    }


    /**
     * Three wheels share the same list of values, and each starts at index 30. The chosen values
     * are joined with dashes, for example "a-b-c".
     */
    private void setMeasurements() {
        final List<String> measurementsList = MyFragmentData.getMeasurements();

        measurementsOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvMeasurements.setText(measurementsList.get(options1)+"-"+measurementsList.get(options2)+"-"+measurementsList.get(options3));
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(-0x1000000)
                .setTitleText("选择三围")
                .setSelectOptions(30, 30, 30)
                .setContentTextSize(20)
                .build();
        // setNPicker sets up three independent wheels, so each one scrolls on its own and they are
        // not linked like the region picker.
        measurementsOptions.setNPicker(measurementsList, measurementsList, measurementsList);
    }

    /**
     * The picker opens at list index 80 and copies the chosen string into the height field as it
     * is.
     */
    private void setHeight() {
        final List<String> heightList = MyFragmentData.getHeight();
        heightOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvHeight.setText(heightList.get(options1));
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(-0x1000000)
                .setTitleText("选择身高")
                .setSelectOptions(80)
                .setContentTextSize(20)
                .build();
        heightOptions.setPicker(heightList);
    }


    /**
     * The picker opens at list index 30 and writes the chosen string into the weight field.
     */
    private void setWeight() {
        final List<String> weightList = MyFragmentData.getWeight();
        weightOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvWeight.setText(weightList.get(options1));
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(-0x1000000)
                .setTitleText("选择体重")
                .setSelectOptions(30)
                .setContentTextSize(20)
                .build();
        weightOptions.setPicker(weightList);
    }

    /**
     * The picker opens at list index 12 and writes the chosen string into the shoe size field.
     */
    private void setShoeSize() {
        final List<String> shoeSizeList = MyFragmentData.getShoeSize();
        shoeSizeOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvShoeSize.setText(shoeSizeList.get(options1));
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(-0x1000000)
                .setTitleText("选择鞋码")
                .setSelectOptions(12)
                .setContentTextSize(20)
                .build();
        shoeSizeOptions.setPicker(shoeSizeList);
    }


    /**
     * One handler serves every picker field and the save button. Each picker writes its own field,
     * and save reads those fields back as text.
     */
    @OnClick({R.id.tv_birthday, R.id.tv_height, R.id.tv_weight, R.id.tv_measurements, R.id.tv_shoeSize, R.id.tv_cityName, R.id.btn_save})
    public void onViewClicked(View view) {
        // The keyboard is hidden before any picker or save step, so it does not cover the wheel
        // popup.
        Utils.hideKey(edName, context);
        switch (view.getId()) {
            case R.id.tv_birthday:
                if (pv_birthday != null) {
                    pv_birthday.show(view);
                }
                break;
            case R.id.tv_height:
                heightOptions.show();
                break;
            case R.id.tv_weight:
                weightOptions.show();
                break;
            case R.id.tv_measurements:
                measurementsOptions.show();
                break;
            case R.id.tv_shoeSize:
                shoeSizeOptions.show();
                break;
            case R.id.tv_cityName:
                // If region data has not arrived yet, for example because the first request
                // failed, the click retries the load. A second click is then needed to open the
                // picker.
                if (cityOptions != null) {
                    cityOptions.show();
                } else {
                    QueryCity();
                }
                break;
            case R.id.btn_save:
                // Each value is read from its view's text, so what the user sees is what gets
                // checked and sent.
                String name = edName.getText().toString().trim();
                String birthday = tvBirthday.getText().toString().trim();
                String height = tvHeight.getText().toString().trim();
                String weight = tvWeight.getText().toString().trim();
                String measurements = tvMeasurements.getText().toString().trim();
                String shoeSize = tvShoeSize.getText().toString().trim();
                String cityName = tvCityName.getText().toString().trim();
                String livePlatform = edLivePlatform.getText().toString().trim();
                String liveFans = edLiveFans.getText().toString().trim();
                String phone = edPhone.getText().toString().trim();
                String tvWechat = edWechat.getText().toString().trim();
                String tvQq = edQq.getText().toString().trim();

                // Checks run in a fixed order, and the first failure shows a toast and stops the
                // save. Later fields are not checked until the earlier ones pass.
                if (TextUtils.isNull(name)) {
                    ToastUtil.showErrorToast(context, "请输入姓名");
                    return;
                }

                // Only a minimum of 2 is enforced here, even though the message asks for 2 to 6
                // characters.
                if (name.length() < 2) {
                    ToastUtil.showErrorToast(context, "请输入2-6位姓名");
                    return;
                }

                if (TextUtils.isNull(birthday)) {
                    ToastUtil.showErrorToast(context, "请输入出生日期");
                    return;
                }

                if (TextUtils.isNull(height)) {
                    ToastUtil.showErrorToast(context, "请输入身高");
                    return;
                }
                if (TextUtils.isNull(weight)) {
                    ToastUtil.showErrorToast(context, "请输入体重");
                    return;
                }
                if (TextUtils.isNull(measurements)) {
                    ToastUtil.showErrorToast(context, "请输入三围");
                    return;
                }
                if (TextUtils.isNull(shoeSize)) {
                    ToastUtil.showErrorToast(context, "请输入鞋码");
                    return;
                }
                if (TextUtils.isNull(tvWechat)) {
                    ToastUtil.showErrorToast(context, "请输入微信");
                    return;
                }
                if (TextUtils.isNull(tvQq)) {
                    ToastUtil.showErrorToast(context, "请输入QQ");
                    return;
                }
                if (TextUtils.isNull(cityName)) {
                    ToastUtil.showErrorToast(context, "请输入地区");
                    return;
                }
                // Unlike the other fields, the phone number is checked only by
                // ExpressionUtil.isMobileNO, so the empty case depends on what that method
                // returns.
                if (!ExpressionUtil.isMobileNO(phone)) {
                    ToastUtil.showErrorToast(context, "请输入正确手机号");
                    return;
                }
                if (TextUtils.isNull(sex)) {
                    ToastUtil.showErrorToast(context, "请输入性别");
                    return;
                }

                //主播类型需填写直播信息
                if (type.equals("4")) {
                    if (TextUtils.isNull(livePlatform)) {
                        ToastUtil.showErrorToast(context, "请输入直播平台");
                        return;
                    }
                    if (TextUtils.isNull(liveFans)) {
                        ToastUtil.showErrorToast(context, "请输入直播粉丝");
                        return;
                    }
                }

                // Region ids come from the fields set by the city picker, not from the city text.
                // For types other than "4", the live fields are still passed, possibly as empty
                // strings.
                userInfo = new UserInfoBean(name, birthday, height, weight, measurements, shoeSize, cityName, livePlatform,
                        liveFans, phone, provinceId, cityId, areaId, sex);

                // handleMessage is called directly and not through sendMessage, so the card is
                // drawn and written at once on the current thread. The message's what value is not
                // read.
                saveHandle savehandle = new saveHandle();
                Message mes = new Message();
                mes.what = 1;
                savehandle.handleMessage(mes);
                break;
        }

    }


    /**
     * Built on each valid save click, then read by the upload callback and by requestData when it
     * retries after a 401.
     */
    private UserInfoBean userInfo;

    /**
     * Posts the card as form fields, using the uploaded image URL as headPhoto. The endpoint is
     * chosen by type, and the token goes in the query string. Wechat, QQ, weibo fans and
     * introduction are read again from the views at send time, not from userInfo.
     */
    private void requestData(String token, final UserInfoBean userInfo, final String imgurl) {
        String url = null;
        if (type.equals("2")) {
            url = "https://www.service.example/v1/api/mobile/resume/addModelCard?access_token=" + token;
        } else if (type.equals("3")) {
            url = "https://www.service.example/v1/api/mobile/resume/addActorCard?access_token=" + token;
        } else if (type.equals("4")) {
            url = "https://www.service.example/v1/api/mobile/resume/addHostCard?access_token=" + token;
        }

        String wechat = edWechat.getText().toString().trim();
        String qq = edQq.getText().toString().trim();
        String weiboFans = edWeiboFans.getText().toString().trim();
        String introduction = edIntroduction.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("releaseType", type);
        map.put("name", userInfo.getName());
        map.put("sex", userInfo.getSex());
        map.put("birthday", userInfo.getBirthday());
        map.put("height", userInfo.getHeight());
        map.put("weight", userInfo.getWeight());
        map.put("measurements", userInfo.getMeasurements());
        map.put("shoeSize", userInfo.getShoeSize());
        map.put("provinceId", userInfo.getProvinceId());
        map.put("cityId", userInfo.getCityId());
        map.put("areaId", userInfo.getAreaId());
        map.put("phoneNumber", userInfo.getPhone());
        map.put("wechat", wechat);
        map.put("qq", qq);
        map.put("headPhoto", imgurl);
        // Optional fields are added only when they are not empty, so blank values are not sent at
        // all.
        if (!TextUtils.isNull(introduction)) {
            map.put("introduction", introduction);
        }
        if (type.equals("4")) {
            map.put("livePlatform", userInfo.getLivePlatform());
            map.put("liveFans", userInfo.getLiveFans());
            if (!TextUtils.isNull(weiboFans)) {
                map.put("weiboFans", weiboFans);
            }
        }

        // Tagging the request with the activity groups it under that tag in OkHttpUtils.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);

        postFormBuilder.params(map)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        // A 401 code logs in again with the stored account and password, then
                        // repeats the same request with the new token and the same image URL,
                        // without uploading again.
                        if (model.getCode() == 401) {
                            final LoginUtils utils = new LoginUtils();
                            utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    requestData(token, userInfo, imgurl);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else if (model.getError() == 0) {
                            // On success (error 0) the cache directory is cleared, the resume
                            // screen is brought forward with CLEAR_TOP so the screens above it
                            // close, and this activity finishes.
                            Utils.clearCacheDirFile(AddMokaInfoActivity.this);
                            ToastUtil.showSuccessToast(context, model.getMessage());
                            Intent intent = new Intent(context, MyResumeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            // Clearing the shared background bitmap after a successful post means
                            // the next card needs a new background set before save() can splice
                            // it.
                            MyAppcationLike.bitmap = null;
                            finish();
                        } else {
                            ToastUtil.showinfoToast(context, model.getMessage());
                        }
                    }
                });
    }

    //解决嵌套滑动问题
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the introduction box can scroll vertically, the parent is told not to take the
        // touch. On ACTION_UP that request is lifted again so the page scrolls normally. Returning
        // false leaves normal EditText handling in place.
        switch (v.getId()) {
            case R.id.ed_introduction:
                if (TextUtils.canVerticalScroll(edIntroduction)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }

        return false;
    }


    /**
     * Sex code from the radio group, "1" or "0". Null until the user picks, which the save check
     * rejects.
     */
    private String sex;


    /**
     * Back first closes whichever picker is showing, checked in this order: city, measurements,
     * weight, height, shoe size. Only when none is open does it fall through to the default back
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
            } else if (heightOptions != null && heightOptions.isShowing()) {
                heightOptions.dismiss();
                return true;
            } else if (shoeSizeOptions != null && shoeSizeOptions.isShowing()) {
                shoeSizeOptions.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //生成模卡图片并上传
    public class saveHandle extends Handler {
        /**
         * Draws the card view from userInfo using MokaInfoHelper and saves it as an image. On
         * success the file path goes to OSS upload, and on failure a toast asks the user to leave
         * and retry.
         */
        @Override
        public void handleMessage(Message msg) {
            MokaInfoHelper helper = new MokaInfoHelper(AddMokaInfoActivity.this);
            View view = helper.getView(userInfo);
            save(view, new SaveCallBack() {
                @Override
                public void fail() {
                    ToastUtil.showErrorToast(context, "制作失败，请退出重试");
                }

                @Override
                public void success(String path) {
                    ossService.uploadImage(path);
                }
            });
        }
    }

    //生成将信息绘制到图片上View并返回通知系统图库
    protected void save(View informationView, SaveCallBack saveCallBack) {
        // Draws the information view onto the stored background, writes the result as a JPEG, asks
        // the media scanner to index it, and passes the file path to the callback. The background
        // comes from MyAppcationLike.bitmap, which must be set before this runs.
        File file = FileUtil.getNewFile(context, "AiGuiQuan/Moka");
        Bitmap bitmap = null;
        FileOutputStream outputStream = null;
        try {
            //获取保存的背景图片
            Bitmap resultBitmap = MyAppcationLike.bitmap;
            //把保存好的图片文件绘制到信息view中，并将该view转换为bitmap
            bitmap = Utils.spliceBitmaps(Utils.convertViewToBitmap(informationView), resultBitmap);
            // Opening the stream is the step that can throw FileNotFoundException, and that
            // exception alone calls fail(). Other exceptions are not caught here.
            outputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, which gives the largest file to upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            if (file.exists()) {
                // The scan broadcast makes the new card appear in the system gallery. success() is
                // called only when the file exists after writing.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                if (saveCallBack != null) {
                    saveCallBack.success(file.getPath());
                }
            } else {
                Log.e("moka", "notifySystemGallery: the file do not exist.");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (saveCallBack != null) {
                saveCallBack.fail();
            }
        } finally {
            // The spliced bitmap is recycled only after compress has written it out, and the
            // stream is closed whatever the outcome, so neither is left open when an error occurs.
            if (bitmap != null) {
                bitmap.recycle();
                System.gc();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Result of save(): success receives the saved file path used for the upload, and fail reports
     * that the output file could not be opened.
     */
    interface SaveCallBack {
        void success(String path);

        void fail();
    }
}
