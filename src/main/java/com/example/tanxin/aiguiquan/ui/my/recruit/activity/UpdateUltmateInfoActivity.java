/*
 * Edits the basic details of an existing recruitment notice and sends them to the server. The form
 * is filled from a MyRecruitDetailModel passed in the launching intent. The occupation, sex,
 * province and city ids are kept in fields, and pickers and bottom-sheet dialogs can change them.
 * Occupation and region lists come from a local table row with id 1 when it exists; otherwise they
 * come from the network, and the reply JSON is saved in that row. On submit the form is checked
 * and the fields are posted; a 401 reply triggers a fresh login and a resend, while success
 * returns RESULT_OK and closes the screen.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
 * 修改招聘通告基本信息
 */
public class UpdateUltmateInfoActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ed_recruitNum)
    EditText edRecruitNum;
    @BindView(R.id.ed_contacts)
    EditText edContacts;
    @BindView(R.id.ed_phone)
    EditText edPhone;

    /**
     * Set to this activity at the start of initView, so anonymous callbacks and toasts have a
     * context.
     */
    private Context context;
    /**
     * Filled by setData from the intent model; numeric ids are joined with "" to turn them into
     * the string values the request map needs.
     */
    private String notificationId;
    /**
     * Occupation id sent as occClass.occupationId; it starts from the model and is replaced when
     * an item is clicked in the type dialog.
     */
    private String type;
    /**
     * Uses the codes from setData and setSexDalog: "0" female, "1" male, "2" no requirement.
     */
    private String sex;
    /**
     * Province and city ids both start from the model and are overwritten together by the city
     * picker's selection callback.
     */
    private String provinceId;
    private String cityId;
    /**
     * Read from the "AiGuiQuan" preferences in initView; phone and psd are passed to LoginUtils
     * when the server answers 401.
     */
    private String token;
    private String phone;
    private String psd;

    //时间选择器
    private TimePickerView pv_end;
    //城市选择器
    private OptionsPickerView cityOptions;

    @Override
    protected int setLayout() {
        return R.layout.activity_update_ultmate_info;
    }

    /**
     * The title bar handlers are set first, then the stored credentials and the intent model are
     * read. Then the city picker is prepared, and last the date picker is built. QueryCity may
     * finish later, when the region list has to be downloaded.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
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
                // Each value is trimmed, so a field holding only spaces counts as empty.
                String title = edTitle.getText().toString().trim();
                String recruitNum = edRecruitNum.getText().toString().trim();
                String contacts = edContacts.getText().toString().trim();
                String mobile = edPhone.getText().toString().trim();

                // The checks run in a fixed order and stop at the first failure, so only one
                // warning shows. Empty fields come first, then the phone format, then the minimum
                // lengths.
                if (title.isEmpty() || recruitNum.isEmpty() || contacts.isEmpty() || mobile.isEmpty()) {
                    ToastUtil.showWarningToast(context, "请完善用户信息");
                    return;
                }
                if (!ExpressionUtil.isMobileNO(mobile)) {
                    ToastUtil.showWarningToast(context, "请输入正确手机号");
                    return;
                }
                // Only minimum lengths are tested here: a 1-character contact or a 4-character
                // title is refused, while 2 and 5 characters pass.
                if (contacts.length() < 2) {
                    ToastUtil.showWarningToast(context, "请输入2-10位联系人信息");
                    return;
                }
                if (title.length() < 5) {
                    ToastUtil.showWarningToast(context, "请输入5-30位标题");
                    return;
                }
                // Only the text fields and credentials are passed. Type, sex, region ids and the
                // end date are read from fields and views inside RequestData.
                RequestData(notificationId, title, recruitNum, contacts, mobile, token, phone, psd);
            }
        });
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        // Expects a parcelable under the key "model"; setData reads it and its data object
        // directly.
        MyRecruitDetailModel model = getIntent().getParcelableExtra("model");
        setData(model);

        QueryCity();

        //时间选择器
        initTimePicker();
    }


    /**
     * The parameters are final so the response callback can resend exactly the same values after a
     * new login, changing only the token.
     */
    private void RequestData(final String notificationId, final String title, final String recruitNum,
                             final String contacts, final String mobile,
                             final String token, final String phone, final String psd) {
        Map<String, String> map = new HashMap<>();
        map.put("notificationTitle", title);
        map.put("notificationId", notificationId);
        map.put("occClass.occupationId", type);
        map.put("sex", sex);
        map.put("provinceId", provinceId);
        map.put("cityId", cityId);
        map.put("recruitNum", recruitNum);
        // The end date is taken from the label text at send time, in the yyyy-MM-dd-style format
        // written by DateUtils.
        map.put("endTime", tvEndtime.getText().toString().trim());
        map.put("contacts", contacts);
        map.put("mobile", mobile);
        // The access token goes in the query string and the form fields go in the POST body. The
        // request is tagged with this activity.
        OkHttpUtils.post()
                .url("https://www.service.example/v1/api/mobile/notification/reUpgradeBasic?access_token=" + token)
                .params(map)
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                // The 401 code is checked before the error field, so an expired token always leads
                // to a new login rather than a message.
                if (model.getCode() == 401) {
                    // LoginUtils logs in again with the stored phone and password. On success
                    // RequestData runs again with the new token, so any further 401 repeats the
                    // cycle.
                    LoginUtils utils = new LoginUtils();
                    utils.getcode(context, phone, psd);
                    utils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            RequestData(notificationId, title, recruitNum, contacts,
                                    mobile, token, phone, psd);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context, message);
                        }
                    });
                } else if (model.getError() == 0) {
                    ToastUtil.showSuccessToast(context, model.getMessage());
                    // An empty result intent only signals the caller that the notice changed.
                    setResult(RESULT_OK,new Intent());
                    finish();
                } else {
                    // Any other nonzero error shows the server's own message and keeps the form
                    // open.
                    ToastUtil.showinfoToast(context, model.getMessage());
                }
            }
        });
    }

    //显示招聘信息
    private void setData(MyRecruitDetailModel model) {
        // Every id is turned into a string so it can go straight into the request map later.
        notificationId = model.getData().getNotificationId() + "";
        type = model.getData().getOccClass().getOccupationId() + "";
        provinceId = model.getData().getProvinceId() + "";
        cityId = model.getData().getCityId() + "";
        sex = model.getData().getSex();
        edTitle.setText(model.getData().getNotificationTitle());
        tvType.setText(model.getData().getOccClass().getTypeName());
        tvEndtime.setText(DateUtils.formatDate(model.getData().getEndTime()));
        // Only the codes "0", "1" and "2" set a label; any other value leaves the text view as the
        // layout defined it.
        switch (model.getData().getSex()) {
            case "0":
                tvSex.setText("女");
                break;
            case "1":
                tvSex.setText("男");
                break;
            case "2":
                tvSex.setText("不限");
                break;
        }
        // Uses the same "province-city" form that the city picker writes after a selection.
        tvCity.setText(model.getData().getProvinceName() + "-" + model.getData().getCityName());
        // String.valueOf is needed because setText with an int would be taken as a string resource
        // id.
        edRecruitNum.setText(String.valueOf(model.getData().getRecruitNum()));
        edContacts.setText(model.getData().getContacts());
        edPhone.setText(model.getData().getMobile());
    }

    @OnClick({R.id.tv_type, R.id.tv_city, R.id.tv_sex, R.id.tv_endtime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_type:
                //类型点击
                setTypeDate();
                break;
            case R.id.tv_city:
                //城市点击
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard opened by the form fields so it does not cover the wheel
                // picker.
                imm.hideSoftInputFromWindow(edTitle.getWindowToken(), 0);
                //城市数据加载完成前选择器尚未创建，再次加载
                if (cityOptions != null)
                    cityOptions.show();
                else
                    QueryCity();
                break;
            case R.id.tv_sex:
                setSexDalog();
                //性别点击
                break;
            case R.id.tv_endtime:
                // The clicked view is passed to show, and the picker hands it back to
                // onTimeSelect, which writes the chosen date into it.
                if (pv_end != null)
                    pv_end.show(view);
                break;
        }
    }

    //设置性别
    private void setSexDalog() {
        // The list order (male, female, any) fixes the row positions; each num is the code stored
        // in sex.
        final ArrayList<MessageEvent> sexlist = new ArrayList<>();
        sexlist.add(new MessageEvent("男", 1));
        sexlist.add(new MessageEvent("女", 0));
        sexlist.add(new MessageEvent("不限", 2));

        // A new dialog is built on every click, using the same dalog_type layout as the occupation
        // dialog.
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
                // For example, tapping position 2 shows "不限" and sets sex to "2".
                sex = sexlist.get(position).num + "";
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
     * 时间选择器，进行时间选择
     * 并设置分割线的颜色
     */
    private void initTimePicker() {
        //获取当前时间
        Calendar selectedDate = Calendar.getInstance();
        //设置可以选择的时间范围
        Calendar start_Date = Calendar.getInstance();
        // Calendar months start at 0, and day 0 rolls back, so the earliest date is 31 December
        // 1969.
        start_Date.set(1970, 0, 0);
        Calendar end_Date = Calendar.getInstance();
        // Month 10 is November, so the latest selectable date is 5 November 2050.
        end_Date.set(2050, 10, 5);
        pv_end = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The cast works because show(view) is only called with tvEndtime, a TextView.
                TextView tv = (TextView) v;
                tv.setText(DateUtils.stringToYMD(date));
            }
        })//年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "")//设置空字符串以隐藏单位提示   hide label
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))//设置分割线的颜色
                .setContentSize(20)//设置滚轮文字大小
                .setDate(selectedDate)
                .setRangDate(start_Date, end_Date)//起始终止年月日设定
                .build();
    }

    //设置类型
    private void setTypeDate() {
        final AllTypeDao allTypeDao = new AllTypeDao(this);
        // Row id 1 is the single cache slot for the whole occupation list as raw JSON.
        AllType allType = allTypeDao.queryId(1);
        if (allType == null) {
            OkHttpUtils.get()
                    .tag(this)
                    .url("http://www.service.example/mobile/occupation/allClassify")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showErrorToast(context, "服务器异常，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            AllClassifyModel model = GsonUtil.GsonToBean(response, AllClassifyModel.class);
                            // The raw reply is saved before the dialog opens, so later clicks read
                            // the local copy and skip the network.
                            allTypeDao.addAllType(new AllType(1, response));
                            setType(model.getData());
                        }
                    });
        } else {
            Logger.i("查询成功," + allType.getTypejson());
            AllClassifyModel model = GsonUtil.GsonToBean(allType.getTypejson(), AllClassifyModel.class);
            final List<AllClassifyModel.DataBean> list = model.getData();
            setType(list);
        }

    }

    /**
     * Shows the occupations in a four-column grid; a tap closes the dialog, then updates the label
     * and the type id.
     */
    private void setType(final List<AllClassifyModel.DataBean> list) {
        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dalog_type, null);
        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.recycle);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("选择职位类别");
        recycle.setLayoutManager(new GridLayoutManager(this, 4));
        MoreAdapter adapter = new MoreAdapter(list);
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                tvType.setText(list.get(position).getTypeName());
                // The id is read by position from the same list the adapter shows, so label and id
                // always match.
                type = list.get(position).getOccupationId() + "";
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

    private void QueryCity() {
        // Uses the same cache pattern as the occupation list, keyed by row id 1 in the city table.
        final AllCityDao citydao = new AllCityDao(this);
        final AllCity allcity = citydao.queryAllCity(1);
        if (allcity == null) {
            OkHttpUtils.get()
                    .url("http://www.service.example/mobile/region/location")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showErrorToast(context, "服务器异常，请稍后重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    AllCityModel model = GsonUtil.GsonToBean(response, AllCityModel.class);
                    citydao.addAllCity(new AllCity(1, response));
                    // When the list must be downloaded, cityOptions stays null until this reply
                    // arrives; a tap before then calls QueryCity again instead of showing the
                    // picker.
                    setCityData(model);
                }
            });
        } else {
            Logger.i("查询成功," + allcity.getCityjson());
            AllCityModel model = GsonUtil.GsonToBean(allcity.getCityjson(), AllCityModel.class);
            setCityData(model);
        }
    }

    /**
     * Builds two parallel lists: entry i of the first list is a province, and entry i of the
     * second holds that province's cities. Only the region id and Chinese name are copied.
     */
    private void setCityData(AllCityModel model) {
        ArrayList<AllCityModel.DataBean> cityoptions1 = new ArrayList<>();
        ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> cityoptions2 = new ArrayList<>();
        for (int i = 0; i < model.getData().size(); i++) {

            cityoptions1.add(new AllCityModel.DataBean(model.getData().get(i).getRegionId(),
                    model.getData().get(i).getZhName()
            ));
            ArrayList<AllCityModel.DataBean.CityBean> options2ItemsChild = new ArrayList<>();
            for (int j = 0; j < model.getData().get(i).getCity().size(); j++) {
                options2ItemsChild.add(new AllCityModel.DataBean.CityBean(
                        model.getData().get(i).getCity().get(j).getRegionId(),
                        model.getData().get(i).getCity().get(j).getZhName()
                ));
            }
            cityoptions2.add(options2ItemsChild);
        }
        setCity(cityoptions1, cityoptions2);
    }

    private void setCity(final ArrayList<AllCityModel.DataBean> options1Items, final ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> options2Items) {
        // options1 indexes the province list and option2 indexes the cities of that province; the
        // third index is unused. For example, 2 and 0 select the third province and its first
        // city.
        cityOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                provinceId = options1Items.get(options1).getRegionId() + "";
                cityId = options2Items.get(options1).get(option2).getRegionId() + "";
                String tx = options1Items.get(options1).getZhName() + "-" + options2Items.get(options1).get(option2).getZhName();
                tvCity.setText(tx);
            }
        }).setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)//设置滚轮文字大小
                .build();
        // Passing both lists makes a linked two-level wheel, where the city column follows the
        // chosen province.
        cityOptions.setPicker(options1Items, options2Items);//二级选择器
    }
}
