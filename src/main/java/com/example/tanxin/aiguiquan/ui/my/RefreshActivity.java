/*
 * Sells a refresh for a notice or a resume. The tag extra picks the package type, the order
 * parameter name and the order endpoint; findPayment loads the packages, and two lists let the
 * user pick a package and a pay channel, updating paymentId and payWay. The pay button posts an
 * order whose reply either launches the WeChat SDK, with the outcome arriving later as a PayEvent,
 * or runs the Alipay PayTask on a worker thread, returning through mHandler. A 401 reply logs in
 * again with the stored phone and psd and repeats the request with the new token.
 */
package com.example.tanxin.aiguiquan.ui.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.data.PackageModel;
import com.example.tanxin.aiguiquan.data.PayAliModel;
import com.example.tanxin.aiguiquan.data.PayEvent;
import com.example.tanxin.aiguiquan.data.PayModel;
import com.example.tanxin.aiguiquan.data.PayWechatModel;
import com.example.tanxin.aiguiquan.ui.my.adapter.PayAdapter;
import com.example.tanxin.aiguiquan.ui.my.adapter.RefreshAdapter;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PayResult;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.widget.DividerItemDecoration;
import com.example.tanxin.aiguiquan.widget.NoScrollLinearLayoutManager;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 刷新 (付费): 选刷新套餐 (N天/次数) 和支付方式后下单, 支付成功后 RESULT_OK.
 * extras: tag "notificat" (通告, id 在 "notificat") 或 "resume" (简历, id 在 "resume").
 * 套餐类型 paymentTypeId: 2 刷新通告, 4 刷新简历 (1/3 为置顶, 5 为下载, 见 TopActivity)
 */
