/*
 * Lets the user add or edit one award or representative-work entry made of a date and a name, with
 * a 30-character budget counted on screen. initView reads every value from the launching Intent,
 * fills the form and wires the title bar. The right title-bar action checks the form and calls
 * requestData, which posts to the passed-in url with the token appended. A 401 reply starts a
 * fresh login with stored credentials and retries with the new token, while error 0 returns
 * RESULT_OK and closes the screen. The obtainTime field is shared by the prefill, the date picker
 * and the submit step.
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
 * 添加或修改获奖作品 代表作品
 */
public class AddOrUpdatePaninActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.tv_time_name)
    TextView tvTimeName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ed_explain)
    EditText edExplain;
    @BindView(R.id.tv_length)
    TextView tvLength;
    private Context context;
    // 控件的参数
    private String obtainTime;
    private String settleinId;
    private String explain;
    /**
     * Sent only on update, that is when url's path is not the add path.
     */
    private String outstandId;
    /**
     * Endpoint chosen by the caller; its path decides add versus update in requestData, and the
     * token is appended straight onto its end.
     */
    private String url;
    private TimePickerView pv_birthday;
    /**
     * "1" selects the representative-work labels and any other value the award labels; it is also
     * sent as outstandType when adding.
     */
    private String type;

    @Override
    protected int setLayout() {
        return R.layout.activity_add_or_update_panin;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        explain = getIntent().getStringExtra("explain");
        obtainTime = getIntent().getStringExtra("obtainTime");
        outstandId = getIntent().getStringExtra("outstandId");
        settleinId = getIntent().getStringExtra("settleinId");
        url = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        /**
         * 标题栏的左侧点击事件
         */
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                AddOrUpdatePaninActivity.this.finish();
            }
        });
        /**
         * 标题栏的右侧文字点击
         */
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {
                // 获取输入的内容
                String explain= edExplain.getText().toString().trim();
                // Checks run in order and stop at the first failure, so a missing date is reported
                // even when the text is also empty.
                if (TextUtils.isNull(obtainTime)){// 判断日期
                    ToastUtil.showErrorToast(context,"请输入日期");
                }else if (TextUtils.isNull(explain)){
                    ToastUtil.showErrorToast(context,"请输入内容");
                }else {
                    // Sends the trimmed text just read, not the explain extra; the date comes from
                    // the obtainTime field as prefilled or picked.
                    requestData(explain, obtainTime, MyPreUtil.getToken());
                }
            }
        });
        // 判断是作品代表还是获奖作品
        if (type.equals("1")) {
            tvTimeName.setText("作品时间");
            edExplain.setHint("请填写您的代表作品名称.");
            titlebar.setTitle("添加代表作品");
        } else {
            tvTimeName.setText("获奖时间");
            edExplain.setHint("请填写您所获奖项的名称.");
            titlebar.setTitle("添加获奖作品");
        }
        // 给控件添加数据
        edExplain.setText(explain);
        // Remaining characters out of 30; for example, a 12-character prefill shows 18, and a null
        // explain leaves the box empty and shows 30.
        tvLength.setText(30 - edExplain.getText().length()+"");
        if (!TextUtils.isNull(obtainTime)){
            // The extra must be a decimal number string, or Long.parseLong throws
            // NumberFormatException; from here on obtainTime holds the formatted text, which
            // submit sends unless the picker replaces it.
            obtainTime=DateUtils.formatDate(Long.parseLong(obtainTime));
            tvName.setText(obtainTime);
        }
        /**
         * 输入框监听
         */
        edExplain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Recomputed after every edit, so typing, deleting and pasting all keep the
                // counter in step.
                tvLength.setText(30 - length+"");
            }
        });
        initTimePicker();
    }

    /**
     * 网络请求
     */
    private void requestData(final String explain, final String obtainTime, final String token) {
        Map<String, String> map = new HashMap<>();
        map.put("settlein.settleinId", settleinId);
        map.put("obtainTime", obtainTime);
        map.put("Explain", explain);
        // 添加时传入类型，修改时传入id
        if (Uri.parse(url).getPath().equals("/v1/api/mobile/outstand/addOutstand")){
            map.put("outstandType", type);
        }else {
            map.put("outstandId", outstandId);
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
                // 401 is checked before error, so an expired token leads to a re-login whatever
                // error holds.
                if (model.getCode() == 401) {
                    LoginUtils loginUtils = new LoginUtils();
                    loginUtils.getcode(context, MyPreUtil.getAccount(), MyPreUtil.getPassword());
                    loginUtils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            // Retries with the explain and date captured by this call, swapping in
                            // only the new token; a further 401 repeats the cycle.
                            requestData(explain, obtainTime, token);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context, message);
                        }
                    });
                } else if (model.getError() == 0) {
                    ToastUtil.showSuccessToast(context, model.getMessage());
                    Intent intent = new Intent();
                    // The empty Intent only signals the caller that the entry was saved.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showinfoToast(context, model.getMessage());
                }
            }
        });
    }

    /**
     * 选择时间控件的点击
     */
    @OnClick(R.id.tv_name)
    public void onViewClicked(View view) {
        // Guards a click that arrives before initTimePicker has built the picker.
        if (pv_birthday != null) {
            pv_birthday.show(view);
        }
    }

    /**
     * 选择时间控件
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar start_Date = Calendar.getInstance();
        // Calendar months are zero-based and day 0 rolls back one day, so this becomes 31 August
        // 1970 with the current time of day kept; that is the earliest date offered, and the
        // latest is now.
        start_Date.set(1970, 8, 0);
        Calendar end_Date = Calendar.getInstance();
        pv_birthday = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView textView = (TextView) v;
                // v is the view passed to show, here tvName, so the label and obtainTime change
                // together.
                obtainTime = DateUtils.stringToYMD(date);
                textView.setText(obtainTime);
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
}
