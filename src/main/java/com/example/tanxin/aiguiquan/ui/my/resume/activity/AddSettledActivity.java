/*
 * Collects a settle-in application and posts it to the server. The form covers name, sex, phone,
 * region, birthday, contact details, category, work years, a picture and optional profile values.
 * The pickers are built once in initView and write each choice into a field or a TextView. The
 * category comes back from SelectSettiedTypeActivity and the picture from PictureSelector, both
 * through onActivityResult. Submitting checks the required values in a fixed order and then
 * uploads the picture through OssService; only the upload-success callback calls requestData with
 * the returned URL. requestData reads the optional values from the views at send time, repeats the
 * request after a re-login on code 401, and closes the screen on success.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.FunctionManager;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.util.Utils;
import com.example.tanxin.aiguiquan.util.oss.OssCallBack;
import com.example.tanxin.aiguiquan.util.oss.OssService;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 新增入驻申请
 */

public class AddSettledActivity extends BaseActivity implements View.OnTouchListener{


    /**
     * Height, weight, measurements, shoe size and constellation are kept only as text in their
     * TextViews, and requestData reads them back from there rather than from fields.
     */
    @BindView(R.id.tv_shoeSize)
    TextView tvShoeSize;
    @BindView(R.id.tv_height)
    TextView tvHeight;

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.rd_man)
    RadioButton rdMan;
    @BindView(R.id.rd_women)
    RadioButton rdWomen;
    @BindView(R.id.rd_group)
    RadioGroup rdGroup;
    @BindView(R.id.tv_cityName)
    TextView tvCityName;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_constellation)
    TextView tvConstellation;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_measurements)
    TextView tvMeasurements;
    @BindView(R.id.ed_graduatedSchool)
    EditText edGraduatedSchool;
    @BindView(R.id.ed_signWord)
    EditText edSignWord;
    /**
     * Shows how many of the 200 introduction characters remain, updated by the watcher set in
     * initView.
     */
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.ed_introduction)
    EditText edIntroduction;
    /**
     * Shows how many of the 2000 job-detail characters remain, updated by the watcher set in
     * initView.
     */
    @BindView(R.id.tv_jobDetail)
    TextView tvJobDetail;
    @BindView(R.id.ed_jobDetail)
    EditText edJobDetail;
    @BindView(R.id.scroll)
    NestedScrollView scroll;

    @BindView(R.id.ed_wechat)
    EditText edWechat;
    @BindView(R.id.ed_qq)
    EditText edQq;
    @BindView(R.id.ed_email)
    EditText edEmail;
    @BindView(R.id.tv_settledtype)
    TextView tvSettledtype;
    @BindView(R.id.tv_workYears)
    TextView tvWorkYears;

    /**
     * Set to this activity at the start of initView and used by toasts and by the async callbacks,
     * so it is null before initView runs.
     */
    private Context context;
    private OptionsPickerView heightOptions;
    private OptionsPickerView weightOptions;
    private OptionsPickerView measurementsOptions;
    private OptionsPickerView constellationOptions;
    private OptionsPickerView shoeSizeOptions;
    private OptionsPickerView workYearsOptions;
    private OptionsPickerView cityOptions;   //城市选择器
    /**
     * Birthday picker; its callback writes both the birthday field and the text of the view it was
     * shown from.
     */
    private TimePickerView pv_birthday;
    /**
     * Like the contact fields below, name and phone are copied from the inputs only when submit is
     * pressed, then handed to requestData once the picture upload returns.
     */
    private String name;
    /**
     * Holds "1" for the man button and "0" for the women button; it stays null until one is
     * checked, which blocks submission.
     */
    private String sex;
    private String phone;
    /**
     * Region ids as strings, all three filled together by the region picker; submission needs
     * every one of them.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    /**
     * Date text produced by DateUtils.stringToYMD from the birthday picker; required for
     * submission.
     */
    private String birthday;
    private OssService ossService;
    /**
     * Compressed local path of the chosen picture; submission needs it, and it is what ossService
     * uploads.
     */
    private String path;
    /**
     * Set from the "type" extra returned by the category screen under request code 1000.
     */
    private String type;           //入驻类别
    /**
     * Set only by the work-years picker; required for submission.
     */
    private String workyear;           //工作年限
    /**
     * Hold the trimmed text of the WeChat, QQ and email inputs, read when submit is pressed; each
     * must be non-empty to submit.
     */
    private String tvWechat;           //微信
    private String tvQq;           //qq
    private String tvEmail;           //email

    @Override
    protected int setLayout() {
        return R.layout.activity_add_settled;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context=this;
        // The left title button closes the screen without sending anything.
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                AddSettledActivity.this.finish();
            }
        });
        // The right title image starts single-image selection; the result arrives in
        // onActivityResult under PictureConfig.CHOOSE_REQUEST.
        titlebar.setOnTitleBarRightImgListener(new TitleBar.TitleBarRightImgListener() {
            @Override
            public void rightImgClick(View v) {
                FunctionManager.getSingleImage(AddSettledActivity.this,true,3,4);
            }
        });
        // These callbacks drive the submit. Only uploadSingSuccess goes on to requestData, passing
        // the uploaded URL with the values captured at submit time. An upload failure just shows
        // the error, and nothing is posted.
        ossService = OssService.initOss(context, new OssCallBack() {
            @Override
            public void uploadImgSuccess(String imageUrl) {

            }



            @Override
            public void uploadSingSuccess(String imageUrl) {
                requestData(MyPreUtil.getToken(), name, phone,
                        imageUrl,sex, provinceId, cityId, areaId, birthday,type,workyear,tvWechat,tvQq,tvEmail);
            }

            @Override
            public void uploadmgFail(String error) {
                ToastUtil.showErrorToast(context, error);
            }
        });
        //触摸监听，处理与滚动布局的滑动冲突
        edIntroduction.setOnTouchListener(this);
        //输入字数变化
        edIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The remaining count is 200 minus the current length: with 150 characters typed
                // the label reads 50.
                int length = s.length();
                tvIntroduction.setText(""+(200-length));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //触摸监听，处理与滚动布局的滑动冲突
        edJobDetail.setOnTouchListener(this);
        //输入字数变化
        edJobDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same countdown with a 2000 limit: with 1500 characters typed the label reads
                // 500.
                int length = s.length();
                tvJobDetail.setText(""+(2000-length));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // All pickers are built up front so later clicks can call show() directly. Only the region
        // picker can still be missing, because its data may have to come from the network.
        QueryCity();                     //加载城市数据
        setMeasurements();               //三围数据
        setConstellation();              //星座数据
        setWorkYears();                  //工作年限数据
        setHeight();                     //身高数据
        setWeight();                     //体重数据
        setShoeSize();                   //鞋码数据
        initTimePicker();                //初始化生日时间选择器


        //性别选择监听
        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the value sent as sex.
                switch (checkedId){
                    case R.id.rd_man:
                        sex="1";
                        break;
                    case R.id.rd_women:
                        sex="0";
                        break;
                }
            }
        });
    }

    /**
     * Handles the submit button and every picker trigger bound by ButterKnife.
     */
    @OnClick({R.id.btn_send,R.id.tv_birthday,R.id.tv_height,R.id.tv_weight,R.id.tv_measurements,R.id.tv_shoeSize,R.id.tv_cityName,R.id.tv_settledtype,R.id.tv_workYears,R.id.tv_constellation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:                                      //提交
                // Inputs are trimmed and stored in fields because the request is sent later, from
                // the upload callback.
                name=edName.getText().toString().trim();
                phone=edPhone.getText().toString().trim();
                tvWechat=edWechat.getText().toString().trim();
                tvQq=edQq.getText().toString().trim();
                tvEmail=edEmail.getText().toString().trim();
                // Checks run in this order and stop at the first failure with one toast. WeChat,
                // QQ and email use warning toasts; the rest use error toasts.
                if(TextUtils.isNull(name)){
                    ToastUtil.showErrorToast(context,"请输入姓名");
                    return;
                }
                // Only a minimum length of 2 is checked here.
                if(name.length()<2){
                    ToastUtil.showErrorToast(context,"请输入2-12位姓名");
                    return;
                }
                if(TextUtils.isNull(path)){
                    ToastUtil.showErrorToast(context,"请上传图片");
                    return;
                }
                if(TextUtils.isNull(sex)){
                    ToastUtil.showErrorToast(context,"请选择性别");
                    return;
                }
                if(TextUtils.isNull(provinceId)||TextUtils.isNull(cityId)||TextUtils.isNull(areaId)){
                    ToastUtil.showErrorToast(context,"请选择地区");
                    return;
                }
                if(TextUtils.isNull(birthday)){
                    ToastUtil.showErrorToast(context,"请选择生日");
                    return;
                }
                if(TextUtils.isNull(tvWechat)){
                    ToastUtil.showWarningToast(context,"请输入微信");
                    return;
                }
                if(TextUtils.isNull(tvQq)){
                    ToastUtil.showWarningToast(context,"请输入QQ");
                    return;
                }
                if(TextUtils.isNull(tvEmail)){
                    ToastUtil.showWarningToast(context,"请输入邮箱");
                    return;
                }
                if(TextUtils.isNull(type)){
                    ToastUtil.showErrorToast(context,"请选择入驻类别");
                    return;
                }

                // The phone format is checked only after the earlier presence checks have passed.
                if(!ExpressionUtil.isMobileNO(phone)){
                    ToastUtil.showErrorToast(context,"请输入正确手机号");
                    return;
                }
                if(TextUtils.isNull(workyear)){
                    ToastUtil.showErrorToast(context,"请输入工作年限");
                    return;
                }
                // Nothing is posted here; the request is sent from uploadSingSuccess once the
                // picture is uploaded.
                ossService.uploadImage(path);

                break;
            case R.id.tv_birthday:           //选择生日
                if(pv_birthday!=null){
                    // The clicked view is passed to show so that the selection callback can write
                    // the formatted date back into it.
                    pv_birthday.show(view);
                }
                break;
            case R.id.tv_height:           //选择身高
                hideKey();//隐藏键盘
                heightOptions.show();
                break;
            case R.id.tv_weight:           //选择体重
                hideKey();
                weightOptions.show();
                break;
            case R.id.tv_measurements:           //选择三围
                hideKey();
                measurementsOptions.show();
                break;
            case R.id.tv_shoeSize:        //选择鞋码
                hideKey();
                shoeSizeOptions.show();
                break;
            case R.id.tv_cityName:        //选择地区
                hideKey();
                // The picker exists only after the city data has loaded. Otherwise the load is
                // started again, and a later tap opens the picker.
                if (cityOptions != null) {
                    cityOptions.show();
                } else {
                    QueryCity();
                }
                break;
            case R.id.tv_settledtype:        //选择类别
                 // Request code 1000 is matched in onActivityResult to read the chosen category.
                 startActivityForResult(new Intent(this,SelectSettiedTypeActivity.class),1000);
                break;
            case R.id.tv_workYears:        //选择工作年限
                hideKey();
                workYearsOptions.show();
                break;
            case R.id.tv_constellation:        //选择星座
                hideKey();
                constellationOptions.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // Only the first selected item is used, and its compressed path becomes both the
                // upload source and the preview loaded into imgBg with a placeholder.
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = selectList.get(0);
                    path=localMedia.getCompressPath();
                    Logger.i("path:"+path);
                    GlideUtils.getInstance().loadImageView(context,path,imgBg,R.mipmap.ic_head_load_detail);

                }
                break;
            case 1000:
                // Only an OK result updates the category; any other result leaves an earlier
                // choice in place.
                if(resultCode==RESULT_OK){
                    type=data.getStringExtra("type");
                    tvSettledtype.setText(type);
                }
        }
    }

    private void hideKey() {
        // Any window token from this window can be used to hide the keyboard; the one from edName
        // serves for every picker.
        InputMethodManager imm = (InputMethodManager) getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edName.getWindowToken(), 0);
    }

    /**
     * 查询城市数据，数据库中没有时从网络获取
     */
    private void QueryCity() {
        // Row id 1 holds the whole region JSON as one cached string, and the network is used only
        // when that row is absent.
        final AllCityDao citydao=new AllCityDao(this);
        AllCity allcity=citydao.queryAllCity(1);               //查询数据库香城市数据
        if(allcity==null){
            // On success the raw response is cached under id 1 and then turned into the picker. A
            // network error only shows a toast and leaves cityOptions null.
            OkHttpUtils.get().url("http://www.app-host.example/mobile/region/location").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showErrorToast(context,"服务器异常，请稍后重试"+e.getMessage());
                }
                @Override
                public void onResponse(final String response, int id) {
                    AllCityModel model= GsonUtil.GsonToBean(response,AllCityModel.class);
                    citydao.addAllCity(new AllCity(1,response)); //添加所有城市数据到数据库
                    setCityData(model);
                }
            });
        }else {
            Logger.i("查询成功,"+allcity.getCityjson());
            AllCityModel model=GsonUtil.GsonToBean(allcity.getCityjson(),AllCityModel.class);
            setCityData(model);
        }
    }

    /**
     * 设置城市选择器
     * @param model
     */
    private void setCityData(AllCityModel model) {
        // Flattens the model into three parallel lists indexed like the picker columns.
        // citylist[i] is a province, cityoptions2[i][j] is its j-th city, and
        // cityoptions3[i][j][k] is that city's k-th area. Only the region id and name are copied
        // into the new beans.
        ArrayList<AllCityModel.DataBean> citylist = new ArrayList<>();
        ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> cityoptions2 = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<AllCityModel.DataBean.CityBean.AreaBean>>> cityoptions3 = new ArrayList<>();
        for (int i = 0; i <model.getData().size() ; i++) {
            citylist.add(new AllCityModel.DataBean(model.getData().get(i).getRegionId(),model.getData().get(i).getZhName()));
            ArrayList<AllCityModel.DataBean.CityBean> options2ItemsChild = new ArrayList<>();
            ArrayList<ArrayList<AllCityModel.DataBean.CityBean.AreaBean>> options3ItemsChild = new ArrayList<>();
            for (int j = 0; j <model.getData().get(i).getCity().size() ; j++) {
                options2ItemsChild.add(new AllCityModel.DataBean.CityBean(model.getData().get(i).getCity().get(j).getRegionId(),model.getData().get(i).getCity().get(j).getZhName()));
                ArrayList<AllCityModel.DataBean.CityBean.AreaBean> child3=new ArrayList<>();
                int s=model.getData().get(i).getCity().get(j).getArea().size();
                for (int k = 0; k <s ; k++) {
                    child3.add(new AllCityModel.DataBean.CityBean.AreaBean(model.getData().get(i).getCity().get(j).getArea().get(k).getRegionId(),model.getData().get(i).getCity().get(j).getArea().get(k).getZhName()));
                }
                // Every city adds an area list, even an empty one, so that indexes i and j stay
                // aligned between the second and third levels.
                options3ItemsChild.add(child3);
            }
            cityoptions3.add(options3ItemsChild);

            cityoptions2.add(options2ItemsChild);
        }
        setCity(citylist,cityoptions2,cityoptions3);

    }

    /**
     * 城市选择器
     */
    private void setCity( final ArrayList<AllCityModel.DataBean> options1Items,  final ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> options2Items,final ArrayList<ArrayList<ArrayList<AllCityModel.DataBean.CityBean.AreaBean>>> options3Items) {
        // The selected positions index the same three lists passed to setPicker, so the ids and
        // names are read from matching entries.
        cityOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                provinceId=options1Items.get(options1).getRegionId()+"";
                cityId=options2Items.get(options1).get(option2).getRegionId()+"";
                areaId=options3Items.get(options1).get(option2).get(options3).getRegionId()+"";
                //赋值给tv
                String tv_province=options1Items.get(options1).getZhName();
                String tv_city=options2Items.get(options1).get(option2).getZhName();
                String tv_area=options3Items.get(options1).get(option2).get(options3).getZhName();
                // When a province and its city share a name, the repeat is dropped: names A, A and
                // B are shown as A-B instead of A-A-B.
                if(tv_province.equals(tv_city)){
                    tvCityName.setText(tv_city+"-"+tv_area);
                }else {
                    tvCityName.setText(tv_province+"-"+tv_city+"-"+tv_area);
                }

            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))   //设置分割线颜色
                .setTextColorCenter(Color.BLACK)   //设置选中项字体颜色
                .setTitleText("选择地区")
                .setContentTextSize(20)
                .build();
        // Passing three nested lists links the columns, so the second and third columns follow the
        // selection in the first.
        cityOptions.setPicker(options1Items, options2Items, options3Items);
    }


    /**
     * 时间选择器
     */
    private void initTimePicker() {
        // The picker opens on today and allows dates from start_Date up to the current time, so no
        // future birthday can be picked.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar start_Date = Calendar.getInstance();
        // Month 0 is January, and day 0 is normalised by the lenient Calendar to the last day of
        // the previous month. The earliest selectable date therefore falls on the last day of
        // 1969.
        start_Date.set(1970, 0, 0);
        Calendar end_Date = Calendar.getInstance();
        pv_birthday = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // v is the view that was passed to show(), here tv_birthday.
                TextView tv = (TextView) v;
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
     * 三围
     */
    private void setMeasurements() {
        // The same list feeds all three columns, and index 30 is preselected in each; the chosen
        // entries are joined with "-".
        final List<String> measurementsList = MyFragmentData.getMeasurements();
        measurementsOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvMeasurements.setText(measurementsList.get(options1)+"-"+measurementsList.get(options2)+"-"+measurementsList.get(options3));
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))   //设置分割线颜色
                .setTextColorCenter(Color.BLACK)   //设置选中项字体颜色
                .setTitleText("选择三围")
                .setSelectOptions(30,30,30) //初始化选中哪个
                .setContentTextSize(20)
                .build();
        // setNPicker keeps the three columns independent, unlike the linked setPicker used for
        // regions.
        measurementsOptions.setNPicker(measurementsList, measurementsList, measurementsList);
    }


    /**
     * 星座
     */
    private void setConstellation() {
        final  List<String> constellationList = MyFragmentData.getConstellation();
        constellationOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvConstellation.setText(constellationList.get(options1));
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))   //设置分割线颜色
                .setTextColorCenter(Color.BLACK)   //设置选中项字体颜色
                .setTitleText("选择星座")
                .setContentTextSize(20)
                .build();
        constellationOptions.setPicker(constellationList);
    }

    /**
     * 身高
     */
    private void setHeight() {
        // Index 80 of the height list is preselected, and the chosen entry is shown only in
        // tvHeight.
        final  List<String> heightList = MyFragmentData.getHeight();
        heightOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvHeight.setText(heightList.get(options1));
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))   //设置分割线颜色
                .setTextColorCenter(Color.BLACK)   //设置选中项字体颜色
                .setTitleText("选择身高")
                .setSelectOptions(80)
                .setContentTextSize(20)
                .build();
        heightOptions.setPicker(heightList);
    }
    /**
     * 体重
     */
    private void setWeight() {
        // Index 30 of the weight list is preselected, and the chosen entry is shown only in
        // tvWeight.
        final  List<String> weightList = MyFragmentData.getWeight();
        weightOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvWeight.setText(weightList.get(options1));
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))   //设置分割线颜色
                .setTextColorCenter(Color.BLACK)   //设置选中项字体颜色
                .setTitleText("选择体重")
                .setSelectOptions(30)
                .setContentTextSize(20)
                .build();
        weightOptions.setPicker(weightList);
    }
    /**
     * 鞋码
     */
    private void setShoeSize() {
        // Index 12 of the shoe-size list is preselected, and the chosen entry is shown only in
        // tvShoeSize.
        final  List<String> shoeSizeList = MyFragmentData.getShoeSize();
        shoeSizeOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvShoeSize.setText(shoeSizeList.get(options1));
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))   //设置分割线颜色
                .setTextColorCenter(Color.BLACK)   //设置选中项字体颜色
                .setTitleText("选择鞋码")
                .setSelectOptions(12)
                .setContentTextSize(20)
                .build();
        shoeSizeOptions.setPicker(shoeSizeList);
    }
    /**
     * Builds the work-years picker. Unlike the other single-column pickers, it also stores the
     * choice in workyear, which submission requires.
     */
    private void setWorkYears() {
        final  List<String> WorkYearsList = MyFragmentData.getWorkYears();
        workYearsOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                workyear = WorkYearsList.get(options1);
                tvWorkYears.setText(workyear);
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))   //设置分割线颜色
                .setTextColorCenter(Color.BLACK)   //设置选中项字体颜色
                .setTitleText("选择工作年限")
                .setContentTextSize(20)
                .build();
        workYearsOptions.setPicker(WorkYearsList);
    }

    /**
     * Lets the introduction and job-detail boxes scroll their own text inside the scroll view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.ed_introduction:
                // The parent is asked not to intercept only when the text can scroll, so short
                // text still lets the page scroll. The request passes up through the ancestors to
                // the scroll view.
                if (TextUtils.canVerticalScroll(edIntroduction)) {
                    //当前View是编辑区域时父布局不能拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        //手指抬起后恢复父布局的拦截
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case R.id.ed_jobDetail:
                if (TextUtils.canVerticalScroll(edJobDetail)) {
                    //当前View是编辑区域时父布局不能拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        //手指抬起后恢复父布局的拦截
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        // Returning false lets the EditText still handle the touch, so cursor placement and focus
        // keep working.
        return false;
    }

    /**
     * Sends the application with the given token. The required values come in as parameters so
     * that a re-login retry reuses them unchanged, while the optional values are read from the
     * views now.
     */
    private void requestData(final String token, final String name, final String phone, final String imageUrl,final String sex, final String provinceId, final String cityId, final String areaId, final String birthday,final String type,final String workyear,final String tvWechat,final String tvQq,final String tvEmail) {
        String constellation=tvConstellation.getText().toString().trim();
        String height=tvHeight.getText().toString().trim();
        String weight=tvWeight.getText().toString().trim();
        String measurements=tvMeasurements.getText().toString().trim();
        String shoeSize=tvShoeSize.getText().toString().trim();
        String graduatedSchool=edGraduatedSchool.getText().toString().trim();
        String signWord=edSignWord.getText().toString().trim();
        String introduction=edIntroduction.getText().toString().trim();
        String jobDetail=edJobDetail.getText().toString().trim();
        // Required keys are always added, even when their value is null. The optional keys below
        // are added only when non-empty, so blank optional fields are left out of the request.
        Map<String ,String> map=new HashMap<>();
        map.put("name" ,name);
        map.put("phoneNumber",phone);
        map.put("sex" ,sex);
        map.put("provinceId",provinceId);
        map.put("cityId" ,cityId);
        map.put("areaId" ,areaId);
        map.put("birthday" ,birthday);
        map.put("classifyLabel" ,type);
        map.put("workYears" ,workyear);
        map.put("wechat" ,tvWechat);
        map.put("qq" ,tvQq);
        map.put("email" ,tvEmail);
        map.put("mainPicture" ,imageUrl);
        if(!TextUtils.isNull(constellation)){
            map.put("Constellation" ,constellation);
        }
        if(!TextUtils.isNull(height)){
            map.put("height" ,height);
        }
        if(!TextUtils.isNull(weight)){
            map.put("weight" ,weight);
        }
        if(!TextUtils.isNull(measurements)){
            map.put("measurements" ,measurements);
        }
        if(!TextUtils.isNull(shoeSize)){
            map.put("shoeSize" ,shoeSize);
        }
        if(!TextUtils.isNull(graduatedSchool)){
            map.put("graduatedSchool" ,graduatedSchool);
        }
        if(!TextUtils.isNull(signWord)){
            map.put("signWord" ,signWord);
        }
        if(!TextUtils.isNull(introduction)){
            map.put("introduction" ,introduction);
        }
        if(!TextUtils.isNull(jobDetail)){
            map.put("jobDetail" ,jobDetail);
        }
        // The token goes into the access_token query parameter and the map into the POST
        // parameters; the request is tagged with this activity.
        OkHttpUtils.post().url("https://www.app-host.example/v1/api/mobile/settlein/addSettlein?access_token=" + token).params(map).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context,"服务器异常，请稍后重试"+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                CodeModel model= GsonUtil.GsonToBean(response,CodeModel.class);
                // On code 401 the app logs in again with the stored account and password and
                // repeats this call with the new token and the same values. A failed login only
                // shows its message.
                if(model.getCode()==401){                            //code 为401的时候重新登录
                    LoginUtils utils=new LoginUtils();
                    utils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                    utils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            requestData(token,name,phone,imageUrl, sex,provinceId, cityId, areaId, birthday,type,workyear,tvWechat,tvQq,tvEmail);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context,message);
                        }
                    });
                }else {
                    // Any other code is judged by error. A value of 0 calls
                    // Utils.clearCacheDirFile, closes the screen and shows the server message;
                    // anything else shows the message and keeps the form open.
                    if(model.getError()==0){                         //添加成功
                        Utils.clearCacheDirFile(AddSettledActivity.this);
                        AddSettledActivity.this.finish();
                        ToastUtil.showSuccessToast(context,model.getMessage());
                    }else {
                        ToastUtil.showinfoToast(context,model.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Back first closes a showing picker, checked in this order, and consumes the key. Only when
     * none of these is showing does the default handling run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击回退时让正在显示的选择器消失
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
            }else if (heightOptions != null && heightOptions.isShowing()) {
                heightOptions.dismiss();
                return true;
            }else if (shoeSizeOptions != null && shoeSizeOptions.isShowing()) {
                shoeSizeOptions.dismiss();
                return true;
            }else if (workYearsOptions != null && workYearsOptions.isShowing()) {
                workYearsOptions.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
