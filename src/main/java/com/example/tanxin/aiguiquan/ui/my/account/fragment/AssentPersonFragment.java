/*
 * Lets a user enter a real name and an ID number, pick two images and upload them as a personal
 * identity check. It also shows one of four status layouts, chosen by the integer passed to
 * newInstance. Image picks start through FunctionManager.getSingleImage with request codes 1000
 * and 1001 and come back in onActivityResult. That method stores the compressed paths in path1 and
 * path2, and the submit button requires both. Both network calls use the token, phone and psd
 * loaded in initView. When the server answers with code 401, they log in again with the saved
 * phone and password and repeat themselves with the new token.
 */
package com.example.tanxin.aiguiquan.ui.my.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.data.AttestPersonModel;
import com.example.tanxin.aiguiquan.util.AppManager;
import com.example.tanxin.aiguiquan.util.FunctionManager;
import com.example.tanxin.aiguiquan.util.GlideUtils;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.LoginUtils;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.util.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/*
* 个人认证
* */
public class AssentPersonFragment extends BaseFragment {
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_id)
    EditText edId;
    @BindView(R.id.img_id_face)
    ImageView imgIdFace;
    @BindView(R.id.img_id_hand)
    ImageView imgIdHand;
    @BindView(R.id.lay_pass)
    RelativeLayout layPass;
    @BindView(R.id.lay_notcertified)
    RelativeLayout layNotcertified;
    @BindView(R.id.lay_audit)
    RelativeLayout layAudit;
    @BindView(R.id.lay_fail)
    RelativeLayout layFail;
    /**
     * Compressed path of the image picked with request code 1000, shown in imgIdFace. It stays
     * empty until a pick succeeds, and submit is only reached once both paths are non-empty.
     */
    private String path1 = "";
    /**
     * Compressed path of the image picked with request code 1001, shown in imgIdHand. The same
     * non-empty rule applies before submit.
     */
    private String path2 = "";
    /**
     * Set only in initView from the "AiGuiQuan" preferences. The click handlers therefore rely on
     * initView having run before any request is sent.
     */
    private String token;
    /**
     * Saved login phone and password, passed to LoginUtils.getcode when a request comes back with
     * code 401.
     */
    private String phone, psd;

    public AssentPersonFragment() {
    }

    /**
     * Stores authStatus under the "id" argument key, which initView reads back. The fragment must
     * be built here, because initView calls getArguments() without a null check.
     */
    public static AssentPersonFragment newInstance(int authStatus) {
        AssentPersonFragment fragement = new AssentPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", authStatus);
        fragement.setArguments(bundle);
        return fragement;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_assent_person;
    }

    @Override
    protected void initView() {
        token = PreferencesUtil.getString(context, "AiGuiQuan", "token");
        phone = PreferencesUtil.getString(context, "AiGuiQuan", "phone");
        psd = PreferencesUtil.getString(context, "AiGuiQuan", "psd");
        // Exactly one of the four layouts stays visible: 0 shows layNotcertified, 1 shows layPass
        // and 2 shows layAudit. Any other value, such as 3 or -1, falls through to layFail.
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and unknown request codes leave the stored paths untouched, so an
        // earlier choice survives a cancelled re-pick.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    if (data != null) {
                        // Only the first selected item is used, and its compressed path, not the
                        // original, is what submit later uploads.
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        LocalMedia localMedia = selectList.get(0);
                        path1 = localMedia.getCompressPath();
                        GlideUtils.getInstance().loadImageView(context, path1, imgIdFace, R.mipmap.ic_head_load_detail);
                    }
                    break;
                case 1001:
                    if (data != null) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        LocalMedia localMedia = selectList.get(0);
                        path2 = localMedia.getCompressPath();
                        GlideUtils.getInstance().loadImageView(context, path2, imgIdHand, R.mipmap.ic_head_load_detail);
                    }
                    break;
            }
        }
    }

    /**
     * One handler covers all four bound views. Each image view starts the picker with the request
     * code that onActivityResult maps back to path1 or path2.
     */
    @OnClick({R.id.btn_sumbit, R.id.btn_again, R.id.img_id_face, R.id.img_id_hand})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_id_face:
                FunctionManager.getSingleImage(this, 1000);
                break;
            case R.id.img_id_hand:
                FunctionManager.getSingleImage(this, 1001);
                break;
            case R.id.btn_sumbit:
                String name = edName.getText().toString().trim();
                String id = edId.getText().toString().trim();
                // Checks run in order: name, ID number, then both images, so only the first
                // missing item is reported.
                if (name.isEmpty()) {
                    ToastUtil.showWarningToast(context, "请输入姓名");
                } else if (id.isEmpty()) {
                    ToastUtil.showWarningToast(context, "请输入身份证号");
                } else if (!path1.isEmpty() && !path2.isEmpty()) {
                    submit(name, id, path1, path2, token, phone, psd);
                } else {
                    ToastUtil.showWarningToast(context, "身份证信息不能为空");
                }
                break;
            case R.id.btn_again:
                // On success, rePerson swaps layFail for layNotcertified so the form can be filled
                // in again.
                rePerson(token,phone,psd);
                break;
        }
    }

    /**
     * Posts with only the token in the query string. A 401 starts a fresh login whose onSuccess
     * calls rePerson again with the new token. Error 0 switches back to the form, and anything
     * else shows the server message.
     */
    private void rePerson(final String token, final String phone, final String psd) {
        OkHttpUtils.post().url("https://www.server.example/v1/api/mobile/member/rePerson?access_token=" + token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AttestPersonModel model = GsonUtil.GsonToBean(response, AttestPersonModel.class);
                        // Code 401 is checked before error, so an expired token leads to a retry
                        // rather than a message.
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, phone, psd);
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    rePerson(token,phone,psd);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else if (model.getError() == 0) {
                            layFail.setVisibility(View.GONE);
                            layNotcertified.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showinfoToast(context, model.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends both images as multipart parts that share the field name "file", path1 first and then
     * path2, alongside realName and idcardNo. The parameters are final so the nested callbacks can
     * resend the same upload with the new token after a 401.
     */
    private void submit(final String name, final String ids, final String path1, final String path2,
                        final String token, final String phone, final String psd) {
        File zhen = new File(path1);
        File fan = new File(path2);
        OkHttpUtils.post().url("https://www.server.example/v1/api/mobile/member/personalAuth?access_token=" + token)
                .addFile("file", zhen.getName(), zhen)
                .addFile("file", fan.getName(), fan)
                .addParams("realName", name)
                .addParams("idcardNo", ids)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AttestPersonModel model = GsonUtil.GsonToBean(response, AttestPersonModel.class);
                        if (model.getCode() == 401) {
                            LoginUtils utils = new LoginUtils();
                            utils.getcode(context, phone, psd);
                            utils.setLogin(new LoginUtils.Login() {
                                @Override
                                public void onSuccess(String token) {
                                    submit(name, ids, path1, path2, token, phone, psd);
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showErrorToast(context, message);
                                }
                            });
                        } else if (model.getData() != null && model.getData().getPersonAuthStatus() == 2) {
                            Utils.clearCacheDirFile(getActivity());
                            ToastUtil.showSuccessToast(context, model.getMessage());
                            layNotcertified.setVisibility(View.GONE);
                            layAudit.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showinfoToast(context, model.getMessage());
                            AppManager.getInstance().finishActivity();
                        }
                    }
                });
    }
}
