/*
 * Lets the user edit an existing job notice and send it back to the server. initView reads the
 * stored credentials, fills the form from the MyRecruitDetailModel passed in the intent, and
 * prepares the province/city picker and the two date pickers. Taps on the selector rows open
 * pickers or bottom sheets, which write into the shared fields type, sex, provinceId and cityId
 * and into the matching text views. The title bar's right action checks the text inputs and posts
 * every field; a 401 reply logs in again and retries with the new token, and success returns
 * RESULT_OK and closes. The category and region lists are kept as raw JSON in local tables under
 * row id 1 and are fetched over HTTP only when that row is missing.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.AllCityModel;
import com.example.tanxin.aiguiquan.data.AllClassifyModel;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.data.MessageEvent;
import com.example.tanxin.aiguiquan.data.MyRecruitDetailModel;
import com.example.tanxin.aiguiquan.db.bean.AllCity;
import com.example.tanxin.aiguiquan.db.bean.AllType;
import com.example.tanxin.aiguiquan.db.dao.AllCityDao;
import com.example.tanxin.aiguiquan.db.dao.AllTypeDao;
import com.example.tanxin.aiguiquan.ui.my.adapter.SelectSexAdapter;
import com.example.tanxin.aiguiquan.ui.notice.adapter.MoreAdapter;
import com.example.tanxin.aiguiquan.util.DateUtils;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Edit screen for one notice; its state lives in the fields below, and every path ends in
 * RequestData.
 */
