/*
 * Signs a user in after a token is obtained and prepares the app for that account, as the shared
 * base for the login screens. getinfo posts the token to the member-information endpoint. A 401
 * reply fetches a new token through LoginUtils and calls getinfo again. A success reply logs in to
 * the chat client with the MD5 of the plain password, then stores the profile in MyPreUtil, seeds
 * the phrase book and posts events. The progress dialog is shared across every stage of one
 * attempt, and subclasses decide what happens at the end through finishLogin.
 */
package com.example.tanxin.aiguiquan.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.IsLoginEvent;
import com.example.tanxin.aiguiquan.data.MyInfoModel;
import com.example.tanxin.aiguiquan.ui.message.DemoHelper;
import com.example.tanxin.aiguiquan.ui.message.db.DemoDBManager;
import com.example.tanxin.aiguiquan.ui.message.db.PhrasebookBean;
import com.example.tanxin.aiguiquan.ui.message.db.PhrasebookDao;
import com.example.tanxin.aiguiquan.ui.message.utils.UserInfoCacheSvc;
import com.example.tanxin.aiguiquan.ui.my.MyFragmentData;
import com.example.tanxin.aiguiquan.util.ChatUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.MD5Util;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面公共activity
 */
public abstract class LoginBaseActivity extends BaseActivity {

