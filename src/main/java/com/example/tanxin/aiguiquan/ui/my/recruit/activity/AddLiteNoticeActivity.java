/*
 * Screen for posting a short notice: the user picks a job category from a bottom sheet, enters a
 * title, a contact and a phone number, and may attach up to three pictures. Pressing send checks
 * the fields, then either uploads the pictures through OssService, whose success callback sends
 * the post with the returned URL string, or sends the post straight away with an empty image
 * field. The form values are kept in fields so that the asynchronous upload callback can reach
 * them. A 401 reply triggers a fresh login and a retry, and a successful post closes the screen
 * with RESULT_OK.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.AllClassifyModel;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.db.bean.AllType;
import com.example.tanxin.aiguiquan.db.dao.AllTypeDao;
import com.example.tanxin.aiguiquan.ui.my.adapter.GridImageAdapter;
import com.example.tanxin.aiguiquan.ui.notice.adapter.MoreAdapter;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.FullyGridLayoutManager;
import com.example.tanxin.aiguiquan.util.FunctionManager;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AddLiteNoticeActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.ed_title)
    EditText ed_title;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ed_contacts)
    EditText edContacts;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    private GridImageAdapter photoadapter;
    /**
     * The chosen pictures, starting empty so a notice can be sent without any; this list is
     * replaced by the picker result and passed to the picker, the preview and the upload.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private Context context;
    /**
     * Buffer handed to the upload service together with the pictures; it is emptied at the start
     * of each upload.
     */
    private StringBuffer sb;
    private OssService ossService;
    /**
     * Form values captured on send, plus the category id chosen in the sheet; type stays null
     * until a category is picked, and that blocks sending.
     */
    private String type, title, contacts, mobile;


    @Override
    protected int setLayout() {
        return R.layout.activity_add_lite_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        context = this;
        sb = new StringBuffer();
        // The upload callback reads the title, contacts, mobile and type fields, so these must be
        // set before uploadFiles runs, as onViewClicked does.
        ossService = OssService.initOss(context, new OssCallBack() {
            @Override
            public void uploadImgSuccess(String imgUrl) {
                RequestData(imgUrl, title, contacts, mobile, type, MyPreUtil.getToken(), MyPreUtil.getAccount(), MyPreUtil.getPassword());
            }

            @Override
            public void uploadSingSuccess(String url) {

            }

            @Override
            public void uploadmgFail(String error) {
                ToastUtil.showErrorToast(context, error);
            }
        });
        Utils.hideKey(ed_title, context);
        // Four-column grid that shows the picked pictures and the add button.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(manager);
        photoadapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Opens the picker with the current selection and a limit of 3, the same limit the
                // adapter is given.
                FunctionManager.getMuleImage(AddLiteNoticeActivity.this, selectMedia, 3);
            }
        });
        photoadapter.setSelectMax(3);
        recycleView.setAdapter(photoadapter);
        photoadapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                PictureSelector.create(AddLiteNoticeActivity.this).externalPicturePreview(position, selectMedia);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored, so the previous selection stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // picture selector result
                case PictureConfig.CHOOSE_REQUEST:
                    // The result replaces the whole selection and is then shown in the grid.
                    selectMedia = PictureSelector.obtainMultipleResult(data);
                    photoadapter.setList(selectMedia);
                    photoadapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @OnClick({R.id.tv_type, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_type:
                setTypeDate();
                break;
            case R.id.btn_send:
                title = ed_title.getText().toString().trim();
                contacts = edContacts.getText().toString().trim();
                mobile = edPhone.getText().toString().trim();
                // The checks run in this order and only the first failure is shown: category, a
                // title of at least 5 characters, a contact of at least 2, then a valid mobile
                // number; for example, a 4-character title stops here even if the phone number is
                // also wrong.
                if (TextUtils.isNull(type)) {
                    ToastUtil.showErrorToast(this, "请选择类别");
                } else if (title.length() < 5) {
                    ToastUtil.showErrorToast(this, "请输入5-30位标题");
                } else if (contacts.length() < 2) {
                    ToastUtil.showErrorToast(this, "请输入2-10联系人信息");
                } else if (!ExpressionUtil.isMobileNO(mobile)) {
                    ToastUtil.showErrorToast(this, "请输入正确手机号");
                } else {
                    uploadFiles(selectMedia);
                }
                break;
        }
    }

    public void uploadFiles(List<LocalMedia> urls){
        // The buffer is cleared so each upload starts from an empty buffer.
        sb.setLength(0);
        // With a null or empty selection, the upload is skipped and the post is sent with an empty
        // detailImg.
        if(urls!=null&&urls.size()!=0) {
            List<LocalMedia> photos = new ArrayList<LocalMedia>();
            // The upload gets its own list, separate from the selectMedia field.
            photos.addAll(urls);
            ossService.uploadMuleImage(photos, sb);
        }else{
            RequestData("", title, contacts, mobile, type, MyPreUtil.getToken(), MyPreUtil.getAccount(), MyPreUtil.getPassword());
        }
    }

    /**
     * Builds the form parameters and posts them with the given token; phone and psd are used only
     * to log in again when the server answers 401.
     */
    private void RequestData(final String urls, final String title, final String contacts, final String mobile, final String type, String token, final String phone, final String psd) {
        Map<String, String> map = new HashMap<>();
        // releaseType is always 2 for posts from this screen.
        map.put("releaseType", "2");
        map.put("notificationTitle", title);
        map.put("occClass.occupationId", type);
        map.put("contacts", contacts);// 联系人
        map.put("mobile", mobile);
        map.put("detailImg", urls);
        OkHttpUtils.post().url("https://www.jobboard.example/v1/api/mobile/notification/addSimpleNot?access_token=" + token).tag(this).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                CodeModel model = GsonUtil.GsonToBean(response, CodeModel.class);
                if (model.getCode() == 401) {
                    LoginUtils utils = new LoginUtils();
                    utils.getcode(context, phone, psd);
                    // After a successful login the same request is sent again with all the
                    // original values and the new token; a failed login only shows the message.
                    utils.setLogin(new LoginUtils.Login() {
                        @Override
                        public void onSuccess(String token) {
                            RequestData(urls, title, contacts, mobile, type, token, phone, psd);
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtil.showErrorToast(context, message);
                        }
                    });
                } else if (model.getError() == 0) {
                    // An error of 0 means success: cached temporary files are removed, the caller
                    // receives RESULT_OK and the screen closes.
                    Utils.clearCacheDirFile(AddLiteNoticeActivity.this);
                    setResult(RESULT_OK);
                    finish();
                    ToastUtil.showSuccessToast(AddLiteNoticeActivity.this, model.getMessage());
                } else {
                    // Any other reply shows the server message and leaves the form filled in so
                    // the user can send again.
                    ToastUtil.showinfoToast(AddLiteNoticeActivity.this, model.getMessage());
                }
            }
        });
    }

    /**
     * Loads the category list from the local table row with id 1, downloading it and storing it
     * there when that row is absent, then opens the selection sheet.
     */
    private void setTypeDate() {
        final AllTypeDao allTypeDao = new AllTypeDao(this);
        AllType allType = allTypeDao.queryId(1);
        if (allType == null) {
            OkHttpUtils.get().tag(this).url("http://www.jobboard.example/mobile/occupation/allClassify").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showErrorToast(AddLiteNoticeActivity.this, "服务器异常，请稍后重试" + e.getMessage());

                }

                @Override
                public void onResponse(String response, int id) {
                    AllClassifyModel model = GsonUtil.GsonToBean(response, AllClassifyModel.class);
                    // The raw response is stored as it is, so later calls parse it locally without
                    // a network request.
                    allTypeDao.addAllType(new AllType(1, response));
                    setType(model.getData());
                }
            });
        } else {
            Logger.i("查询成功," + allType.getTypejson());
            AllClassifyModel model = GsonUtil.GsonToBean(allType.getTypejson(), AllClassifyModel.class);
            setType(model.getData());
        }
    }

    /**
     * Shows the categories in a four-column bottom sheet; choosing one sets both the visible label
     * and the type id that sending requires.
     */
    private void setType(final List<AllClassifyModel.DataBean> list) {
        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dalog_type, null);
        RecyclerView recycle = view.findViewById(R.id.recycle);
        TextView title = view.findViewById(R.id.title);
        title.setText("选择职位类别");
        recycle.setLayoutManager(new GridLayoutManager(this, 4));
        MoreAdapter adapter = new MoreAdapter(list);
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                tvType.setText(list.get(position).getTypeName());
                // The occupation id is kept as a string because it is sent as a form parameter.
                type = list.get(position).getOccupationId() + "";
            }
        });
        view.findViewById(R.id.tv_cacal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet without changing any earlier choice.
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
