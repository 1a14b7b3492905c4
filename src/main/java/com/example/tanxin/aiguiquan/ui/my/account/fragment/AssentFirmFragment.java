/*
 * Shows a company certification screen whose visible panel depends on a status passed in through
 * newInstance, and lets the user fill in and submit the company form. initView reads the stored
 * token, phone and password, picks the panel and builds the two date pickers. onClick routes taps
 * to the image selector, the pickers, submission or re-entry, and onActivityResult stores the
 * chosen image path. The picker callbacks, the checkbox listener and the image result write the
 * shared starttime, endtime, islong and path fields that the submit check reads. Both network
 * calls answer a 401 code by logging in again with the stored phone and password and retrying with
 * the new token.
 */
package com.example.tanxin.aiguiquan.ui.my.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.data.AttestPersonModel;
import com.example.tanxin.aiguiquan.util.AppManager;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.FunctionManager;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.util.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class AssentFirmFragment extends BaseFragment {

    @BindView(R.id.lay_pass)
    RelativeLayout layPass;
    @BindView(R.id.lay_fail)
    RelativeLayout layFail;
    @BindView(R.id.lay_audit)
    RelativeLayout layAudit;
    @BindView(R.id.ed_name_firm)
    EditText edNameFirm;
    @BindView(R.id.tv_name_preson)
    EditText tvNamePreson;
    @BindView(R.id.ed_id)
    EditText edId;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.check_long)
    CheckBox checkLong;
    @BindView(R.id.ed_addres)
    EditText edAddres;
    @BindView(R.id.img_photo)
    ImageView imgPhoto;
    @BindView(R.id.btn_sumbit)
    Button btnSumbit;
    /**
     * Local path of the compressed image picked by the user; it stays empty until onActivityResult
     * sets it, and an empty value blocks submission.
     */
    String path = "";
    @BindView(R.id.lay_notcertified)
    RelativeLayout layNotcertified;
    @BindView(R.id.btn_again)
    Button btnAgain;
    /**
     * Pickers for the end and start dates; initTimePicker creates them, and onClick shows one only
     * when it is non-null.
     */
    private TimePickerView pv_end;
    private TimePickerView pv_staet;
    /**
     * Dates formatted by DateUtils.stringToYMD in the picker callbacks; endtime is reset to null
     * when the long-term box is unchecked.
     */
    String starttime, endtime;
    /**
     * True while the long-term checkbox is checked; it lets submission go ahead without an end
     * date and makes Sumbit send isLong as 1.
     */
    boolean islong;
    /**
     * Token for the request URLs, plus the phone and password used to log in again when the server
     * answers 401.
     */
    String token, phone, psd;

    /**
     * Stores the status under the argument key id; initView reads it back to choose the visible
     * panel, so the fragment must be built here or given the same argument.
     */
    public static AssentFirmFragment newInstance(int authStatus){
        AssentFirmFragment fragment = new AssentFirmFragment();
        Bundle arg = new Bundle();
        arg.putInt("id", authStatus);
        fragment.setArguments(arg);
        return fragment;
    }
    @Override
    public int getContentViewId() {
        return R.layout.fragment_assent_firm;
    }

    @Override
    protected void initView() {
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        // Status 0 shows the not-certified form, 1 the pass panel, 2 the audit panel, and any
        // other value the fail panel; exactly one panel is visible afterward.
        if (getArguments().getInt("id") == 0) {
            layNotcertified.setVisibility(View.VISIBLE);
            layAudit.setVisibility(View.GONE);
            layPass.setVisibility(View.GONE);
            layFail.setVisibility(View.GONE);
        } else if (getArguments().getInt("id") == 1) {
            layNotcertified.setVisibility(View.GONE);
            layAudit.setVisibility(View.GONE);
            layPass.setVisibility(View.VISIBLE);
            layFail.setVisibility(View.GONE);
        } else if (getArguments().getInt("id") == 2) {
            layNotcertified.setVisibility(View.GONE);
            layAudit.setVisibility(View.VISIBLE);
            layPass.setVisibility(View.GONE);
            layFail.setVisibility(View.GONE);
        } else {
            layNotcertified.setVisibility(View.GONE);
            layAudit.setVisibility(View.GONE);
            layPass.setVisibility(View.GONE);
            layFail.setVisibility(View.VISIBLE);
        }
        initTimePicker();
        checkLong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking fills the end field with a fixed label and disables it so its picker
                // cannot be opened; unchecking clears both the label and endtime, so a new end
                // date must be picked before the submit check passes.
                if (isChecked) {
                    tvEnd.setText("长期");
                    tvEnd.setEnabled(false);
                    islong = true;
                } else {
                    tvEnd.setText("");
                    tvEnd.setEnabled(true);
                    islong = false;
                    endtime = null;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the picture selector request are handled; other request codes fall
        // through untouched.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (data != null) {
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, and its compressed file path is what
                    // gets uploaded later.
                    LocalMedia localMedia = selectList.get(0);
                    path = localMedia.getCompressPath();
                    // Shows a preview of the chosen image, with the given mipmap as the
                    // placeholder while it loads.
                    GlideUtils.getInstance().loadImageView(context, path, imgPhoto, R.mipmap.ic_head_load_detail);
                }

                break;
        }
    }

    @OnClick({R.id.img_photo, R.id.btn_sumbit, R.id.btn_again, R.id.tv_start, R.id.tv_end})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_photo:
                FunctionManager.getSingleImage(this, PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.tv_start:
                if (pv_staet != null) {
                    pv_staet.show(view);
                }
                break;
            case R.id.tv_end:
                if (pv_end != null) {
                    pv_end.show(view);
                }
                break;
            //提交
            case R.id.btn_sumbit:
                String namefrie = edNameFirm.getText().toString().trim();
                String namepreson = tvNamePreson.getText().toString().trim();
                String id = edId.getText().toString().trim();
                String address = edAddres.getText().toString().trim();
                // Submission needs every text field, a start date, an end date unless long-term is
                // checked, and a chosen image; the first failed rule shows a message and stops.
                if (namefrie.isEmpty() || namepreson.isEmpty() || id.isEmpty() || TextUtils.isNull(starttime) || (!islong && TextUtils.isNull(endtime))
                        || address.isEmpty() || path.isEmpty()) {
                    Toast.makeText(context, "请完善信息", Toast.LENGTH_SHORT).show();
                }else if(id.length()!=15&&id.length()!=18){
                    Toast.makeText(context, "请输入正确的注册号", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Passes the trimmed values with the shared dates, path and credentials; the
                    // long-term flag is read from the field inside Sumbit.
                    Sumbit(namefrie, namepreson, id, starttime, endtime, address, path, token, phone, psd);
                }
                break;
            //重新录入
            case R.id.btn_again:
                reEnte(token, phone, psd);
                break;
        }
    }

    private void initTimePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar start_Date = Calendar.getInstance();
        start_Date.set(1970, 0, 0);

        //最大时间
        Calendar end_Date = Calendar.getInstance();
        // Calendar months are zero-based, so month 10 here is November.
        end_Date.set(2050, 10, 5);
        //时间选择器
        pv_end = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
            // The view handed to this callback is the one passed to show in onClick, so the tapped
            // end field receives the formatted date.
            TextView tv=(TextView)v;
                endtime = DateUtils.stringToYMD(date);
               tv.setText(endtime);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(context, R.color.xian)).setContentSize(20).setDate(selectedDate).setRangDate(start_Date, end_Date).build();
        //时间选择器
        pv_staet = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Same as the end picker: the tapped start field receives the date and starttime
                // keeps the same string for the submit check.
                TextView tv=(TextView)v;
                starttime = DateUtils.stringToYMD(date);
               tv.setText(starttime);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(context, R.color.xian)).setContentSize(20).setDate(selectedDate).setRangDate(start_Date, end_Date).build();
    }

    /*
        企业重新录入
         */
    private void reEnte(String token, String phone, String psd) {
        // Asks the server to reset the company certification so the form can be filled in again;
        // the token is sent in the query string.
        OkHttpUtils
                .post()
                .url("https://www.app-server.example/v1/api/mobile/member/reEnte?access_token=" + token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AttestPersonModel attestPersonModel = GsonUtil.GsonToBean(response, AttestPersonModel.class);
                        // A 401 code starts a fresh login with the stored phone and password, and
                        // on success the request is repeated with the new token.
                        if (attestPersonModel.getCode() == 401) {
                            LoginUtils login = new LoginUtils();
                            login.getcode(context, phone, psd);
                            login.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    reEnte(token, phone, psd);
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtil.showErrorToast(context, msg);
                                }
                            });
                        } else {
                            // An error value of 0 swaps the fail panel for the empty form; any
                            // other value only shows the server message.
                            if (attestPersonModel.getError() == 0) {
                                layFail.setVisibility(View.GONE);
                                layNotcertified.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showinfoToast(context, attestPersonModel.getMessage());
                            }
                        }
                    }
                });
    }

    /*
    企业提交
     */
    private void Sumbit(String namefrie, String namepreson, String ids, String starttime, String endtime, String address, String path, String token, String phone, String psd) {
        // islongs becomes the isLong form value, and operatingEnd replaces the end date with the
        // fixed label when long-term is set.
        String islongs, operatingEnd;
        if (islong) {
            islongs = "1";
            operatingEnd="长期";
        } else {
            operatingEnd=endtime;
            islongs = "0";
        }
        // The image is sent as a multipart file part named file, alongside the text fields.
        File file = new File(path);
        OkHttpUtils
                .post()
                .url("https://www.app-server.example/v1/api/mobile/member/enterpriseAuth?access_token=" + token)
                .addFile("file", file.getName(), file)
                .addParams("enterpriseName", namefrie)
                .addParams("corporateName", namepreson)
                .addParams("registrationNumber", ids)
                .addParams("operatingStart", starttime)
                .addParams("companySite", address)
                .addParams("isLong", islongs)
                .addParams("operatingEnd", operatingEnd)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                AttestPersonModel attestPersonModel = GsonUtil.GsonToBean(response, AttestPersonModel.class);
                // On 401 the same login-and-retry path as reEnte is used, resubmitting every
                // original argument with the new token.
                if (attestPersonModel.getCode() == 401) {
                    LoginUtils loginUtils = new LoginUtils();
                    loginUtils.getcode(context, phone, psd);
                    loginUtils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            Sumbit(namefrie, namepreson, ids, starttime, endtime, address, path, token, phone, psd);
                        }

                        @Override
                        public void onFail(String msg) {
                            ToastUtil.showErrorToast(context, msg);
                        }
                    });

                } else {
                    // A missing data object only shows the server message and leaves the form on
                    // screen.
                    if (attestPersonModel.getData() == null) {
                        ToastUtil.showinfoToast(context, attestPersonModel.getMessage());
                    } else if (attestPersonModel.getData().getEnteAuthStatus() == 2) {
                        //清除缓存文件
                        Utils.clearCacheDirFile(getActivity());
                        // Status 2 means the submission is now awaiting audit: after the cache
                        // directory is cleared, the form gives way to the audit panel, matching
                        // what initView shows for status 2.
                        ToastUtil.showSuccessToast(context, attestPersonModel.getMessage());
                        layNotcertified.setVisibility(View.GONE);
                        layAudit.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.showinfoToast(context, attestPersonModel.getMessage());
                        // Any other status shows the message and closes the activity that
                        // AppManager tracks as current.
                        AppManager.getInstance().finishActivity();
                    }
                }
            }
        });
    }
}
