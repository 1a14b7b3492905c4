/*
 * Collects the fields of a recruitment notice, uploads its chosen cover image, then posts the
 * notice with the returned image address. Pickers and bottom-sheet dialogs fill shared string
 * fields for category, region, sex and end date, while the text boxes are read only when send is
 * pressed. Sending is a chain: validation, then ossService.uploadImage, whose uploadSingSuccess
 * callback calls RequestData with the uploaded address. Category and region lists come from a
 * local database row keyed 1, with a network fetch that caches the raw JSON on a miss. A 401 reply
 * triggers a login with the stored phone and password, then a retry with the fresh token.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.example.tanxin.aiguiquan.db.bean.AllCity;
import com.example.tanxin.aiguiquan.db.bean.AllType;
import com.example.tanxin.aiguiquan.db.dao.AllCityDao;
import com.example.tanxin.aiguiquan.db.dao.AllTypeDao;
import com.example.tanxin.aiguiquan.ui.my.adapter.SelectSexAdapter;
import com.example.tanxin.aiguiquan.ui.notice.adapter.MoreAdapter;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.FunctionManager;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.util.Utils;
import com.example.tanxin.aiguiquan.util.oss.OssCallBack;
import com.example.tanxin.aiguiquan.util.oss.OssService;
import com.example.tanxin.aiguiquan.widget.MyBottomSheetDialog;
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
 * Acts as its own touch listener so the long description box can scroll inside its parent.
 */