public class RefreshActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.recycle_findpayment)
    RecyclerView recycleFindpayment;
    @BindView(R.id.recycle_pay)
    RecyclerView recyclePay;
    //支付宝支付结果的消息标识
    private static final int SDK_PAY_FLAG = 1;
    private Context context;
    private String tag;
    /**
     * Package type sent to findPayment: "4" for a resume, "2" for a notice.
     */
    private String typeid;
    /**
     * Name of the order parameter that carries baseid: resumeId or notificationId.
     */
    private String idKey;
    /**
     * Id read from the extra whose key equals tag; for example, tag "resume" reads
     * getStringExtra("resume").
     */
    private String baseid;
    /**
     * Order endpoint prefix; pay appends the access token to it.
     */
    private String PAYURL;
    private List<PayModel> paylist = new ArrayList<>();
    /**
     * Stays empty until a package list loads, and onClick refuses to order while it is empty.
     */
    private String paymentId = "";
    /**
     * Starts at "1" to match the Alipay row, which is created already selected.
     */
    private String payWay = "1";//  1 是支付宝  2 是微信
    /**
     * Read once in initView from the AiGuiQuan preferences; phone and psd are used only to log in
     * again after a 401.
     */
    String token;
    String phone;
    String psd;

    @Override
    protected int setLayout() {
        return R.layout.activity_top;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration happens before the tag check, so even the early-exit path is registered and
        // stays paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        context = this;
        titlebar.setTitle("刷新");
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        tag = getIntent().getStringExtra("tag");
        if ("resume".equals(tag)) {
            typeid = "4";
            idKey = "resumeId";
            PAYURL = "http://www.jobportal.example/v1/api/mobile/resume/getRefreshResume?access_token=";
        } else if ("notificat".equals(tag)) {
            typeid = "2";
            idKey = "notificationId";
            PAYURL = "http://www.jobportal.example/v1/api/mobile/notification/getRefreshNotifi?access_token=";
        } else {
            // Any other tag leaves typeid, idKey and PAYURL unset, so the screen closes before
            // anything is loaded.
            ToastUtil.showErrorToast(context, "未知错误");
            finish();
            return;
        }
        baseid = getIntent().getStringExtra(tag);

        NoScrollLinearLayoutManager payManager = new NoScrollLinearLayoutManager(this);
        payManager.setScrollEnabled(false);
        recyclePay.setLayoutManager(payManager);
        // Alipay is listed first and starts selected, which keeps the list in step with payWay's
        // initial value.
        paylist.add(new PayModel("支付宝", R.mipmap.ic_pay_ali, 1, true));
        paylist.add(new PayModel("微信支付", R.mipmap.ic_pay_wechat, 2, false));
        PayAdapter payadapter = new PayAdapter(paylist, context);
        recyclePay.setAdapter(payadapter);
        recyclePay.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));
        // The adapter reports the chosen channel as a string; pay later compares it with "2" to
        // pick WeChat, and any other value goes to Alipay.
        payadapter.setpayWay(new PayAdapter.getpayWay() {
            @Override
            public void onclick(String pos) {
                payWay = pos;
            }
        });

        NoScrollLinearLayoutManager packageManager = new NoScrollLinearLayoutManager(this);
        packageManager.setScrollEnabled(false);
        recycleFindpayment.setLayoutManager(packageManager);
        recycleFindpayment.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        findPayment(token);
    }

    /** 刷新套餐 */
    private void findPayment(String token) {
        // Posts paymenttype.paymentTypeId set to typeid and parses the reply as PackageModel on
        // the callback.
        OkHttpUtils.post()
                .url("http://www.jobportal.example/v1/api/mobile/payment/findPayment?access_token=" + token)
                .tag(this)
                .addParams("paymenttype.paymentTypeId", typeid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PackageModel model = GsonUtil.GsonToBean(response, PackageModel.class);
                        // Code 401 is checked before error, so an expired token leads to a fresh
                        // login that calls findPayment again with the new token instead of showing
                        // a toast.
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, phone, psd);
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    findPayment(token);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else if (model.getError() != 0 || model.getData() == null || model.getData().isEmpty()) {
                            // A nonzero error, missing data or an empty list all leave paymentId
                            // empty, so a later tap on pay only shows the choose-a-package
                            // warning.
                            ToastUtil.showinfoToast(context, model.getMessage());
                        } else {
                            List<PackageModel.DataBean> data = model.getData();
                            // The first package is preselected and its id stored, so paying works
                            // without a tap; for example, a first package with paymentId 7 gives
                            // paymentId "7".
                            data.get(0).setSelected(true);
                            paymentId = "" + data.get(0).getPaymentId();
                            RefreshAdapter refadapter = new RefreshAdapter(data, context, "refresh");
                            recycleFindpayment.setAdapter(refadapter);
                            // Tapping another package overwrites paymentId with the string the
                            // adapter reports.
                            refadapter.setpaymentId(new RefreshAdapter.getpaymentId() {
                                @Override
                                public void onclick(String pos) {
                                    paymentId = pos;
                                }
                            });
                        }
                    }
                });
    }

    @OnClick(R.id.btn_pay)
    public void onClick(View view) {
        // Empty only when no package list has loaded.
        if (paymentId.isEmpty()) {
            ToastUtil.showWarningToast(context, "请选择套餐");
        } else {
            pay(token, paymentId, payWay);
        }
    }

    /** 下单: 支付宝得到订单信息交给 PayTask, 微信得到 PayReq 的参数 */
    private void pay(String token, final String paymentId, final String payWay) {
        // Order parameters; for a resume, for example, paymentId "7", payWay "1" and resumeId set
        // to baseid.
        Map<String, String> map = new HashMap<>();
        map.put("paymentId", paymentId);
        map.put("payWay", payWay);
        map.put(idKey, baseid);
        // paymentId and payWay are final so the 401 retry below can resend the same order.
        OkHttpUtils.post().url(PAYURL + token).params(map).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // Parsed first as CodeModel only to read code and error; the same text is parsed
                // again below into the chosen channel's own model.
                CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                if (model.getCode() == 401) {
                    LoginUtils utils = new LoginUtils();
                    utils.getcode(context, phone, psd);
                    utils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            pay(token, paymentId, payWay);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context, message);
                        }
                    });
                } else if (model.getError() != 0) {
                    ToastUtil.showinfoToast(context, model.getMessage());
                } else if (payWay.equals("2")) {
                    PayWechatModel wechat = GsonUtil.GsonToBean(response, PayWechatModel.class);
                    // The API object is created and registered with the app id before any request
                    // is sent through it.
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                    wxapi.registerApp("YOUR_WECHAT_APP_ID");
                    // Every PayReq field is copied as is from the data of the order reply.
                    PayReq request = new PayReq();
                    request.appId = wechat.getData().getAppid();
                    request.partnerId = wechat.getData().getPartnerid();
                    request.prepayId = wechat.getData().getPrepayid();
                    request.packageValue = wechat.getData().getPackageX();
                    request.nonceStr = wechat.getData().getNoncestr();
                    request.timeStamp = wechat.getData().getTimestamp();
                    request.sign = wechat.getData().getSign();
                    // sendReq returning true only means the request was handed to WeChat; the
                    // payment outcome comes back later through onMessage.
                    if (!wxapi.sendReq(request)) {
                        ToastUtil.showErrorToast(context, "支付失败");
                    }
                } else {
                    // The data string is the order info handed to PayTask.
                    aLiPay(GsonUtil.GsonToBean(response, PayAliModel.class).getData());
                }
            }
        });
    }

    /** 微信支付结果 (WXPayEntryActivity) */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PayEvent info) {
        // Paycode 0 is treated as success, -1 as failure and -2 as cancelled, and any other value
        // is ignored. ThreadMode.MAIN makes the toasts and finish run on the UI thread.
        if (info.getPaycode() == 0) {
            ToastUtil.showSuccessToast(context, "支付成功");
            setResult(RESULT_OK);
            finish();
        } else if (info.getPaycode() == -1) {
            ToastUtil.showErrorToast(context, "支付失败");
        } else if (info.getPaycode() == -2) {
            ToastUtil.showWarningToast(context, "取消支付");
        }
    }

    /** 调用支付宝 (必须异步调用) */
    private void aLiPay(final String payInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts its
        // raw result string to mHandler with what set to SDK_PAY_FLAG.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(RefreshActivity.this).pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and may call finish and show toasts.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ignores any message other than the one aLiPay posts.
            if (msg.what != SDK_PAY_FLAG) {
                return;
            }
            // PayResult extracts the status from the raw result. Status "9000" is handled as
            // success, "8000" as still being confirmed, and every other status as failure.
            String resultStatus = new PayResult((String) msg.obj).getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                // setResult comes before finish so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                ToastUtil.showSuccessToast(context, "支付成功");
            } else if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtil.showinfoToast(context, "支付结果确认中");
            } else {
                ToastUtil.showErrorToast(context, "支付失败");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the start of initView.
        EventBus.getDefault().unregister(this);
    }
}
