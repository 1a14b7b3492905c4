/*
 * Edits one text field, such as a job description, an introduction or a work or education history,
 * and posts it to the endpoint given in the "url" extra. initView reads the title, the current
 * text, the endpoint, a target id and a length limit from the intent. It keeps a live character
 * count that turns red past the limit, and submits from the title bar's right action. RequestData
 * maps the endpoint's path to the right field and id names, and on 401 it logs in again and calls
 * itself with the new token. When the error code is 0 it returns the new text in the "content"
 * extra with RESULT_OK.
 */
package com.example.tanxin.aiguiquan.ui.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UpdateIntroduceActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_introduce)
    EditText edIntroduce;
    @BindView(R.id.tv_nowlines)
    TextView tvNowlines;
    @BindView(R.id.tv_maxlines)
    TextView tvMaxlines;
    private Context context;
    /**
     * Compared with character counts in both the watcher and the submit check.
     */
    private int maxlines;
    String token;
    String title;
    String content;
    String url;
    /**
     * Holds whatever the "id" extra carries, and RequestData sends it as notificationId, resumeId
     * or settleinId depending on the path.
     */
    String notificationId;

    @Override
    protected int setLayout() {
        return R.layout.activity_update_introduce;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        url = getIntent().getStringExtra("url");
        notificationId = getIntent().getStringExtra("id");
        // The "maxlines" extra must be a decimal string, since Integer.parseInt throws on null or
        // non-numeric input.
        maxlines = Integer.parseInt(getIntent().getStringExtra("maxlines"));
        titlebar.setTitle(title);
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View v) {
                // Text is trimmed before the checks, so whitespace-only input counts as empty and
                // the limit applies to the trimmed length. For example, with a limit of 200, 201
                // characters are refused.
                String content = edIntroduce.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtil.showWarningToast(context, "请完善信息");
                } else if (content.length() > maxlines) {
                    ToastUtil.showWarningToast(context, "字数超过限制");
                } else {
                    // The re-login credentials come from MyPreUtil, while the token comes from
                    // PreferencesUtil.
                    RequestData(token, MyPreUtil.getAccount(), MyPreUtil.getPassword(), content);
                }
            }
        });
        tvMaxlines.setText("" + maxlines);
        edIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter uses the untrimmed length. With a limit of 200, 199 characters plus
                // two trailing spaces show 201 in red, yet submitting is still allowed.
                int length = s.length();
                tvNowlines.setText(length + "");
                if (length > maxlines) {
                    tvNowlines.setTextColor(Color.parseColor("#ff596e"));
                } else {
                    tvNowlines.setTextColor(Color.parseColor("#b3b3b3"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Setting the text after the watcher is added makes the counter show the starting length
        // of the existing content.
        edIntroduce.setText(content);
    }

    /**
     * 提交修改后的内容，参数名由接口地址决定
     *
     * @param token
     * @param phone
     * @param psd
     * @param content
     */
    private void RequestData(final String token, final String phone, final String psd, final String content
    ) {
        Map<String, String> map = new HashMap<>();
        // getPath drops the scheme, host and query, so only the path part of the url extra has to
        // match a case.
        switch (Uri.parse(url).getPath()) {
            case "/v1/api/mobile/notification/reJobdescri":
                map.put("jobDetail", content);
                map.put("notificationId", notificationId);
                break;
            case "/v1/api/mobile/notification/reIntro":
                map.put("companyIntroduction", content);
                map.put("notificationId", notificationId);
                break;
            case "/v1/api/mobile/resume/reExper":
                map.put("workExperience", content);
                map.put("resumeId", notificationId);
                break;
            case "/v1/api/mobile/resume/reEdex":
                map.put("educExperience", content);
                map.put("resumeId", notificationId);
                break;
            case "/v1/api/mobile/resume/reIntro":
                map.put("introduction", content);
                map.put("resumeId", notificationId);
                break;
            // reFormalJob and reUpgradeJob take the same jobDetail and notificationId fields as
            // reJobdescri.
            case "/v1/api/mobile/notification/reFormalJob":
                map.put("jobDetail", content);
                map.put("notificationId", notificationId);
                break;
            case "/v1/api/mobile/notification/reUpgradeJob":
                map.put("jobDetail", content);
                map.put("notificationId", notificationId);
                break;
            case "/v1/api/mobile/settlein/reIntro":
                map.put("introduce", content);
                map.put("settleinId", notificationId);
                break;
            // An unmatched path shows a toast, but the request below is still posted with an empty
            // parameter map.
            default:
                ToastUtil.showErrorToast(context, "出现未知错误");
                break;
        }

        // The token is appended straight to the url extra, so that url has to end ready to take
        // the token value.
        OkHttpUtils.post().tag(this).url(url + token).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                int code = model.getCode();
                // A 401 code logs in again with the phone and password passed in, and the
                // listener's onSuccess repeats the same update with the new token.
                if (code == 401) {
                    LoginUtils utils = new LoginUtils();
                    utils.getcode(context, phone, psd);
                    utils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            RequestData(token, phone, psd, content);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context, message);
                        }
                    });
                } else {
                    int error = model.getError();
                    // Error 0 returns the trimmed text in the "content" extra so the caller can
                    // show it without reloading; any other error keeps the screen open and only
                    // shows the server's message.
                    if (error == 0) {
                        ToastUtil.showSuccessToast(context, model.getMessage());
                        Intent intent = new Intent();
                        intent.putExtra("content", content);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showinfoToast(context, model.getMessage());
                    }
                }
            }
        });
    }


}
