/*
 * Collects the fields of a recruitment notice and posts them to the server. initView reads the
 * stored credentials and company verification state, loads region data from a local cache or the
 * network into a two-level picker, and builds the start and end date pickers. Click handlers open
 * pickers and bottom-sheet dialogs that write the chosen values into the type, provinceId, cityId,
 * sex, startTime and endTime fields. The send button checks those fields and the text inputs, then
 * calls RequestData. On a 401 response it logs in again with the stored phone and password and
 * repeats the post with the new token.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.example.tanxin.aiguiquan.util.TextUtils;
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
 * Implements OnTouchListener only so that the multi-line introduction EditText can scroll its own
 * text inside a scrolling parent.
 */
public class AddNoticeActivity extends BaseActivity implements View.OnTouchListener {


    @BindView(R.id.activity_add_notice)
    RelativeLayout activityAddNotice;
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.ed_contacts)
    EditText edContacts;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_companyName)
    EditText edCompanyName;
    @BindView(R.id.tv_type)
    TextView tvType;
    /**
     * Replaced with a new MoreAdapter each time the type dialog is built in setType.
     */
    private MoreAdapter adapter;
    /**
     * Stays null until setCityData has run, so the tv_city click and onKeyDown both check for null
     * before using it.
     */
    private OptionsPickerView cityOptions;
    private TimePickerView pv_start;
    private TimePickerView pv_end;
    /**
     * These selection fields start as empty strings, and the send handler treats an empty value as
     * "not chosen yet". They hold ids or codes as strings, not display text.
     */
    private String type="";
    private String provinceId = "";
    private String cityId = "";
    private String sex = "";
    private Context context;
    private String startTime = "";
    private String endTime = "";
    String enterpriseName;
    /**
     * Read from preferences in initView. A value of 1 together with a stored enterprise name locks
     * the company name field. It is also sent as the "authentication" form parameter.
     */
    int enteriseState = 0;
    /**
     * Read once in initView. The token goes into the request URL, and phone and psd are used to
     * log in again after a 401 response.
     */
    String token,phone,psd;
    @BindView(R.id.img_attest)
    ImageView imgAttest;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_starttime)
    TextView tvStarttime;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.tv_companyIntroduction)
    TextView tvCompanyIntroduction;
    @BindView(R.id.ed_companyIntroduction)
    EditText edCompanyIntroduction;


    @Override
    protected int setLayout() {
        return R.layout.activity_add_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title bar's left button closes the activity without saving anything.
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        context=this;
        // Every stored value comes from the same "AiGuiQuan" preferences file under its own key.
        token= PreferencesUtil.getString(context,"AiGuiQuan" , "token");
        phone=PreferencesUtil.getString(context,"AiGuiQuan" , "phone");
        psd= PreferencesUtil.getString(context,"AiGuiQuan" , "psd");
        enterpriseName = PreferencesUtil.getString(context, "AiGuiQuan", "enterpriseName");
        enteriseState = PreferencesUtil.getInt(context, "AiGuiQuan", "enteAuthStatus");
        // The company name is filled in and made read-only, with the badge shown, only when a name
        // is stored and the status is exactly 1. Every other status leaves the field empty and
        // editable.
        if (!enterpriseName.isEmpty()&&enteriseState==1) {
            edCompanyName.setText(enterpriseName);
            imgAttest.setVisibility(View.VISIBLE);
            edCompanyName.setEnabled(false);
        } else {
            imgAttest.setVisibility(View.GONE);
            edCompanyName.setEnabled(true);
        }

        // May finish asynchronously when the cache is empty, so cityOptions can still be null when
        // the user first taps the city row.
        QueryCity();

        // Builds both date pickers up front, so the start and end handlers normally find them
        // non-null.
        initTimePicker();
        edCompanyIntroduction.setOnTouchListener(this);//设置触摸监听
        edCompanyIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the untrimmed length on every change. For example, 2001
                // characters switch it to the first colour and 2000 keeps the second. The same
                // 2000 limit blocks sending at the check in the send branch.
                int length = s.length();
                tvCompanyIntroduction.setText(""+length);
                if (length > 2000) {
                    tvCompanyIntroduction.setTextColor(Color.parseColor("#ff596e"));
                }else{
                    tvCompanyIntroduction.setTextColor(Color.parseColor("#b3b3b3"));
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    @OnClick({R.id.tv_type, R.id.btn_send, R.id.tv_city,R.id.tv_sex, R.id.tv_starttime, R.id.tv_endtime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_type:
                setTypeDate();
                break;
            case R.id.tv_city:
                // A failed or still-pending region request leaves cityOptions null, so the user
                // gets a toast instead of a picker.
                if (cityOptions == null) {
                    Toast.makeText(context, "没有获取到地区信息，请退出重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edTitle.getWindowToken(), 0);
                cityOptions.show();
                break;
            case R.id.tv_sex:
                setSexDalog();
                break;
            case R.id.tv_starttime:
                if (pv_start != null){
                    // The tapped TextView is passed as the view that onTimeSelect later casts to
                    // TextView and fills with the chosen date.
                    pv_start.show(view);
                }
                break;
            case R.id.tv_endtime:
                if (pv_end != null){
                    pv_end.show(view);
                }
                break;
            case R.id.btn_send:
                // All text inputs are trimmed, so input made only of spaces counts as empty in the
                // checks below.
                final String title = edTitle.getText().toString().trim();
                final String contacts = edContacts.getText().toString().trim();
                final String mobile = edPhone.getText().toString().trim();
                final String companyName = edCompanyName.getText().toString().trim();
                final String tvIntroduction = edCompanyIntroduction.getText().toString().trim();

                // Nine values are required here, covering five text fields and all picker or
                // dialog selections. The introduction is checked separately further down. Each
                // failed check below shows a warning and breaks out of the switch without sending.
                if (!(title.isEmpty() ||
                        contacts.isEmpty() ||
                        mobile.isEmpty() ||
                        companyName.isEmpty() ||
                        type.isEmpty() ||
                        cityId.isEmpty() ||
                        sex.isEmpty() ||
                        startTime.isEmpty() ||
                        endTime.isEmpty())) {
                    // Only the lower bound of two characters is enforced for the contact name
                    // here.
                    if( contacts.length()<2){
                        ToastUtil.showWarningToast(context,"请输入2-10位用户名");
                        break;
                    }
                    // The title must be at least five characters after trimming.
                    if( title.length()<5){
                        ToastUtil.showWarningToast(context,"请输入5-30位标题");
                        break;
                    }
                    // Rejects an introduction that the project's TextUtils.isNull reports as null.
                    if(TextUtils.isNull(tvIntroduction)){
                        ToastUtil.showWarningToast(context,"请输入工作内容");
                        break;
                    }

                    // The phone number must pass ExpressionUtil.isMobileNO before anything is
                    // sent.
                    if(!ExpressionUtil.isMobileNO(mobile)){
                        ToastUtil.showWarningToast(context,"请输入正确手机号");
                        break;
                    }

                    // Uses the EditText's untrimmed length, the same value the live counter shows.
                    if(edCompanyIntroduction.length()>2000){
                        ToastUtil.showWarningToast(context,"工作经验大于2000字，无法提交");
                        break;
                    }

                    // Passes the current token field. A retry after re-login gets its token
                    // through the callback parameter instead.
                    RequestData(title, contacts, mobile, companyName, startTime, endTime, type, provinceId, cityId, sex,token,phone,psd,tvIntroduction);
                }else {
                    ToastUtil.showErrorToast(context,"请完善用户信息");
                }
                break;

            default:
                break;
        }
    }

    /**
     * All arguments are final because the anonymous callbacks capture them to rebuild the same
     * request on retry.
     */
    private void RequestData(final String title, final String contacts, final String mobile, final String companyName,
                             final String startTime, final String endTime, final String type, final String provinceId,
                             final String cityId, final String sex,final String token,final String phone,final String psd,final String tvIntroduction) {
        Map<String, String> map = new HashMap<>();
        // releaseType is always the constant "3" for notices sent from this screen.
        map.put("releaseType", "3");
        map.put("notificationTitle", title);
        map.put("occClass.occupationId", type);
        map.put("sex", sex);
        map.put("provinceId", provinceId);
        map.put("cityId", cityId);
        map.put("openingDate", startTime);
        map.put("closingDate", endTime);
        map.put("contacts", contacts);
        map.put("mobile", mobile);
        map.put("companyName", companyName);
        // Sent as a decimal string, so a status of 1 becomes "1".
        map.put("authentication", ""+enteriseState);
        map.put("jobDetail", tvIntroduction);
        // The access token travels as a query parameter while the form fields go in the POST body.
        // The request is tagged with this activity.
        OkHttpUtils.post()
                .url("https://www.app.example/v1/api/mobile/notification/addFormalNot?access_token=" + token)
                .params(map)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 // Shows a generic server error with the exception message
                                 // appended.
                                 ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                             }

                             @Override
                             public void onResponse(String response, int id) {
                               // Every response is parsed into a CodeModel. Code 401 is handled
                               // before the error field is looked at.
                               CodeModel Model=GsonUtil.GsonToBean(response,CodeModel.class);
                                // On 401 the stored phone and password are used for a new login.
                                // The listener's onSuccess repeats the whole post with the token
                                // it receives, and onFail shows the failure message.
                                if(Model.getCode()==401){
                                    LoginUtils utils=new LoginUtils();
                                    utils.getcode(context,phone,psd);
                                    utils.setLogin(new LoginUtils.Login() {
                                        @Override
                                        public void onSuccess(String token) {
                                            RequestData(title, contacts, mobile, companyName, startTime, endTime, type, provinceId, cityId, sex,token,phone,psd,tvIntroduction);

                                        }

                                        @Override
                                        public void onFail(String Message) {
                                            ToastUtil.showErrorToast(context,Message);
                                        }
                                    });

                                }else{
                                    // An error value of 0 means success. The activity returns
                                    // RESULT_OK to its caller and closes, and any other value
                                    // shows the server's message while keeping the form open.
                                    if (Model.getError() == 0) {
                                        setResult(RESULT_OK);
                                        finish();
                                        ToastUtil.showSuccessToast(AddNoticeActivity.this,Model.getMessage());
                                    } else {
                                        ToastUtil.showinfoToast(AddNoticeActivity.this, Model.getMessage());
                                    }
                                }


                             }


                         }

                );
    }

    /**
     * Builds two day-precision pickers with identical settings. They differ only in whether a
     * selection is written to startTime or endTime.
     */
    private void initTimePicker() {

        // The current date is the initial selection in both pickers.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar start_Date = Calendar.getInstance();
        // Calendar months are zero-based, so 10 is November. Under Calendar's default lenient
        // handling, day 0 resolves to the last day of the previous month.
        start_Date.set(1970, 0, 0);
        Calendar end_Date = Calendar.getInstance();
        end_Date.set(2050, 10, 5);

        pv_start = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView tv = (TextView) v;
                // Stores the formatted date used for the request and shows it on the tapped row.
                // Setting the text to black replaces the row's earlier text colour.
                startTime = DateUtils.stringToYMD(date);
                tv.setText(startTime);
                tv.setTextColor(getResources().getColor(R.color.black));

            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(start_Date, end_Date)
                .build();

        pv_end = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView tv = (TextView) v;
                // Same handling as the start picker, but the result is written to endTime.
                endTime = DateUtils.stringToYMD(date);
                tv.setText(endTime);
                tv.setTextColor(getResources().getColor(R.color.black));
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
     * Offers three fixed choices, each paired with the code that is sent. For example, picking the
     * third item shows its label and sets sex to "2".
     */
    private void setSexDalog() {

        final ArrayList<MessageEvent> sexlist = new ArrayList<>();
        sexlist.add(new MessageEvent("男", 1));
        sexlist.add(new MessageEvent("女", 0));
        sexlist.add(new MessageEvent("不限", 2));


        // A new dialog and adapter are built on every tap, so no state carries over between
        // openings.
        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dalog_type, null);
        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.recycle);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("请选择性别要求");
        recycle.setLayoutManager(new LinearLayoutManager(this));
        SelectSexAdapter adapter = new SelectSexAdapter(sexlist);
        recycle.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tvSex.setText(sexlist.get(position).message);
                // The numeric code is stored as a string so the send check can use isEmpty on it.
                sex = sexlist.get(position).num + "";
                dialog.dismiss();

            }
        });

        // Cancel only closes the dialog and leaves any earlier choice in place.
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
     * Looks for cached type data in row 1 of AllTypeDao. If none is cached it fetches the
     * classification list, stores the raw JSON and shows the dialog. Otherwise it parses the
     * cached JSON directly, so later taps do not hit the network.
     */
    private void setTypeDate() {
        final AllTypeDao allTypeDao = new AllTypeDao(this);
        final AllType allType = allTypeDao.queryId(1);
        if (allType == null) {
            OkHttpUtils
                    .get()
                    .tag(this)
                    .url("http://www.app.example/mobile/occupation/allClassify")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network error no dialog appears and type stays as it was.
                            ToastUtil.showErrorToast(context, "服务器异常，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            AllClassifyModel model = GsonUtil.GsonToBean(response, AllClassifyModel.class);
                            // The raw response is cached before the dialog is shown, so it is
                            // stored even if building the dialog fails.
                            allTypeDao.addAllType(new AllType(1, response));
                            setType(model.getData());

                        }
                    });
        } else {
            Logger.i("查询成功," + allType.getTypejson());
            AllClassifyModel model = GsonUtil.GsonToBean(allType.getTypejson(), AllClassifyModel.class);
            List<AllClassifyModel.DataBean> list = model.getData();
            setType(list);

        }
    }


    /**
     * Shows the job types in a four-column grid. Choosing an item shows its name and stores its
     * occupation id as the type value.
     */
    private void setType(final List<AllClassifyModel.DataBean> list) {


        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dalog_type, null);
        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.recycle);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("选择职位类别");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recycle.setLayoutManager(gridLayoutManager);
        adapter = new MoreAdapter(list);
        recycle.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog is dismissed before the selection is applied, using the list captured
                // when the dialog was built.
                dialog.dismiss();
                tvType.setText(list.get(position).getTypeName());
                type = list.get(position).getOccupationId() + "";
            }
        });

        // Cancel only closes the dialog and leaves any earlier choice in place.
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
     * Uses the same cache-or-fetch pattern as setTypeDate, with row 1 of AllCityDao. The network
     * request is not tagged.
     */
    private void QueryCity() {
        final AllCityDao citydao = new AllCityDao(this);
        AllCity allcity = citydao.queryAllCity(1);
        if (allcity == null) {
            OkHttpUtils
                    .get()
                    .url("http://www.app.example/mobile/region/location")
                    .build()
                    .execute(new StringCallback() {
                        // The empty error handler leaves cityOptions null, which the tv_city click
                        // turns into a toast.
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            AllCityModel model = GsonUtil.GsonToBean(response,AllCityModel.class);
                            // The raw region JSON is cached before the picker is built, so later
                            // openings of this screen parse it locally.
                            citydao.addAllCity(new AllCity(1,response));
                            setCityData(model);
                        }
                    });
        } else {
            Logger.i("查询成功," + allcity.getCityjson());
            AllCityModel model = GsonUtil.GsonToBean(allcity.getCityjson(),AllCityModel.class);
            setCityData(model);

        }
    }

    /**
     * Copies the region data into two parallel lists: provinces, and for each province at index i,
     * its cities at the same index i. For example, the third province's cities end up in
     * cityoptions2.get(2). This index alignment is what the picker relies on.
     */
    private void setCityData(AllCityModel model) {
        final ArrayList<AllCityModel.DataBean> cityoptions1 = new ArrayList<>();
        final ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> cityoptions2 = new ArrayList<>();

        // An empty data list gives empty lists and a picker with nothing to choose.
        for (int i = 0; i < model.getData().size(); i++) {
            cityoptions1.add(new AllCityModel.DataBean(model.getData().get(i).getRegionId(), model.getData().get(i).getZhName()));
            ArrayList<AllCityModel.DataBean.CityBean> options2ItemsChild=new ArrayList<>();
            for(int j = 0; j<model.getData().get(i).getCity().size(); j++){
                options2ItemsChild.add(new AllCityModel.DataBean.CityBean(model.getData().get(i).getCity().get(j).getRegionId(),model.getData().get(i).getCity().get(j).getZhName()));
            }
            cityoptions2.add(options2ItemsChild);
        }
        setCity(cityoptions1, cityoptions2);
    }

    /**
     * Builds the two-level region picker. A selection indexes both lists with options1, and
     * options3 is ignored because only two levels are set.
     */
    private void setCity(final ArrayList<AllCityModel.DataBean> options1Items,
                         final ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> options2Items) {
        cityOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // For example, province index 2 and city index 0 give the regionId of
                // options1Items[2] and of options2Items[2][0], shown as "province-city".
                provinceId = options1Items.get(options1).getRegionId() + "";
                cityId = options2Items.get(options1).get(option2).getRegionId() + "";
                String tx = options1Items.get(options1).getZhName() + "-" + options2Items.get(options1).get(option2).getZhName();
                tvCity.setText(tx);
            }
        })
                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // Passing two lists gives a linked picker in which the city column follows the selected
        // province.
        cityOptions.setPicker(options1Items, options2Items);
    }





    /**
     * When the region picker is showing, Back closes only the picker and the key is consumed.
     * Otherwise the default handling closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && cityOptions != null && cityOptions.isShowing()) {
            cityOptions.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * While the introduction text can scroll, the parent is told not to intercept touches, so a
     * drag scrolls the text instead of the page. Interception is allowed again on ACTION_UP.
     * Returning false lets the EditText handle the event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (canVerticalScroll(edCompanyIntroduction)) {
            // 触摸view不滚动父ScrollView
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        return false;
    }

    // 判断EditText内容能否在垂直方向滚动
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // When the text height exactly equals the visible height there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }
        // For example, with a text height of 600 and a visible height of 400 the difference is
        // 200, so scrollY 0 gives 0 < 199, which is true. When the text is shorter, say a
        // difference of -100, scrollY 0 makes both tests false.
        return  (scrollY >0 || scrollY < scrollDifference - 1);
    }

}
