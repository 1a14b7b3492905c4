/*
 * Collects a job seeker's resume in a form and posts it to the server. initView wires the widgets,
 * and the radio groups, date picker, region picker and type dialog write the chosen values into
 * fields. Tapping send copies the text inputs into the same fields, checks them in a fixed order,
 * then uploads the selected photos through OssService. The OssService callback set up in initView
 * passes the upload result to RequeSTData, which posts every field and, on code 401, logs in again
 * and repeats the post with the new token. Region and occupation lists come from a local table
 * under id 1, or are fetched once and stored there.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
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
import com.example.tanxin.aiguiquan.db.bean.AllCity;
import com.example.tanxin.aiguiquan.db.bean.AllType;
import com.example.tanxin.aiguiquan.db.dao.AllCityDao;
import com.example.tanxin.aiguiquan.db.dao.AllTypeDao;
import com.example.tanxin.aiguiquan.ui.my.adapter.GridImageAdapter;
import com.example.tanxin.aiguiquan.ui.notice.adapter.MoreAdapter;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.FullyGridLayoutManager;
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

public class AddResumeActivity extends BaseActivity implements View.OnTouchListener {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_job)
    EditText edJob;
    @BindView(R.id.tv_work)
    TextView tvWork;
    @BindView(R.id.ed_education)
    EditText edEducation;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.rd_group)
    RadioGroup rdGroup;
    @BindView(R.id.rd_group_full)
    RadioGroup rdGroupFull;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    @BindView(R.id.ed_wechat)
    EditText edWechat;
    @BindView(R.id.ed_qq)
    EditText edQq;
    @BindView(R.id.ed_email)
    EditText edEmail;
    @BindView(R.id.ed_remarks)
    EditText edRemarks;

    /**
     * Stays null until region data has loaded, so the tv_city click must check it before showing
     * the picker.
     */
    private OptionsPickerView cityOptions;
    /**
     * The photos picked for the resume detail images; submission needs at least 5, and the picker
     * and adapter cap them at 10.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private GridImageAdapter photoadapter;
    private Context context;
    private OssService ossService;
    /**
     * Form state shared between the widget listeners, the send button and the upload callback. The
     * id_ values stay null until the user picks them, and the send-button check rejects any null
     * one. The text values are copied from the inputs only when send is tapped, so the upload
     * callback posts the text as it was at that moment.
     */
    private String name, id_sex, tv_birthday, id_province, id_city, id_type,
            tv_title, id_fulltime, tv_moblie, id_area, tv_area, tv_province, tv_city, headImg, tvJob, education, tvRemark, tvWechat, tvQq, tvEmail;
    private TimePickerView pv_birthday;
    /**
     * Buffer handed to OssService for the multi-image upload; uploadFiles empties it before each
     * upload.
     */
    private StringBuffer sb;

    @Override
    protected int setLayout() {
        return R.layout.activity_add_resume;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Kept so the anonymous listeners and network callbacks can show toasts and load images.
        context = this;
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        titlebar.setOnTitleBarRightImgListener(new TitleBar.TitleBarRightImgListener() {
            @Override
            public void rightImgClick(View v) {
                // Request code 1000 brings the chosen image back to the case 1000 branch of
                // onActivityResult, which uploads it as the avatar.
                FunctionManager.getSingleImage(AddResumeActivity.this, true, 1, 1, 1000);
            }
        });
        //图片预览
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(manager);
        photoadapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Passes the current selection and the same limit of 10 as setSelectMax, so the
                // picker result lands in the CHOOSE_REQUEST branch of onActivityResult.
                FunctionManager.getMuleImage(AddResumeActivity.this, selectMedia, 10);
            }
        });
        photoadapter.setSelectMax(10);
        recycleView.setAdapter(photoadapter);
        photoadapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Previews the tapped photo among all of selectMedia, starting at the tapped
                // position.
                PictureSelector.create(AddResumeActivity.this).externalPicturePreview(position, selectMedia);
            }
        });
        // The birthday picker is built once here, and the tv_birthday click shows it only if it is
        // not null.
        initTimePicker();

        // Loads region data now, so the picker is usually ready before the user taps the city
        // field.
        setCityData();
        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The server values are "1" for the man button and "0" for the woman button.
                // Nothing is checked at first, so id_sex stays null and blocks submission until
                // the user chooses.
                switch (checkedId) {
                    case R.id.rd_man:
                        id_sex = "1";
                        break;
                    case R.id.rd_women:
                        id_sex = "0";
                        break;
                }

            }
        });
        rdGroupFull.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Work-status values: "1" for rd_quan, "2" for rd_jian, "0" for rd_all. As with
                // sex, no choice leaves id_fulltime null and blocks submission.
                switch (checkedId) {
                    case R.id.rd_quan:
                        id_fulltime = "1";
                        break;
                    case R.id.rd_jian:
                        id_fulltime = "2";
                        break;
                    case R.id.rd_all:
                        id_fulltime = "0";
                        break;
                }
            }
        });
        // The shared onTouch handler lets this multi-line field scroll its own text inside the
        // scrolling page.
        edJob.setOnTouchListener(this);
        edJob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //返回文字长度
                int length = s.length();
                // Live character counter. Above 2000 it turns the warning color, the same limit
                // the send button enforces. For example, 2001 characters shows "2001" in red and
                // blocks submission.
                tvWork.setText(length + "");
                if (length > 2000) {
                    tvWork.setTextColor(Color.parseColor("#ff596e"));
                } else {
                    tvWork.setTextColor(Color.parseColor("#b3b3b3"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edEducation.setOnTouchListener(this);
        edEducation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
//返回文字长度
                int length = s.length();
                // Counter for education history. It turns the warning color above 500, matching
                // the 500-character check on submit.
                tvEducation.setText(length + "");
                if (length > 500) {
                    tvEducation.setTextColor(Color.parseColor("#ff596e"));
                } else {
                    tvEducation.setTextColor(Color.parseColor("#b3b3b3"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edRemarks.setOnTouchListener(this);
        edRemarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
//返回文字长度
                int length = s.length();
                // Counter for remarks. It turns the warning color above 200, matching the
                // 200-character check on submit.
                tvRemarks.setText(length + "");
                if (length > 200) {
                    tvRemarks.setTextColor(Color.parseColor("#ff596e"));
                } else {
                    tvRemarks.setTextColor(Color.parseColor("#b3b3b3"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sb = new StringBuffer();
        // One callback object serves both kinds of upload. The multi-image result triggers the
        // resume post, and the single-image result becomes the avatar.
        ossService = OssService.initOss(context, new OssCallBack() {
                    @Override
                    public void uploadImgSuccess(final String string) {
                        // The string received here becomes detailsImg. The other fields are read
                        // at callback time, so they hold the values copied when send was tapped.
                        RequeSTData(string, name, id_sex, tv_birthday,
                                id_province, id_city, tv_title, id_type,
                                id_fulltime, tv_moblie, id_area, MyPreUtil.getToken(), MyPreUtil.getAccount(), MyPreUtil.getPassword(), tvJob, education, tvRemark, tvWechat, tvQq, tvEmail);
                    }

                    @Override
                    public void uploadSingSuccess(String string) {
                        // headImg must be set before submission, because the send check stops with
                        // "请上传头像" while it is empty.
                        headImg = string;
                        Logger.i(headImg);
                        // runOnUiThread makes the Glide load touch imgBg on the main thread,
                        // whichever thread delivers this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GlideUtils.getInstance().loadImageView(context, headImg, imgBg, R.mipmap.ic_head_load_detail);
                            }
                        });
                    }

                    @Override
                    public void uploadmgFail(String error) {
                        ToastUtil.showErrorToast(context, error);
                    }
                }

        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return a result other than RESULT_OK and are ignored, so the earlier
        // selection stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    //   图片选择结果回调
                    selectMedia = PictureSelector.obtainMultipleResult(data);
                    photoadapter.setList(selectMedia);
                    photoadapter.notifyDataSetChanged();
                    break;
                case 1000:
                    if (data != null) {
                        // Only the first returned item is used, and its compressed path, not its
                        // original path, is uploaded as the avatar.
                        LocalMedia media = PictureSelector.obtainMultipleResult(data).get(0);
                        ossService.uploadImage(media.getCompressPath());
                        Logger.i("path:16842794");
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.btn_send, R.id.tv_type, R.id.tv_birthday, R.id.tv_city})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_type:
                setTypeDate();
                break;
            case R.id.btn_send:
                // The text inputs are trimmed into the shared fields before any check, so spaces
                // alone count as empty.
                name = edName.getText().toString().trim();
                tv_title = edTitle.getText().toString().trim();
                tv_moblie = edPhone.getText().toString().trim();
                tvJob = edJob.getText().toString().trim();
                education = edEducation.getText().toString().trim();
                tvRemark = edRemarks.getText().toString().trim();
                tvWechat = edWechat.getText().toString().trim();
                tvQq = edQq.getText().toString().trim();
                tvEmail = edEmail.getText().toString().trim();
                // The checks run in order and only the first failure is shown. A one-character
                // name such as "A", with every picker already chosen, stops at the name message
                // even if other inputs are also wrong.
                if (TextUtils.isNull(id_sex) ||
                        TextUtils.isNull(tv_birthday) ||
                        TextUtils.isNull(id_province) ||
                        TextUtils.isNull(id_city) ||
                        TextUtils.isNull(id_type) ||
                        TextUtils.isNull(id_fulltime) ||
                        TextUtils.isNull(id_area)) {
                    ToastUtil.showWarningToast(context, "请完善用户信息");
                } else if (name.length() < 2) {
                    ToastUtil.showWarningToast(context, "请输入2-12位用户名");
                } else if (TextUtils.isNull(tvWechat)) {
                    ToastUtil.showWarningToast(context, "请输入微信");
                } else if (TextUtils.isNull((tvQq))) {
                    ToastUtil.showWarningToast(context, "请输入QQ");
                } else if (TextUtils.isNull(tvEmail)) {
                    ToastUtil.showWarningToast(context, "请输入邮箱");
                } else if (tv_title.length() < 5) {
                    ToastUtil.showWarningToast(context, "请输入5-20位标题");
                } else if (!ExpressionUtil.isMobileNO(tv_moblie)) {

                    ToastUtil.showWarningToast(context, "请输入正确手机号");
                } else if (TextUtils.isNull(headImg)) {
                    ToastUtil.showWarningToast(context, "请上传头像");
                } else if (tvJob.length() > 2000) {
                    ToastUtil.showWarningToast(context, "工作经验大于2000字，无法提交");
                } else if (education.length() > 500) {
                    ToastUtil.showWarningToast(context, "教育经历大于500字，无法提交");
                } else if (TextUtils.isNull(tvJob)) {
                    ToastUtil.showWarningToast(context, "请输入工作经验");
                } else if (TextUtils.isNull(education)) {
                    ToastUtil.showWarningToast(context, "请输入教育经历");
                } else if (tvRemark.length() > 200) {
                    ToastUtil.showWarningToast(context, "备注大于200字，无法提交");
                } else if (selectMedia.size() < 5) {
                    ToastUtil.showWarningToast(context, "最少上传5张图片");
                } else {
                    uploadFiles(selectMedia);
                }
                break;
            case R.id.tv_birthday:
                if (pv_birthday != null) {
                    // The clicked view is passed to show, so the picker's select callback gets
                    // tvBirthday back as its view.
                    pv_birthday.show(view);
                }
                break;
            case R.id.tv_city:
                // cityOptions is still null when the region fetch failed or has not finished,
                // because setCity is its only assignment.
                if (cityOptions == null) {
                    Toast.makeText(context, "没有获取到地区信息，请退出重试", Toast.LENGTH_SHORT).show();
                } else {
                    // Hides the keyboard first, so the picker opened from the bottom is not
                    // covered by the soft input.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edName.getWindowToken(), 0);
                    cityOptions.show();
                }
                break;

        }

    }

    private void initTimePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar start_Date = Calendar.getInstance();
        // Calendar is lenient, so day 0 of January is normalized to the last day of the previous
        // month, which becomes the earliest selectable day.
        start_Date.set(1970, 0, 0);
        // The latest selectable day is the current date, so a birthday can never be in the future.
        Calendar end_Date = Calendar.getInstance();
        pv_birthday = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // v is the view given to show(view), which is tvBirthday, so the cast to TextView
                // holds.
                TextView tv = (TextView) v;
                // The formatted date is stored in the field posted as birthday and is also what
                // the user sees.
                tv_birthday = DateUtils.stringToYMD(date);
                tv.setText(tv_birthday);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)//年月日
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(start_Date, end_Date)
                .build();
    }

    //上传简历
    private void RequeSTData(final String detailsImg, final String name, final String id_sex, final String tv_birthday,
                             final String id_province, final String id_city, final String tv_title, final String id_type,
                             final String id_fulltime, final String tv_moblie, final String id_area, final String token, final String phone, final String psd,
                             final String tvJob, final String tvEducation, final String tvRemark, final String tvWechat, final String tvQq, final String tvEmail) {
        // Each argument maps to one form parameter. headPhoto is read from the headImg field, not
        // from an argument, so a retry posts the avatar current at that time.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);//用户名
        params.put("sex", id_sex);//性别
        params.put("birthday", tv_birthday);//出生年月
        params.put("provinceId", id_province);//省Id
        params.put("cityId", id_city);//市Id
        params.put("areaId", id_area);//地区Id
        params.put("resumeTitle", tv_title);//简历标题
        params.put("occClass.occupationId", id_type);//分类Id
        params.put("fullTime", id_fulltime);//工作状态
        params.put("phoneNumber", tv_moblie);//联系电话
        params.put("wechat", tvWechat);//微信
        params.put("qq", tvQq);//QQ
        params.put("email", tvEmail);//邮箱
        params.put("workExperience", tvJob);//工作经验
        params.put("educExperience", tvEducation);//教育经历
        params.put("introduction", tvRemark);//个人介绍
        // releaseType is always sent as "1", whatever the form holds.
        params.put("releaseType", "1");
        params.put("headPhoto", headImg);//头像
        params.put("detailsImg", detailsImg);//图片
        // The access token goes in the URL query string. The tag lets OkHttpUtils cancel requests
        // by this activity.
        OkHttpUtils.post()//
                .params(params).tag(this)//
                .url("https://www.jobboard.example/v1/api/mobile/resume/addResume?access_token=" + token)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures show the exception message after the general
                        // server-error text, and the form stays open.
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                        // Code 401 is tested before the error field. LoginUtils logs in with the
                        // stored account and password, and on success the same post is sent again
                        // with the new token and the same arguments, so a server that keeps
                        // answering 401 leads to another login and another post each time.
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, phone, psd);
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    RequeSTData(detailsImg, name, id_sex, tv_birthday,
                                            id_province, id_city, tv_title, id_type,
                                            id_fulltime, tv_moblie, id_area, token, phone, psd, tvJob, tvEducation, tvRemark, tvWechat, tvQq, tvEmail);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else if (model.getError() == 0) {
                            Utils.clearCacheDirFile(AddResumeActivity.this);
                            setResult(RESULT_OK);
                            finish();
                            ToastUtil.showSuccessToast(context, model.getMessage());
                        } else {
                            ToastUtil.showinfoToast(context, model.getMessage());
                        }
                    }
                });
    }


    /**
     * Empties the shared buffer first, so a second submission does not start from URLs left over
     * from an earlier upload.
     */
    public void uploadFiles(List<LocalMedia> urls) {
        sb.setLength(0);
        // With no photos the post is sent at once with an empty detailsImg string, using the
        // stored token and login details.
        if (urls == null || urls.size() == 0) {
            RequeSTData("", name, id_sex, tv_birthday,
                    id_province, id_city, tv_title, id_type,
                    id_fulltime, tv_moblie, id_area, MyPreUtil.getToken(), MyPreUtil.getAccount(), MyPreUtil.getPassword(), tvJob, education, tvRemark, tvWechat, tvQq, tvEmail);
        } else {
            // Hands the uploader a separate list, so it does not share the list the grid adapter
            // shows.
            List<LocalMedia> photos = new ArrayList<>();
            photos.addAll(urls);
            ossService.uploadMuleImage(photos, sb);
        }
    }

    private void setCityData() {
        // Region JSON is cached as the row with id 1. The first run fetches it from the server and
        // stores the raw response, and later runs parse the stored copy without a network call.
        final AllCityDao citydao = new AllCityDao(this);
        AllCity allcity = citydao.queryAllCity(1);
        if (allcity == null) {
            OkHttpUtils
                    .get()
                    .url("http://www.jobboard.example/mobile/region/location")
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            AllCityModel model = GsonUtil.GsonToBean(response, AllCityModel.class);
                            // The raw response is stored before parsing, so the next launch reads
                            // it from the table instead.
                            citydao.addAllCity(new AllCity(1, response));
                            QueryCity(model);
                        }
                    });
        } else {
            Logger.i("查询成功," + allcity.getCityjson());
            AllCityModel model = GsonUtil.GsonToBean(allcity.getCityjson(), AllCityModel.class);
            QueryCity(model);
        }
    }

    /**
     * Builds three lists that line up by index for the cascading picker. citylist[i] is province
     * i, cityoptions2[i] holds the cities of province i, and cityoptions3[i][j] holds the areas of
     * city j in province i. For example, a province at index 0 with 2 cities, the second of which
     * has 3 areas, gives cityoptions2[0] two entries and cityoptions3[0][1] three.
     */
    private void QueryCity(AllCityModel model) {
        //地区三级联动
        final ArrayList<AllCityModel.DataBean> citylist = new ArrayList<>();//一级省
        final ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> cityoptions2 = new ArrayList<>();//二级市
        final ArrayList<ArrayList<ArrayList<AllCityModel.DataBean.CityBean.AreaBean>>> cityoptions3 = new ArrayList<>();//三级地区
        for (int i = 0; i < model.getData().size(); i++) {
            // 将一级城市名添加到list集合
            citylist.add(new AllCityModel.DataBean(model.getData().get(i).getRegionId(), model.getData().get(i).getZhName()));
            // 创建存储 二级地区 的集合
            ArrayList<AllCityModel.DataBean.CityBean> options2ItemsChild = new ArrayList<>();
            // 创建存储 三级地区列表 的集合
            ArrayList<ArrayList<AllCityModel.DataBean.CityBean.AreaBean>> options3ItemsChild = new ArrayList<>();
            for (int j = 0; j < model.getData().get(i).getCity().size(); j++) {
                // 将二级地区名添加到list集合
                options2ItemsChild.add(new AllCityModel.DataBean.CityBean(model.getData().get(i).getCity().get(j).getRegionId(), model.getData().get(i).getCity().get(j).getZhName()));
                // 创建存储 三级地区 的集合
                ArrayList<AllCityModel.DataBean.CityBean.AreaBean> child3 = new ArrayList<>();
                int s = model.getData().get(i).getCity().get(j).getArea().size();
                for (int k = 0; k < s; k++) {
                    child3.add(new AllCityModel.DataBean.CityBean.AreaBean(model.getData().get(i).getCity().get(j).getArea().get(k).getRegionId(), model.getData().get(i).getCity().get(j).getArea().get(k).getZhName()));
                }
                // The area list is added even when it is empty, so the index j still lines up with
                // the city list.
                options3ItemsChild.add(child3);
            }
            cityoptions3.add(options3ItemsChild);
            cityoptions2.add(options2ItemsChild);

        }
        setCity(citylist, cityoptions2, cityoptions3);
    }

    /**
     * The three lists must line up by index as QueryCity builds them, because the select callback
     * reads all three with the same indices.
     */
    private void setCity(final ArrayList<AllCityModel.DataBean> options1Items, final ArrayList<ArrayList<AllCityModel.DataBean.CityBean>> options2Items, final ArrayList<ArrayList<ArrayList<AllCityModel.DataBean.CityBean.AreaBean>>> options3Items) {
        //地区
        cityOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Region ids are turned into strings for the post. Selecting stores ids for
                // submission and names for display, and fills id_area, which the send check
                // requires.
                id_province = options1Items.get(options1).getRegionId() + "";
                id_city = options2Items.get(options1).get(option2).getRegionId() + "";
                tv_province = options1Items.get(options1).getZhName();
                tv_city = options2Items.get(options1).get(option2).getZhName();
                tv_area = options3Items.get(options1).get(option2).get(options3).getZhName();
                id_area = options3Items.get(options1).get(option2).get(options3).getRegionId() + "";
                // When the province and city names match, the repeated name is dropped. Names "X",
                // "X", "Y" show "X-Y", while "X", "Z", "Y" show "X-Z-Y".
                if (tv_province.equals(tv_city)) {
                    tvCity.setText(tv_city + "-" + tv_area);
                } else {
                    tvCity.setText(tv_province + "-" + tv_city + "-" + tv_area);
                }
            }
        }).setLineSpacingMultiplier(1.6f)
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        cityOptions.setPicker(options1Items, options2Items, options3Items);
    }

    /**
     * Occupation types use the same one-row cache as regions, under id 1 in a separate table, and
     * every tap opens a new selection dialog.
     */
    private void setTypeDate() {
        final AllTypeDao allTypeDao = new AllTypeDao(this);
        AllType allType = allTypeDao.queryId(1);
        if (allType == null) {
            OkHttpUtils
                    .get()
                    .tag(this)
                    .url("http://www.jobboard.example/mobile/occupation/allClassify")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Unlike the region fetch, a failed type fetch tells the user, and no
                            // dialog opens.
                            ToastUtil.showErrorToast(context, "服务器异常，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            AllClassifyModel model = GsonUtil.GsonToBean(response, AllClassifyModel.class);
                            // The raw response is stored first, so the next tap builds the dialog
                            // from the table without a network call.
                            allTypeDao.addAllType(new AllType(1, response));
                            setType(model.getData());
                        }
                    });
        } else {
            Logger.i("查询成功," + allType.getTypejson());
            List<AllClassifyModel.DataBean> list = GsonUtil.GsonToBean(allType.getTypejson(),
                    AllClassifyModel.class).getData();
            setType(list);
        }
    }

    /**
     * Shows the types in a 4-column grid inside a bottom sheet. Picking one closes the sheet,
     * shows its name and stores its occupation id for the post.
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
                // The id is taken from the same list the adapter shows, so position maps to the
                // tapped entry.
                id_type = list.get(position).getOccupationId() + "";
            }
        });
        // The cancel view closes the sheet and leaves any earlier choice unchanged.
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
        boolean flag;
        // Back closes an open region picker instead of leaving the screen; any other key, or back
        // with the picker closed, takes the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && cityOptions != null
                && cityOptions.isShowing()) {
            cityOptions.dismiss();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The parent is asked not to intercept touches while this field can scroll, so a drag
        // scrolls the field's text instead of the page, and the parent gets touches back on
        // ACTION_UP.
        switch (v.getId() /*to get clicked view id**/) {
            case R.id.ed_job:
                if (TextUtils.canVerticalScroll(edJob)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case R.id.ed_education:
                if (TextUtils.canVerticalScroll(edEducation)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case R.id.ed_remarks:
                if (TextUtils.canVerticalScroll(edRemarks)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }

        // Returning false lets the EditText still handle the touch itself, so cursor placement and
        // focus keep working.
        return false;
    }
}
