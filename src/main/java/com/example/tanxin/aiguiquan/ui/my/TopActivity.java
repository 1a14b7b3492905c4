/*
 * Lets the user buy a package for a resume, a notification or a download, and pay for it with
 * Alipay or WeChat; the "tag" intent extra picks which of the three. initView uses the tag to set
 * the package type id, the target id and the order endpoint. It then builds a fixed two-row
 * payment-method list and calls findPayment to load the packages, and adapter callbacks keep
 * paymentId and payWay current after that. The pay button sends the order through startAliPay or
 * startWechatPay, and each request logs in again and repeats itself when the server answers with
 * code 401. Alipay results arrive through mHandler and PayEvent results through onMessage, and
 * both close the screen with RESULT_OK on success.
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
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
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

public class TopActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.recycle_findpayment)
    RecyclerView recycleFindpayment;
    @BindView(R.id.recycle_pay)
    RecyclerView recyclePay;
    //支付宝支付结果的消息标识
    private static final int SDK_PAY_FLAG = 1;
    private Context context;
    /**
     * Holds "resume", "notificat" or "down", and is read again when building an order so the
     * request carries the matching id parameter.
     */
    private String tag;
    private List<PayModel> paylist = new ArrayList<>();
    private PayAdapter payadapter;
    /**
     * Package type id that findPayment sends as paymenttype.paymentTypeId; it is set only from the
     * tag in initView.
     */
    private String typeid;
    /**
     * Order endpoint chosen in initView. The access token is appended at call time, so each value
     * ends with the access_token query key.
     */
    private String PAYURL ;
    private RefreshAdapter refadapter;
    /**
     * Stays empty until findPayment loads packages, and onClick refuses to pay while it is empty.
     * It is then set to the first package's id and updated by the package adapter's callback.
     */
    private String paymentId =  "";
    /**
     * Starts at "1" to agree with the payment row that initView builds as selected.
     */
    private String payWay = "1";//  1 是支付宝  2 是微信
    String token;
    String phone;
    String psd;
    /**
     * Id of the resume or notification being paid for, read from the intent extra named like the
     * tag. The "down" branch never sets it, so it stays null there.
     */
    private String baseid;

    @Override
    protected int setLayout() {
        return R.layout.activity_top;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration lets onMessage receive PayEvent posts, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        context = this;
        // Callers must pass a "tag" extra, because the equals chain below is called on it
        // directly.
        tag = getIntent().getStringExtra("tag");
        if (tag.equals("resume")) {
            typeid = "3";
            baseid = getIntent().getStringExtra("resume");
            PAYURL = "http://www.jobportal.example/v1/api/mobile/resume/getTopResume?access_token=";
        } else if (tag.equals("notificat")) {
            typeid = "1";
            baseid = getIntent().getStringExtra("notificat");
            PAYURL = "http://www.jobportal.example/v1/api/mobile/notification/getTopNotifi?access_token=";
        } else if (tag.equals("down")) {
            typeid = "5";
            // Only the download case changes the title; the other cases keep the layout's title.
            titlebar.setTitle("下载");
            PAYURL = "http://www.jobportal.example/v1/api/mobile/account/payDownload?access_token=";
        }else {
            // An unknown tag only shows a toast, so typeid and PAYURL stay null and the screen
            // still goes on loading.
            ToastUtil.showErrorToast(context,"未知错误");
        }
        NoScrollLinearLayoutManager linearLayoutManager = new NoScrollLinearLayoutManager(this);
        linearLayoutManager.setScrollEnabled(false);

        recyclePay.setLayoutManager(linearLayoutManager);
        // The third argument uses the same 1 and 2 codes as payWay, and only this first row is
        // built with true, in line with payWay's default.
        paylist.add(new PayModel("支付宝", R.mipmap.ic_pay_ali, 1, true));
        paylist.add(new PayModel("微信支付", R.mipmap.ic_pay_wechat, 2, false));
        payadapter = new PayAdapter(paylist, context);

        recyclePay.setAdapter(payadapter);
        recyclePay.addItemDecoration(new DividerItemDecoration(this,LinearLayout.VERTICAL));
        // Stores the way code the payment adapter reports, and onClick dispatches on that string.
        payadapter.setpayWay(new PayAdapter.getpayWay() {
            @Override
            public void onclick(String pos) {
                payWay = pos;
            }
        });

        NoScrollLinearLayoutManager linearLayoutManager1 = new NoScrollLinearLayoutManager(this);
        linearLayoutManager1.setScrollEnabled(false);
        recycleFindpayment.setLayoutManager(linearLayoutManager1);
        recycleFindpayment.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));
        // The token authorises every request, while phone and psd are kept so the 401 handlers can
        // log in again.
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        findPayment(token, phone, psd);

    }

    /**
     * Posts typeid with the given token and fills recycleFindpayment with the returned packages.
     * On 401 it calls itself again with the token returned by the new login, so the token
     * parameter can differ from the field.
     */
    private void findPayment(final String token, final String phone, final String psd) {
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

                        // The body is parsed as a PackageModel before the code is read, and a 401
                        // code is handled before the data is looked at.
                        PackageModel model = GsonUtil.GsonToBean(response, PackageModel.class);
                        int code = model.getCode();
                        // A 401 code means the token was rejected: getcode logs in with the stored
                        // phone and password, and the listener's onSuccess repeats this request
                        // with the token it receives.
                        if (code == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, phone, psd);
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    findPayment(token, phone, psd);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else {
                            List<PackageModel.DataBean> data = model.getData();
                            // A missing or empty package list leaves paymentId empty, so the pay
                            // button keeps warning that no package is chosen.
                            if (data == null || data.isEmpty()) {
                                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试");
                                return;
                            }
                            // Selects the first package both in the list model and in paymentId,
                            // so paying works without a tap. For example, a first package with id
                            // 12 gives paymentId "12".
                            data.get(0).setSelected(true);
                            paymentId = ""+data.get(0).getPaymentId();
                            refadapter = new RefreshAdapter(data, context, "top");
                            recycleFindpayment.setAdapter(refadapter);
                            // Each later tap in the package list replaces paymentId with the id
                            // string the adapter passes back.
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
        // The package is checked before the payment way, so with nothing loaded the package
        // warning wins.
        if (paymentId.isEmpty()) {
            ToastUtil.showWarningToast(context, "请选择套餐");
        } else if (payWay.isEmpty()) {
            ToastUtil.showWarningToast(context, "请选择支付方式");
        } else {

            // Only "1" and "2" start a payment, and the stored token, phone, psd and baseid fields
            // are passed on together with the selection.
            if (payWay.equals("1")) {
                startAliPay(token, phone, psd, baseid,paymentId, payWay);
            } else if (payWay.equals("2")) {
                startWechatPay(token, phone, psd, baseid,paymentId, payWay);
            } else {
                ToastUtil.showErrorToast(context, "未知错误");
            }
        }

    }

    /***
     * 支付宝及微信支付的相关回调监听
     *
     * @param info
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PayEvent info) {
        // The annotation has EventBus deliver this on the main thread, so it can show toasts and
        // finish. Code 0 sets RESULT_OK and closes the screen, -1 and -2 only toast and leave it
        // open for another try, and any other code is ignored.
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

    /***
     * 支付宝支付
     *
     * @param token
     * @param phone
     * @param psd
     * @param baseid
     * @param paymentId 套餐ID
     * @param payWay    1 阿里 2 微信
     */
    private void startAliPay(final String token, final String phone, final String psd, final String baseid,
                             final String paymentId, final String payWay) {

        // Both order requests send paymentId and payWay. resumeId or notificationId is added only
        // for those two tags, so "down" sends just the first two.
        Map<String, String> map = new HashMap<>();
        map.put("paymentId", paymentId);
        map.put("payWay", payWay);
        if (tag.equals("resume")) {
            map.put("resumeId", baseid);
        } else if (tag.equals("notificat")) {
            map.put("notificationId", baseid);
        }else if (tag.equals("down")){

        }else{
            // An unknown tag toasts here, but the request below is still sent.
            ToastUtil.showErrorToast(context,"未知错误");
        }

        // PAYURL + token only works because each PAYURL value ends with the access_token key.
        OkHttpUtils.post().url(PAYURL + token).params(map).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // For Alipay, data is a single string that is passed unchanged to the SDK as the
                // order info.
                PayAliModel model = GsonUtil.GsonToBean(response, PayAliModel.class);
                int code = model.getCode();
                if (code == 401) {
                    LoginUtils utils = new LoginUtils();
                    utils.getcode(context, phone, psd);
                    utils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            // A fresh login repeats the whole order request with the same package
                            // and way, and only the token changes.
                            startAliPay(token, phone, psd, baseid, paymentId, payWay);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context, message);
                        }
                    });
                } else {
                    String info = model.getData();
                    // Empty order info means no order was made, so the server's message is shown
                    // instead of opening Alipay.
                    if (TextUtils.isEmpty(info)) {
                        ToastUtil.showinfoToast(context, model.getMessage());
                        return;
                    }
                    aLiPay(info);
                }
            }
        });
    }

    /***
     * 微信支付
     *
     * @param token
     * @param phone
     * @param psd
     * @param baseid
     * @param paymentId 套餐ID
     * @param payWay    1 阿里 2 微信
     */
    private void startWechatPay(final String token, final String phone, final String psd, final String baseid,
                                final String paymentId, final String payWay) {
        // Builds the same request as startAliPay; only the response type and its handling differ.
        Map<String, String> map = new HashMap<>();
        map.put("paymentId", paymentId);
        map.put("payWay", payWay);
        if (tag.equals("resume")) {
            map.put("resumeId", baseid);
        } else if (tag.equals("notificat")) {
            map.put("notificationId", baseid);
        }else if (tag.equals("down")){

        }else{
            ToastUtil.showErrorToast(context,"未知错误");
        }

        OkHttpUtils.post().url(PAYURL + token).params(map).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                PayWechatModel model = GsonUtil.GsonToBean(response, PayWechatModel.class);
                int code = model.getCode();
                if (code == 401) {
                    LoginUtils utils = new LoginUtils();
                    utils.getcode(context, phone, psd);
                    utils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            startWechatPay(token, phone, psd, baseid, paymentId, payWay);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context, message);
                        }
                    });
                } else {
                    // Without a data object there is no prepay order, so the server's message is
                    // shown and WeChat is not opened.
                    if (model.getData() == null) {
                        ToastUtil.showinfoToast(context, model.getMessage());
                        return;
                    }
                    // The same app id is used to create the API object and to register it before
                    // the request is sent.
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");//第二个参数是指你应用在微信开放平台上的AppID
                    wxapi.registerApp("YOUR_WECHAT_APP_ID");
                    PayReq request = new PayReq();
                    // Every PayReq field, sign included, is copied unchanged from the server's
                    // response, so the app computes none of them.
                    request.appId = model.getData().getAppid();
                    request.partnerId = model.getData().getPartnerid();
                    request.prepayId = model.getData().getPrepayid();
                    request.packageValue = model.getData().getPackageX();
                    request.nonceStr = model.getData().getNoncestr();
                    request.timeStamp = model.getData().getTimestamp();
                    request.sign = model.getData().getSign();
                    // sendReq only hands the request off and gives no payment result back to this
                    // method.
                    wxapi.sendReq(request);
                }
            }
        });
    }

    /***
     * 调用支付宝支付
     *
     * @param payInfo  服务器返回的支付宝订单信息
     */
    private void aLiPay(final String payInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and its
        // result string is passed back through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(TopActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                // SDK_PAY_FLAG lets handleMessage tell this result apart, and msg.obj carries the
                // raw result string that PayResult parses.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string, and only its resultStatus decides the
                    // outcome below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success sets RESULT_OK and finishes, which matches what onMessage does
                        // for code 0.
                        setResult(RESULT_OK);
                        finish();
                        ToastUtil.showSuccessToast(context, "支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status "8000" only shows a toast saying the result is being confirmed,
                        // and leaves the screen open without setting a result.
                        ToastUtil.showinfoToast(context, "支付结果确认中");
                    } else {
                        // Any other status, including a null one, shows the failure toast and
                        // leaves the screen open.
                        ToastUtil.showErrorToast(context, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so EventBus stops delivering PayEvent posts to
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