public class UpdateNoticeInfoActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_starttime)
    TextView tvStarttime;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.ed_companyName)
    EditText edCompanyName;
    @BindView(R.id.ed_contacts)
    EditText edContacts;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.img_attest)
    ImageView imgAttest;
    /**
     * Ids are kept as strings because they are sent as form parameters. setData fills them first
     * and the pickers overwrite them later. token, phone and psd come from preferences.
     */
    private String notificationId,type,sex,provinceId,cityId, state,token,phone,psd;
    /**
     * Both pickers are built once in initTimePicker and stay null until then, which is why
     * onViewClicked checks them before calling show.
     */
    private TimePickerView pv_end, pv_start;
    private Context context;

    @Override
    protected int setLayout() {
        return R.layout.activity_update_notice_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context=this;
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        // Reads the four text inputs, checks them, and only then builds the request; the
        // picker-backed values are read from fields inside RequestData.
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {          //提交修改后的招聘信息

                String title = edTitle.getText().toString().trim();
                String compangname = edCompanyName.getText().toString().trim();
                String contacts = edContacts.getText().toString().trim();
                String mobile = edPhone.getText().toString().trim();


                // Checks run in order and only the first failing one shows a toast. For example,
                // contact "A" with a valid phone number passes the empty and phone checks and gets
                // the contacts warning. Only the lower length bounds are tested here.
                if (title.isEmpty() || compangname.isEmpty() || contacts.isEmpty() || mobile.isEmpty()) {
                    ToastUtil.showWarningToast(context, "请完善用户信息");
                }else if (!ExpressionUtil.isMobileNO(mobile)){
                    ToastUtil.showWarningToast(context, "请输入正确手机号");
                }else if (contacts.length()<2){
                    ToastUtil.showWarningToast(context, "请输入2-10位联系人信息");
                } else if(title.length()<5){
                    ToastUtil.showWarningToast(context, "请输入5-30位标题");
                }else {

                    // Uses the token read from preferences in initView; a 401 reply replaces it
                    // for the retry only.
                    RequestData(notificationId,title,compangname,contacts,mobile, token, phone,  psd);

                }
            }
        });


        // All three values are read from the preferences file "AiGuiQuan". The token goes into the
        // request URL, and phone and psd are needed to log in again after a 401.
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");


        // setData reads this model's data at once, so the activity must be started with a "model"
        // extra.
        MyRecruitDetailModel model=getIntent().getParcelableExtra("model");

        setData(model);    //初始化信息


        // Loaded early so the region picker is usually ready by the first tap. If it is not ready,
        // onViewClicked calls this again.
        QueryCity();   //查询城市信息

        initTimePicker();       //初始化时间控件


    }



    //发送Post请求


    private void RequestData(final String notificationId, final String title, final String compangname, final String contacts, final String mobile, final String token, final String phone, final String psd) {
        // type, sex, provinceId, cityId and state come from fields rather than arguments, so each
        // call, including a retry, sends the latest picker choices. The dates are read back from
        // the text views in whatever format DateUtils wrote into them.
        Map<String ,String>map = new HashMap<>();
        map.put("notificationTitle",title);        //职位标题
        map.put("notificationId",notificationId);              //岗位id
        map.put("occClass.occupationId",type);         //岗位类型
        map.put("sex",sex);                             //性别
        map.put("provinceId",provinceId);              //工作地址省
        map.put("cityId",cityId);                      //工作地址市
        map.put("openingDate",tvStarttime.getText().toString().trim());   //开始日期
        map.put("closingDate",tvEndtime.getText().toString().trim());     //结束日期
        map.put("contacts",contacts);                  //联系人
        map.put("mobile",mobile);                      //联系方式
        map.put("companyName",compangname);            //企业名字
        map.put("authentication",state);             //企业是否认证，1已认证





        // The token travels as the access_token query parameter. tag(this) links the request to
        // this activity.
        OkHttpUtils
                .post()
                .url("https://www.api.example//v1/api/mobile/notification/reFormalBasic?access_token=" + token)
                .params(map)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        ToastUtil.showErrorToast(context,"服务器异常，请稍后重试"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {


                        // The reply is parsed into CodeModel. Code 401 is checked before the error
                        // flag, so an expired token never reaches the success or info branches.
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);

                        // LoginUtils logs in again with the stored phone and password. On success,
                        // RequestData is called again with the same form values and the new token,
                        // so the user does not have to resubmit.
                        if (model.getCode() == 401) {
                            LoginUtils util = new LoginUtils();
                            util.getcode(context, phone, psd);
                            util.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    RequestData(notificationId,title,compangname,contacts,mobile,token,phone,  psd);
                                }

                                @Override
                                public void onFail(String message) {

                                    // A failed login shows its message and leaves the form open
                                    // with its contents intact.
                                    ToastUtil.showErrorToast(context,message);

                                }
                            });


                        } else if (model.getError() == 0) {



                            // An error value of 0 is treated as success: the server message is
                            // shown, an empty result Intent with RESULT_OK is returned to the
                            // caller, and the screen closes.
                            ToastUtil.showSuccessToast(context,model.getMessage());
                            setResult(RESULT_OK,new Intent());
                            finish();

                        }else {
                            // Any other reply shows the server's message as info and keeps the
                            // screen open for correction.
                            ToastUtil.showinfoToast(context,model.getMessage());
                        }
                    }
                });
    }


    /**
     * Copies the loaded notice into the form and into the fields that RequestData sends. Numbers
     * are turned into strings by concatenation with "", for example an id of 12 becomes "12".
     */
    private void setData(MyRecruitDetailModel model) {            //设置原有的信息


        //数据初始化
        notificationId=""+model.getData().getNotificationId();               //岗位id

        edTitle.setText(model.getData().getNotificationTitle());         //岗位标题


        type=""+model.getData().getOccClass().getOccupationId();              //岗位类型
        tvType.setText(model.getData().getOccClass().getTypeName());


        provinceId=""+model.getData().getProvinceId();            //省
        cityId=""+model.getData().getCityId();               //市

        // Shown as "province-city", the same format the region picker writes when the user changes
        // it.
        tvCity.setText(model.getData().getProvinceName()+"-"+model.getData().getCityName());    //岗位地址



        // The raw code is kept as sent by the server. Only "0", "1" and "2" change the label; any
        // other value leaves tvSex as laid out.
        sex = model.getData().getSex();
        //性别转换
        switch (sex){
            case "0":
                tvSex.setText("女");
                break;

            case "1":
                tvSex.setText("男");
                break;

            case "2":
                tvSex.setText("皆可");
                break;
        }
        //开始日期
        tvStarttime.setText(DateUtils.formatDate(model.getData().getOpeningDate()));

        //结束日期
        tvEndtime.setText(DateUtils.formatDate(model.getData().getClosingDate()));



        //公司名
        edCompanyName.setText(model.getData().getCompanyName());

        //联系人
        edContacts.setText(model.getData().getContacts());

        //联系方式
        edPhone.setText(model.getData().getMobile());

        // The authentication value is sent back unchanged in the request.
        state=model.getData().getAuthentication();                //认证状态

        // Only "1" counts as certified: the badge is shown and the company name field is disabled,
        // so the name loaded here is the one posted. Any other value hides the badge and keeps the
        // field editable.
        if (!state.isEmpty()&&state.equals("1")){
            imgAttest.setVisibility(View.VISIBLE);
            edCompanyName.setEnabled(false);
        }else {
            imgAttest.setVisibility(View.GONE);
            edCompanyName.setEnabled(true);
        }

    }

    /**
     * One handler for the five selector rows, dispatched by view id.
     */
    @OnClick({R.id.tv_type, R.id.tv_city, R.id.tv_sex, R.id.tv_starttime, R.id.tv_endtime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_type:           //职位类型

                setTypeDate();

                break;
            case R.id.tv_city:          //地区

                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard, using the title field's window token, before the region
                // picker appears.
                imm.hideSoftInputFromWindow(edTitle.getWindowToken(), 0);
                // cityOptions stays null until setCity has run. If the first load is still pending
                // or failed, this tap starts QueryCity again, which builds the picker without
                // showing it, so a further tap is needed.
                if (cityOptions != null) {
                    cityOptions.show();
                } else {
                    QueryCity();
                }

                break;
            case R.id.tv_sex:           //性别

                setSexDalog();

                break;

            case R.id.tv_starttime:      //开始日期

                // The tapped TextView is passed to show; the picker hands it back as v in
                // onTimeSelect, which writes the chosen date into it.
                if (pv_start != null) {
                    pv_start.show(view);
                }

                break;
            case R.id.tv_endtime:        //结束日期
                if (pv_end != null) {
                    pv_end.show(view);
                }

                break;
        }
    }


    /**
     * 初始化日期选择器
     */
    private void initTimePicker() {                                     //初始化时间选择器


        /** 设置日期选择器*/
        //系统上的时间
        Calendar selectedDate = Calendar.getInstance();

        //设置起始范围
        Calendar start_Date = Calendar.getInstance();
        // Lower bound of the selectable range. Both pickers share the same bounds and start at
        // today's date.
        start_Date.set(1970, 0, 0);         //设置最早时间
        //最晚时间
        Calendar end_Date = Calendar.getInstance();
        // Calendar months are zero-based, so 10 here is November.
        end_Date.set(2050, 10, 5);

        /**
         * 功能描述：选择结束时间
         */
        pv_end = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // The cast holds because onViewClicked only calls show with one of the date
                // TextViews.
                TextView tv = (TextView) v;

                //选择时间返回
                tv.setText(DateUtils.stringToYMD(date));

            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(start_Date, end_Date)
                .build();

        /**
         * 功能描述：选择开始时间
         */
        pv_start = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                TextView tv = (TextView) v;
                tv.setText(DateUtils.stringToYMD(date));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(start_Date, end_Date)
                .build();


    }


    /**
     * 设置性别要求
     **/
    private void setSexDalog() {
        // The num values 1, 0 and 2 are the same codes that setData reads from the server, so a
        // choice here is sent in the same form.
        final ArrayList<MessageEvent> sexlist = new ArrayList<>();
        //数据生成
        sexlist.add(new MessageEvent("男", 1));
        sexlist.add(new MessageEvent("女", 0));
        sexlist.add(new MessageEvent("不限", 2));

        // A new bottom sheet is built on every tap; the item and cancel listeners both close this
        // same instance.
        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(this);


        View view = getLayoutInflater().inflate(R.layout.dalog_type, null);
        RecyclerView recycle = view.findViewById(R.id.recycle);
        TextView t = view.findViewById(R.id.title);
        t.setText("请选择性别要求");


        recycle.setLayoutManager(new LinearLayoutManager(this));

        final SelectSexAdapter adapter = new SelectSexAdapter(sexlist);
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                tvSex.setText(sexlist.get(position).message);
                // Stores the code as a string. Choosing the second row sets sex to "0" and the
                // label to its message.
                sex=""+sexlist.get(position).num;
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
    //选择职位类型
    private void setTypeDate() {
        // The category list is cached as a single row with id 1. A missing row means nothing has
        // been fetched yet, so it goes to the network.
        final AllTypeDao allTypeDao = new AllTypeDao(this);
        AllType allType = allTypeDao.queryId(1);

        if (allType == null) {

            OkHttpUtils.get().tag(this)
                    .url("http://www.api.example/mobile/occupation/allClassify")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showErrorToast(context,"服务器异常，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            AllClassifyModel model = GsonUtil.GsonToBean(response, AllClassifyModel.class);
                            // The raw response is saved before it is shown, so later taps read the
                            // cache and skip the request.
                            allTypeDao.addAllType(new AllType(1, response));

                            setType(model.getData());

                        }
                    });

        } else {
            // Cache hit: the stored JSON is parsed the same way as a fresh response.
            Logger.i("查询成功," + allType.getTypejson());

            AllClassifyModel model = GsonUtil.GsonToBean(allType.getTypejson(), AllClassifyModel.class);
            List<AllClassifyModel.DataBean> list = model.getData();

            setType(list);

        }

    }

    /**
     * Shows the categories in a four-column grid. A tap closes the sheet and updates both the
     * label and the type id sent by RequestData.
     */
    private void setType(final List<AllClassifyModel.DataBean> list) {           //设置职位类型
        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(this);


        View view = getLayoutInflater().inflate(R.layout.dalog_type, null);
        RecyclerView recycle = view.findViewById(R.id.recycle);
        TextView t = view.findViewById(R.id.title);
        t.setText("选择职位类别");


        recycle.setLayoutManager(new GridLayoutManager(this, 4));
        final MoreAdapter adapter = new MoreAdapter(list);
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                dialog.dismiss();

                tvType.setText(list.get(position).getTypeName());
                // The id is taken from the same list position as the label, so the two always
                // match.
                type=""+list.get(position).getOccupationId();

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
     * Built by setCity. onViewClicked and onKeyDown check it for null because it does not exist
     * until the region data has loaded.
     */
    private OptionsPickerView cityOptions;

    /**
     * Same cache-or-fetch pattern as setTypeDate, but against AllCityDao under row id 1. Either
     * way the data ends in setCityData.
     */
    private void QueryCity() {          //查询城市
        final AllCityDao citydao = new AllCityDao(this);
        AllCity allcity = citydao.queryAllCity(1);
        if (allcity == null) {          //没查到设置数据


            OkHttpUtils.get().url("http://www.api.example/mobile/region/location")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showErrorToast(context,"服务器异常，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            AllCityModel model = GsonUtil.GsonToBean(response, AllCityModel.class);
                            // Saves the raw JSON before building the picker, so the next screen
                            // load reads it locally.
                            citydao.addAllCity(new AllCity(1, response));

                            setCityData(model);

                        }
                    });


        } else {     //查询到数据设置数据
            Logger.i("查询成功," + allcity.getCityjson());


            AllCityModel model = GsonUtil.GsonToBean(allcity.getCityjson(), AllCityModel.class);
            setCityData(model);

        }

    }

    /**
     * Builds two parallel lists: index i of cityoptions1 is a province and cityoptions2.get(i)
     * holds its cities. The picker depends on this alignment to map a province position to its
     * city list.
     */
    private void setCityData(AllCityModel model) {
        //初始化数据
        ArrayList<AllCityModel.DataBean> cityoptions1 = new ArrayList<>();
        ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> cityoptions2 = new ArrayList<>();

        for (int i = 0; i < model.getData().size(); i++) {
            cityoptions1.add(new AllCityModel.DataBean(model.getData().get(i).getRegionId(), model.getData().get(i).getZhName()));
            ArrayList<AllCityModel.DataBean.CityBean> options2ItemsChild = new ArrayList<>();
            for (int j = 0; j < model.getData().get(i).getCity().size(); j++) {
                // Only the region id and name are copied for each city, which is all the picker
                // listener reads.
                options2ItemsChild.add(new AllCityModel.DataBean.CityBean(model.getData().get(i).getCity().get(j).getRegionId(), model.getData().get(i).getCity().get(j).getZhName()));
            }
            cityoptions2.add(options2ItemsChild);
        }
        setCity(cityoptions1, cityoptions2);

    }

    /**
     * Builds the two-level picker. The lists are captured by the listener, which turns the
     * selected positions back into ids and names.
     */
    private void setCity(final ArrayList<AllCityModel.DataBean> options1Items, final ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> options2Items) {     //设置省市
        cityOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {        //options1：省，option2：城市，options3：地区
                //返回的分别是三个级别的选中位置


                provinceId =""+ options1Items.get(options1).getRegionId();

                // option2 indexes inside the chosen province's list. For example, options1 = 3 and
                // option2 = 0 pick the first city of the fourth province. options3 is not used
                // because only two levels are set.
                cityId = ""+options2Items.get(options1).get(option2).getRegionId();


                // Builds the label in the same "province-city" form that setData uses.
                String tx = options1Items.get(options1).getZhName() + "-" + options2Items.get(options1).get(option2).getZhName();

                tvCity.setText(tx);
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // Passing two lists gives a two-column picker whose second column follows the first.
        cityOptions.setPicker(options1Items, options2Items);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {            //重写按钮事件
        boolean b;

        // While the region picker is open, Back only closes it and the key is consumed. Otherwise
        // the default handling applies and closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && cityOptions != null && cityOptions.isShowing()) {
            cityOptions.dismiss();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;

    }

}