public class AddUltmateNoticeActivity extends BaseActivity implements View.OnTouchListener {


    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ed_recruitNum)
    EditText edRecruitNum;
    @BindView(R.id.ed_contacts)
    EditText edContacts;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.ed_companyIntroduction)
    EditText edCompanyIntroduction;
    @BindView(R.id.tv_companyIntroduction)
    TextView tvCompanyIntroduction;
    private Context context;
    /**
     * Built only in setCity once city data has loaded, so it stays null until QueryCity gets data.
     */
    private OptionsPickerView cityOptions;
    /**
     * Created once in initView; tv_endtime clicks show it only when it is non-null.
     */
    private TimePickerView pv_end;
    /**
     * path, type, provinceId, cityId, sex and endTime start null and are set by the image picker,
     * dialog and wheel callbacks; the others are copied from the text boxes on each send press.
     * All are strings because they go straight into the form parameter map.
     */
    private String path, type, provinceId, cityId, sex, endTime, title, recruitNum, contacts, mobile;
    private OssService ossService;
    /**
     * Credentials are read from preferences once in initView and reused for every request; phone
     * and psd serve only to log in again after a 401.
     */
    private String token;
    private String phone;
    private String psd;
    /**
     * Trimmed description text captured at send time.
     */
    private String tvCompany;


    @Override
    protected int setLayout() {
        return R.layout.activity_add_ultmate_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");

        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });


        titlebar.setOnTitleBarRightImgListener(new TitleBar.TitleBarRightImgListener() {
            @Override
            public void rightImgClick(View v) {
                // Opens the image picker; its result comes back through onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                FunctionManager.getSingleImage(AddUltmateNoticeActivity.this, false, 1, 1);
            }
        });

        // The callback ties the upload to the post: a successful single-image upload goes on to
        // RequestData with the remote address in place of the local path, and a failure shows the
        // error.
        ossService = OssService.initOss(context, new OssCallBack() {
            @Override
            public void uploadImgSuccess(String endpoint) {

            }

            @Override
            public void uploadSingSuccess(String endpoint2) {
                // Passes the uploaded address as the main picture, together with the field values
                // and the stored credentials.
                RequestData(endpoint2, title,
                        type, endTime, provinceId,
                        cityId,
                        sex,
                        recruitNum,
                        contacts, mobile, token, phone, psd, tvCompany);
            }

            @Override
            public void uploadmgFail(String error) {
                ToastUtil.showErrorToast(context, error);
            }
        });


        // Both listeners serve the description box: touch handling lets it scroll, and the watcher
        // drives the live character counter.
        edCompanyIntroduction.setOnTouchListener(this);
        edCompanyIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Example: pasting 2001 characters shows "2001" in the warning color, while 2000
                // shows it grey; only the counter's color changes, and send does not check this
                // length.
                int length = s.length();

                tvCompanyIntroduction.setText(length + "");

                if (length > 2000) {
                    tvCompanyIntroduction.setTextColor(Color.parseColor("#ff596e"));
                } else {
                    tvCompanyIntroduction.setTextColor(Color.parseColor("#b3b3b3"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        // The time picker and city data are prepared up front so the first taps can open them;
        // QueryCity may finish later when it has to fetch from the network.
        initTimePicker();
        QueryCity();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection leaves path unchanged, so an earlier image stays chosen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case PictureConfig.CHOOSE_REQUEST:
                    //图片选择结果回调
                    if (data != null) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // Only the first selected item is used; its compressed path is both
                        // previewed, with a placeholder while loading, and later uploaded.
                        LocalMedia localMedia = selectList.get(0);
                        path = localMedia.getCompressPath();
                        GlideUtils.getInstance().loadImageView(context, path, imgBg, R.mipmap.ic_head_load_detail);
                    }
                    break;
            }
        }
    }


    @OnClick({R.id.tv_type, R.id.btn_send, R.id.tv_city, R.id.tv_sex, R.id.tv_endtime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_type:
                setTypeDate();
                break;
            case R.id.btn_send:
                // The text boxes are read fresh on each press, while the selection fields were set
                // earlier by their pickers.
                title = edTitle.getText().toString().trim();
                recruitNum = edRecruitNum.getText().toString().trim();
                contacts = edContacts.getText().toString().trim();
                mobile = edPhone.getText().toString().trim();
                tvCompany = edCompanyIntroduction.getText().toString().trim();


                // Every required value must pass TextUtils.isNull before any length check runs;
                // the description is not in this group and is checked on its own below.
                if (!TextUtils.isNull(title) && !TextUtils.isNull(recruitNum) && !TextUtils.isNull(contacts)
                        && !TextUtils.isNull(mobile) && !TextUtils.isNull(path)
                        && !TextUtils.isNull(type)
                        && !TextUtils.isNull(endTime)
                        && !TextUtils.isNull(provinceId)
                        && !TextUtils.isNull(cityId)
                        && !TextUtils.isNull(sex)
                        ) {


                    // Example: a four-character title stops here with a warning, and nothing is
                    // uploaded.
                    if (title.length() < 5) {
                        ToastUtil.showWarningToast(context, "请输入5-30位标题");
                        return;
                    }


                    if (contacts.length() < 2) {
                        ToastUtil.showWarningToast(context, "请输入2-10位用户名");
                        return;
                    }


                    if (!ExpressionUtil.isMobileNO(mobile)) {
                        ToastUtil.showWarningToast(this, "请输入正确手机号");
                        return;
                    }

                    if (TextUtils.isNull(tvCompany)) {
                        ToastUtil.showWarningToast(this, "请输入招聘详情");
                        return;
                    }


                    // Only starts the upload; the post itself happens later in uploadSingSuccess,
                    // and a failure arrives in uploadmgFail.
                    ossService.uploadImage(path);
                } else {
                    ToastUtil.showErrorToast(this, "请完善通告信息");
                }


                break;
            case R.id.tv_city:
                // Hides the keyboard before the wheel picker opens; any view token from this
                // window would do, and edTitle's is used.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edTitle.getWindowToken(), 0);

                // the picker only exists once the city data has been loaded; otherwise load it again
                if (cityOptions != null) {
                    cityOptions.show();
                } else {
                    QueryCity();
                }
                break;
            case R.id.tv_sex:
                setSexDalog();
                break;
            case R.id.tv_endtime:
                // The clicked view is passed to show so that onTimeSelect receives tv_endtime back
                // and can write the date into it.
                if (pv_end != null) {
                    pv_end.show(view);
                }
                break;
        }
    }


    /**
     * Parameters are final so the response callback can reuse them to resend the same notice after
     * a 401; token comes in as an argument so the retry can pass the fresh one.
     */
    private void RequestData(final String path, final String title, final String type, final String endTime,
                             final String provinceId,
                             final String cityId,
                             final String sex,
                             final String recruitNum,
                             final String contacts,
                             final String mobile,
                             String token,
                             final String phone,
                             final String psd,
                             final String tvCompanyIntroduction) {

        Map<String, String> map = new HashMap<>();
        // releaseType is fixed at "4" for every notice this screen posts; type carries the
        // occupation id chosen in the category dialog.
        map.put("releaseType", "4");
        map.put("notificationTitle", title);
        map.put("mainPicture", path);
        map.put("occClass.occupationId", type);
        map.put("recruitNum", recruitNum);
        map.put("provinceId", provinceId);
        map.put("cityId", cityId);
        map.put("endTime", endTime);
        map.put("contacts", contacts);
        map.put("mobile", mobile);
        map.put("sex", sex);
        map.put("jobDetail", tvCompanyIntroduction);


        // The token travels as a query parameter while the notice fields go as form parameters;
        // tag(this) groups the request under this activity for tag-based cancellation.
        OkHttpUtils
                .post()
                .url("https://www.appserver.example/v1/api/mobile/notification/addUpgradeNot?access_token=" + token)
                .params(map)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed before any check, and its code field decides
                        // between logging in again and the normal result.
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);


                        // On 401 it logs in with the stored phone and password and, on success,
                        // calls RequestData again with the new token; a failed login only shows
                        // its message.
                        if (model.getCode() == 401) {
                            LoginUtils loginUtils = new LoginUtils();
                            loginUtils.getcode(context, phone, psd);
                            loginUtils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    RequestData(path, title,
                                            type, endTime, provinceId,
                                            cityId,
                                            sex,
                                            recruitNum,
                                            contacts, mobile, token, phone, psd, tvCompanyIntroduction);
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtil.showErrorToast(context, msg);
                                }
                            });

                        } else {

                            // An error value of 0 means success: cached files are cleared,
                            // RESULT_OK tells the caller a notice was added, and the screen closes
                            // before the success toast shows.
                            if (model.getError() == 0) {
                                Utils.clearCacheDirFile(AddUltmateNoticeActivity.this);
                                setResult(RESULT_OK);
                                finish();
                                ToastUtil.showSuccessToast(AddUltmateNoticeActivity.this, model.getMessage());
                            } else {
                                ToastUtil.showinfoToast(AddUltmateNoticeActivity.this, model.getMessage());
                            }
                        }


                    }
                });

    }


    private void setSexDalog() {


        // Each entry pairs the label shown in the list with the number sent as sex: the first
        // sends 1, the second 0, the third 2. Example: tapping the third row sets sex to "2".
        final ArrayList<MessageEvent> sexlist = new ArrayList<>();

        sexlist.add(new MessageEvent("男", 1));
        sexlist.add(new MessageEvent("女", 0));
        sexlist.add(new MessageEvent("不限", 2));


        // The dialog is final so the item listener can dismiss it after a pick; cancel dismisses
        // it without changing sex.
        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dalog_type, null);
        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.recycle);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("请选择性别要求");
        recycle.setLayoutManager(new LinearLayoutManager(this));
        SelectSexAdapter mAdapter = new SelectSexAdapter(sexlist);
        recycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tvSex.setText(sexlist.get(position).message);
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


    private void initTimePicker() {//Dialog 时间选择器

        // The wheels open on today and are limited to the range between startDate and endDate.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, and day 0 rolls back to the last day of the previous
        // month because the default Calendar is lenient.
        startDate.set(1970, 0, 0);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 10, 5);
        pv_end = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // v is the view handed to show, which is tv_endtime, so the cast holds for that
                // call.
                TextView tv = (TextView) v;

                // endTime keeps the same string that is displayed and later sent to the server.
                endTime = DateUtils.stringToYMD(date);
                tv.setText(endTime);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();

    }


    private void setTypeDate() {
        // Occupation categories are cached as raw JSON in a single row with id 1.
        final AllTypeDao allTypeDao = new AllTypeDao(this);
        final AllType allType = allTypeDao.queryId(1);

        // On a cache miss the list is fetched, the whole response is stored under id 1, and the
        // dialog is built from the parsed data; later calls read the cache and skip the network.
        if (allType == null) {

            OkHttpUtils.get().tag(this).url("http://www.appserver.example/mobile/occupation/allClassify").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {

                    final AllClassifyModel model = GsonUtil.GsonToBean(response, AllClassifyModel.class);
                    allTypeDao.addAllType(new AllType(1, response));
                    setType(model.getData());

                }
            });
        } else {
            Logger.i("查询成功," + allType.getTypejson());
            AllClassifyModel allClassifyModel = GsonUtil.GsonToBean(allType.getTypejson(), AllClassifyModel.class);
            List<AllClassifyModel.DataBean> list = allClassifyModel.getData();
            setType(list);
        }


    }

    private void setType(final List<AllClassifyModel.DataBean> list) {

        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dalog_type, null);
        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.recycle);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("选择职位类别");
        // Four categories per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recycle.setLayoutManager(manager);
        MoreAdapter mAdapter = new MoreAdapter(list);
        recycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                dialog.dismiss();
                tvType.setText(list.get(position).getTypeName());
                // The server receives the occupation id, not the displayed name.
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

        // Same caching scheme as setTypeDate, with the region list stored under id 1 of
        // AllCityDao.
        final AllCityDao citydao = new AllCityDao(this);
        AllCity allcity = citydao.queryAllCity(1);

        if (allcity == null) {
            OkHttpUtils.get().url("http://www.appserver.example/mobile/region/location").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    final AllCityModel model = GsonUtil.GsonToBean(response, AllCityModel.class);
                    // The raw response is stored before the picker is built, so the next QueryCity
                    // call reads it locally.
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

    private void setCityData(AllCityModel model) {
        // Builds two parallel lists: cityoptions1 holds provinces, and cityoptions2.get(i) holds
        // the cities of province i, so one index selects both. Example: with provinces A and B,
        // where B has cities B1 and B2, cityoptions2 is [A's cities, [B1, B2]].
        final ArrayList<AllCityModel.DataBean> cityoptions1 = new ArrayList<>();

        final ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> cityoptions2 = new ArrayList<>();
        for (int i = 0; i < model.getData().size(); i++) {
            // Only each region's id and name are copied into the new beans.
            cityoptions1.add(new AllCityModel.DataBean(model.getData().get(i).getRegionId(), model.getData().get(i).getZhName()));


            ArrayList<AllCityModel.DataBean.CityBean> options2ItemsChild = new ArrayList<>();
            for (int j = 0; j < model.getData().get(i).getCity().size(); j++) {
                options2ItemsChild.add(new AllCityModel.DataBean.CityBean(model.getData().get(i).getCity().get(j).getRegionId(), model.getData().get(i).getCity().get(j).getZhName()));
            }
            cityoptions2.add(options2ItemsChild);

        }


        setCity(cityoptions1, cityoptions2);


    }

    private void setCity(final ArrayList<AllCityModel.DataBean> options1Items,
                         final ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> options2Items

    ) {


        // The listener receives wheel positions and uses the first to index both lists. Example:
        // options1 1 and option2 0 pick province B and city B1, giving B's provinceId, B1's cityId
        // and the label "B-B1".
        cityOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                //返回的分别是三个级别的选中位置


                provinceId = options1Items.get(options1).getRegionId() + "";
                cityId = options2Items.get(options1).get(option2).getRegionId() + "";


                String tx = options1Items.get(options1).getZhName()
                        + "-" + options2Items.get(options1).get(option2).getZhName();

                tvCity.setText(tx);
            }
        })

                .setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // Two-level setup: the second wheel shows the city list of whichever province the first
        // wheel is on.
        cityOptions.setPicker(options1Items, options2Items);


    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the description box is registered with this listener, so other ids fall through.
        switch (v.getId()) {

            case R.id.ed_companyIntroduction:
                // While the box can scroll, the parent is asked not to intercept, so drags move
                // the text; on ACTION_UP the request is lifted so the parent handles later
                // gestures normally.
                if (canVerticalScroll(edCompanyIntroduction)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;

        }
        // Returning false lets the EditText still handle the event itself for focus, cursor and
        // its own scrolling.
        return false;
    }


    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {

        // scrollY is how far the text is already scrolled, scrollRange is the full text layout
        // height, and scrollExtent is the visible height inside the compound padding.
        int scrollY = editText.getScrollY();

        int scrollRange = editText.getLayout().getHeight();

        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();

        int scrollDifference = scrollRange - scrollExtent;


        // A zero difference means the text exactly fills the box.
        if (scrollDifference == 0) {

            return false;

        }

        // Example: a layout height of 100 in a box whose inner height is 260 gives a difference of
        // -160, so with scrollY 0 both tests fail and the result is false. With a layout height of
        // 600 in the same box the difference is 340, so scrollY 0 passes the second test and the
        // result is true.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);

    }


}