    /**
     * Assigned only in onCreate, so getinfo and the callbacks below depend on onCreate having run
     * first.
     */
    public Context context;
    /**
     * A single dialog reused across every getinfo call, including the recursive retry after a 401.
     * Each stage only rewrites its message.
     */
    public ProgressDialog dialog;
    private PhrasebookDao phrasebookDao;
    //记录密码可视化状态
    protected boolean isShowPsd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the next two lines, because the dialog and the DAO are both built
        // from this context.
        context = this;
        dialog = new ProgressDialog(context);
        phrasebookDao = new PhrasebookDao(context);

    }

    /**
     * @param token 获取用户信息
     */
    public void getinfo(final String token, final String num, final String psd, final String RSApsd) {


        // Shown here and dismissed only on the error branches or after a full chat login. A 401
        // retry re-enters here and calls show on the same dialog again.
        dialog.setMessage("正在登录...");
        dialog.show();

        // The token travels as the access_token query parameter of an otherwise empty POST.
        OkHttpUtils.post()
                .url("https://www.portal.example/v1/api/mobile/member/basicInformation?access_token=" + token)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtil.showErrorToast(context, "登录失败：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed before any branch. A body that does not parse to a
                        // MyInfoModel leaves nothing for the checks below to read.
                        final MyInfoModel model = GsonUtil.GsonToBean(response, MyInfoModel.class);
                        // The 401 code is checked before the error field. An expired or missing
                        // token therefore takes the retry path even if error would also be
                        // non-zero.
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            // Requests a fresh token using the account and the RSA-encrypted
                            // password, not the plain one.
                            utils.getcode(context, num, RSApsd);
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    // Recursion with the new token, keeping num, psd and RSApsd
                                    // unchanged. If every new token also yields 401, this keeps
                                    // looping.
                                    getinfo(token, num, psd, RSApsd);

                                }

                                @Override
                                public void onFail(final String message) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Failures from LoginUtils are moved onto the UI
                                            // thread before the dialog and toast are touched.
                                            dialog.dismiss();
                                            ToastUtil.showErrorToast(context, message);
                                        }
                                    });
                                }
                            });
                        } else {
                            dialog.setMessage("正在获取用户信息...");
                            Logger.i(response);
                            // An error value of 0 is the only success case; any other value falls
                            // to the account/password message at the bottom.
                            if (model.getError() == 0) {
                                MobclickAgent.onProfileSignIn(num);
                                // Concatenating with an empty string turns the id into text, e.g.
                                // 1234 becomes "1234". That text is then reused for the push alias
                                // and for the stored member id.
                                final String memberId = "" + model.getData().getUserInfo().getMemberId();
                                Logger.i(memberId);
                                MiPushClient.setAlias(context, memberId, null);
                                MyPreUtil.setMemberId(memberId);
                                // Copies the token into the model, because the model itself is
                                // broadcast on EventBus after the chat login succeeds.
                                model.setToken(token);
                                final String aiGuiQuan_id = model.getData().getUserInfo().getEmchatId();

                                // Any database held by DemoDBManager is closed before the current
                                // user name is switched to the new account number.
                                DemoDBManager.getInstance().closeDB();
                                // The chat login that follows uses the EmchatId from the profile
                                // and the MD5 of the plain password psd. It does not use the RSA
                                // form.
                                DemoHelper.getInstance().setCurrentUserName(num);
                                //当前登录用户账号
                                EMClient.getInstance().login(aiGuiQuan_id, MD5Util.MD5(psd), new EMCallBack() {


                                    @Override
                                    public void onSuccess() {
                                        // Builds the avatar address by prefixing the host to the
                                        // path returned by TextUtils.repalaceImgUrl. That same
                                        // string is stored in preferences and in the user cache.
                                        final String img_head = "http://www.portal.example" + TextUtils.repalaceImgUrl(model.getData().getUserInfo().getHeadImg());
                                        // Groups and conversations are loaded before the user's
                                        // data is saved and the login events are posted.
                                        EMClient.getInstance().groupManager().loadAllGroups();
                                        EMClient.getInstance().chatManager().loadAllConversations();
                                        //更新用户昵称
                                        EMClient.getInstance().updateCurrentUserNick(model.getData().getUserInfo().getNickName());
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showinfoToast(context, "登录成功");
                                            }
                                        });
                                        //添加常用语
                                        addPhraseBook();
                                        // The account is persisted as a whole here. The stored
                                        // password is the RSA-encrypted form, and the login flag
                                        // is set to true.
                                        MyPreUtil.setToken(token);
                                        MyPreUtil.setPassword(RSApsd);
                                        MyPreUtil.setIsLogin(true);
                                        MyPreUtil.setAccount(num);
                                        //缓存aiGuiQuan_ID
                                        MyPreUtil.setAiGuiQuanId(aiGuiQuan_id);
                                        //保存企业名称
                                        MyPreUtil.setEnterpriseName(model.getData().getUserInfo().getEnterpriseName());
                                        //保存昵称
                                        MyPreUtil.setNickName(model.getData().getUserInfo().getNickName());
                                        MyPreUtil.setimghead(img_head);
                                        MyPreUtil.setEnteAuthStatus(model.getData().getUserInfo().getEnteAuthStatus());
                                        MyPreUtil.setPersonAuthStatus(model.getData().getUserInfo().getPersonAuthStatus());

                                        // Caches the chat id with its nickname and avatar in
                                        // UserInfoCacheSvc.
                                        UserInfoCacheSvc.createOrUpdate(aiGuiQuan_id, model.getData().getUserInfo().getNickName(), img_head);
                                        // Two events go out, in this order: the full profile model
                                        // first, then an IsLoginEvent(true).
                                        EventBus.getDefault().post(model);
                                        EventBus.getDefault().post(new IsLoginEvent(true));
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                        // The subclass hook runs last, after every preference and
                                        // event above, so whatever it does sees the saved login.
                                        finishLogin();


                                    }

                                    @Override
                                    public void onError(final int i, final String s) {
                                        //登录失败
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                                // ChatUtils.getErrorInfo turns the chat error code
                                                // and text into the message shown. The same message
                                                // is also logged below.
                                                ToastUtil.showErrorToast(context, ChatUtils.getErrorInfo(i, s));
                                            }
                                        });
                                        Logger.i(ChatUtils.getErrorInfo(i, s));
                                    }

                                    @Override
                                    public void onProgress(int i, String s) {
                                        // Progress reports from the chat login only change the
                                        // dialog text. They do not show or dismiss it.
                                        dialog.setMessage("正在登录聊天服务器");
                                    }
                                });

                            } else {

                                // Reached when the reply is neither 401 nor error 0. The whole
                                // attempt ends here without a chat login.
                                dialog.dismiss();
                                ToastUtil.showErrorToast(context, "登录失败，请检查您的账号密码是否错误");
                            }

                        }
                    }
                });
    }

    /**
     * 添加常用语
     */
    private void addPhraseBook() {
        // Seeds default phrases only when the stored phrase book is empty, so logging in again
        // adds no duplicates.
        List<PhrasebookBean> phraseBookList = phrasebookDao.queryPhrasebook();
        // Example: with an empty table and three strings from MyFragmentData.getPhraseBook, three
        // rows are added. With even one existing row, nothing is added.
        if (phraseBookList.size() == 0) {
            // 常用语
            List<String> myphraseBookList = MyFragmentData.getPhraseBook();
            for (int i = 0; i < myphraseBookList.size(); i++) {
                PhrasebookBean addPhrase = new PhrasebookBean();
                addPhrase.setMessage(myphraseBookList.get(i));
                phrasebookDao.addPhrasebook(addPhrase);
            }
        }
    }


    /**
     * 设置密码是否可见
     */
    public void isShowPsd(EditText edPsd, ImageView img, boolean isLook) {
        // isLook is the current visibility state. True means the password is visible, so it is
        // masked again; false reveals it.
        edPsd.setTransformationMethod(isLook ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        img.setImageResource(isLook ? R.mipmap.ic_ed_look : R.mipmap.ic_look_see);
        // The stored state is flipped, so passing isShowPsd back in on each click alternates
        // between masked and shown.
        isShowPsd = !isLook;
    }

    /**
     * 登录成功之后要做的事情
     */
    protected abstract void finishLogin();


}
