/*
 * Lets the user add or edit one work, performance or project experience entry with a start month,
 * an end month, a title and a details text with a 200-character budget counted on screen. initView
 * reads all values from the launching Intent, builds both month pickers, labels the form by type
 * and prefills it. The right title-bar action checks the four inputs and calls requestData, which
 * posts them to the given url with the token appended. A 401 reply logs in again with stored
 * credentials and retries, while error 0 returns RESULT_OK and finishes. startDate and endDate are
 * shared by the prefill, the pickers and submit.
 */
package com.example.tanxin.aiguiquan.ui.my.account.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 编辑或者添加工作、演艺或项目经历
 */
public class AddOrUpdateWorkActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    @BindView(R.id.tv_endTime)
    TextView tvEndTime;
    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.tv_length)
    TextView tvLength;
    private Context context;
    // 控件的参数
    String startDate;
    /**
     * Like startDate, holds a year-month string after prefill or picking; submit sends whatever it
     * holds at that moment.
     */
    String endDate;
    String settleinId;
    /**
     * "1", "2" or "3" picks the labels; sent as experienceType only when adding.
     */
    String type;
    /**
     * Prefill for the title box; the title is sent under the companyName key for every type.
     */
    String companyName;
    String details;
    /**
     * Sent only when url's path is not the add path.
     */
    String experienceId;
    String url;
    /**
     * Two separate pickers so each one writes its own field; both are built in initTimePicker at
     * the start of initView.
     */
    private TimePickerView pv_startTime;
    private TimePickerView pv_endTime;

    @Override
    protected int setLayout() {
        return R.layout.activity_add_or_update_work;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        experienceId = getIntent().getStringExtra("experienceId");
        settleinId = getIntent().getStringExtra("settleinId");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        companyName = getIntent().getStringExtra("companyName");
        details = getIntent().getStringExtra("details");
        type = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");
        // 初始化日期
        initTimePicker();
        /**
         * 标题栏的左侧点击事件
         */
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                AddOrUpdateWorkActivity.this.finish();
            }
        });
        /**
         * 标题栏的右侧文字点击
         */
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {
                // 获取输入框的内容
                String content = edContent.getText().toString().trim();
                String title = edTitle.getText().toString().trim();
                // Checks stop at the first failure in this order: start, end, content, title.
                if (TextUtils.isNull(startDate)) {
                    ToastUtil.showErrorToast(context, "请输入开始日期");
                } else if (TextUtils.isNull(endDate)) {
                    ToastUtil.showErrorToast(context, "请输入结束日期");
                } else if (TextUtils.isNull(content)) {
                    ToastUtil.showErrorToast(context, "请输入内容");
                } else if (TextUtils.isNull(title)) {
                    ToastUtil.showErrorToast(context, "请输入标题");
                } else {
                    // Dates come from the fields and the two texts from the inputs trimmed just
                    // above.
                    requestData(startDate, endDate, content, title, MyPreUtil.getToken());
                }
            }
        });
        // A switch on a null String throws, so the Intent must carry "type"; any value other than
        // "1" to "3" leaves the layout's own title and hints.
        switch (type) {
            case "1":// 工作经历
                titlebar.setTitle("工作经验");
                edTitle.setHint("请填写您工作过的公司名称,限30字.");
                edContent.setHint("请填写详细的工作内容.");
                break;
            case "2":// 演艺经历
                titlebar.setTitle("演艺经历");
                edTitle.setHint("请填写您参与的电影名称,限30字.");
                edContent.setHint("请填写您饰演的角色.");
                break;
            case "3":// 项目经历
                titlebar.setTitle("项目经历");
                edTitle.setHint("填写项目名称,限30字.");
                edContent.setHint("请填写项目的详细说明.");
                break;
        }
        // 给控件赋值
        edContent.setText(details);
        edTitle.setText(companyName);
        // Remaining characters out of 200, for the details box only; for example, 150 prefilled
        // characters show 50.
        tvLength.setText(200 - edContent.getText().length() + "");
        if (!TextUtils.isNull(startDate)) {
            // Long.parseLong throws NumberFormatException on non-numeric input; formatDate turns
            // the long into text, then stringToYM is applied to that text, and the result is both
            // shown and later sent.
            startDate = DateUtils.formatDate(Long.parseLong(startDate));
            startDate = DateUtils.stringToYM(startDate);
            tvStartTime.setText(startDate);
        }
        if (!TextUtils.isNull(endDate)) {
            endDate = DateUtils.formatDate(Long.parseLong(endDate));
            endDate = DateUtils.stringToYM(endDate);
            tvEndTime.setText(endDate);
        }
        /**
         * 输入框监听
         */
        edContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Updated after every edit, so the counter tracks typing, deleting and pasting.
                tvLength.setText(200 - length + "");
            }
        });


    }

    /**
     * 网络请求
     */
    private void requestData(final String startDate, final String endDate, final String content,
                             final String title, final String token) {
        Map<String, String> map = new HashMap<>();
        map.put("settlein.settleinId", settleinId);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        // The title input goes out as companyName and the content as Details, whatever the
        // experience type.
        map.put("companyName", title);
        map.put("Details", content);
        // 添加时传入类型，修改时传入id
        if (Uri.parse(url).getPath().equals("/v1/api/mobile/experience/addExperience")) {
            map.put("experienceType", type);
        } else {
            map.put("experienceId", experienceId);
        }
        OkHttpUtils.post()
                .url(url + token).params(map).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                // Checked before error, so an expired token always leads to re-login first.
                if (model.getCode() == 401) {
                    LoginUtils loginUtils = new LoginUtils();
                    loginUtils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                    loginUtils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            // Retries with the values captured by this call, swapping only the
                            // token; another 401 repeats the cycle.
                            requestData(startDate, endDate, content, title, token);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context, message);
                        }
                    });
                } else if (model.getError() == 0) {
                    ToastUtil.showSuccessToast(context, model.getMessage());
                    Intent intent = new Intent();
                    // The empty Intent only tells the caller that the entry was saved.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showinfoToast(context, model.getMessage());
                }

            }
        });
    }

    /**
     * 选择时间控件
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar start_Date = Calendar.getInstance();
        // A zero-based month and day 0 give 31 December 1969, keeping the current time of day, as
        // the earliest selectable month; the latest is now.
        start_Date.set(1970, 0, 0);
        Calendar end_Date = Calendar.getInstance();
        pv_startTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView textView = (TextView) v;
                // Uses the Date overload of stringToYM; v is the view handed to show, so
                // tvStartTime updates along with the field.
                startDate = DateUtils.stringToYM(date);
                textView.setText(startDate);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(start_Date, end_Date)
                .build();
        // Reuses the same default and range Calendars as the start picker.
        pv_endTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                TextView textView = (TextView) v;
                endDate = DateUtils.stringToYM(date);
                textView.setText(endDate);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(this, R.color.xian))
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(start_Date, end_Date)
                .build();
    }

    @OnClick({R.id.tv_startTime, R.id.tv_endTime})
    public void onViewClicked(View view) {
        /**
         * 时间选择器
         */
        switch (view.getId()) {
            case R.id.tv_startTime:
                // Null checks guard a click that arrives before the pickers exist.
                if (pv_startTime != null) {
                    pv_startTime.show(view);
                }
                break;
            case R.id.tv_endTime:
                if (pv_endTime != null) {
                    pv_endTime.show(view);
                }
                break;
        }
    }
}
