/*
 * Screen for choosing job-category tags for a resume and returning them as a comma-joined string
 * to the screen that started it. The category list comes from a row cached in AllTypeDao under id
 * 1, or from the network on first use, and that response is then cached. setAllRecycle turns the
 * tags passed in through the "type" extra and the category list into typed rows in mItemList. A
 * 4-column grid shows those rows through SelectSettideTypeAdapter. The title bar's right button
 * reads the adapter's selection and finishes with RESULT_OK, and the add button appends a typed-in
 * tag to the adapter.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.AllClassifyModel;
import com.example.tanxin.aiguiquan.db.bean.AllType;
import com.example.tanxin.aiguiquan.db.dao.AllTypeDao;
import com.example.tanxin.aiguiquan.ui.my.resume.adapter.SelectSettideTypeAdapter;
import com.example.tanxin.aiguiquan.ui.notice.model.Type;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.SoftHideKeyBoardUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.example.tanxin.aiguiquan.util.Utils;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class SelectSettiedTypeActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.recycle_type)
    RecyclerView recycleType;
    @BindView(R.id.ed_add)
    EditText edAdd;
    /**
     * Created in initView only after setAllTypeDate has run. The right-button listener and the
     * network callback both read this field later.
     */
    SelectSettideTypeAdapter typeAdapter;
    /**
     * Rows shown by the grid. The int passed to each Type is the view type the span lookup reads:
     * 3 for preselected tags, 2 for the header, 4 for categories.
     */
    private List<Type> mItemList = new ArrayList<>();
    private List<AllClassifyModel.DataBean> allList = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_select_settied_type;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        SoftHideKeyBoardUtil.assistActivity(this);
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        });
        titlebar.setOnTitleBarRightTvListener(new TitleBar.TitleBarRightTvListener() {
            @Override
            public void rightTvClick(View view) {
                // When getMPosition returns 0, the screen shows an error toast asking the user to
                // pick a category and stays open.
                if (typeAdapter.getMPosition() == 0) {
                    ToastUtil.showErrorToast(SelectSettiedTypeActivity.this, "请选择职位类别");
                } else {
                    String type = typeAdapter.getMyType();
                    Intent intent = new Intent();
                    // Drops the last character of getMyType's result. For example, "a,b," becomes
                    // "a,b".
                    intent.putExtra("type", type.substring(0, type.length() - 1));
                    setResult(RESULT_OK, intent);
                    finish();

                }
            }
        });
        // Runs before the adapter exists. On the cached path mItemList is already filled when the
        // adapter is built, and on the network path the callback arrives later and calls
        // notifyDataSetChanged.
        setAllTypeDate();
        typeAdapter = new SelectSettideTypeAdapter(mItemList);
        // Four columns. Each tag or category row takes one column, so four fit per line, and
        // header rows take all four.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recycleType.setLayoutManager(manager);
        recycleType.setAdapter(typeAdapter);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int type = typeAdapter.getItemViewType(i);
                // tag items take one column, header rows span the full width
                return (type == 3 || type == 4 ? 1 : 4);
            }
        });
    }

    private void setAllTypeDate() {
        // 初始化dao
        final AllTypeDao allTypeDao = new AllTypeDao(this);
        // Row id 1 is the only cache key used. If the row is missing, the list is fetched from the
        // network; otherwise the stored JSON is parsed directly.
        AllType allType = allTypeDao.queryId(1);
        if (null == allType) {
            OkHttpUtils.get()
                    .tag(this)
                    .url("https://www.jobboard.example/mobile/occupation/allClassify")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure nothing is added, so the grid shows no rows and the next
                            // visit tries the network again.
                            ToastUtil.showErrorToast(SelectSettiedTypeActivity.this, "服务器异常，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            AllClassifyModel model = GsonUtil.GsonToBean(response, AllClassifyModel.class);
                            // The raw response is stored under id 1, so later visits take the
                            // cached branch and skip the network.
                            allTypeDao.addAllType(new AllType(1, response));
                            allList = model.getData();
                            setAllRecycle(allList);
                            // Needed because the rows are added after the adapter was handed
                            // mItemList.
                            typeAdapter.notifyDataSetChanged();
                        }
                    });
        } else {
            Logger.i("查询成功," + allType.getTypejson());
            // The stored JSON has the same shape as the network response, so both paths parse it
            // with AllClassifyModel.
            allList = GsonUtil.GsonToBean(allType.getTypejson(), AllClassifyModel.class).getData();
            setAllRecycle(allList);
        }
    }

    private void setAllRecycle(List<AllClassifyModel.DataBean> allList) {
        // The "type" extra holds previously chosen tags joined by commas. For example, "a,b" adds
        // type-3 rows "a" and "b" before the header.
        String type = getIntent().getStringExtra("type");
        if (!TextUtils.isNull(type)) {
            String[] mytype = type.split(",");
            if (mytype.length > 0) {
                List<String> list = Arrays.asList(mytype);
                for (int i = 0; i < list.size(); i++) {
                    mItemList.add(new Type(3, new AllClassifyModel.DataBean(0, 0, list.get(i))));
                }
            }
        }
        // One type-2 header row separates the chosen tags from the categories, so it spans the
        // full grid width.
        mItemList.add(new Type(2, new AllClassifyModel.DataBean(0, 0, "全部标签")));
        // Each category from the server or cache becomes one type-4 row, in list order.
        for (int i = 0; i < allList.size(); i++) {
            mItemList.add(new Type(4, allList.get(i)));

        }

    }


    @OnClick(R.id.btn_add)
    public void onViewClicked() {
        // Input is trimmed first, so text made only of spaces counts as empty and shows the "enter
        // a tag" toast.
        String content = edAdd.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtil.showErrorToast(this, "请输入标签");
        } else {
            // The field is cleared and the keyboard hidden before the tag is handed to addItem.
            edAdd.setText("");
            Utils.hideKey(edAdd, this);
            typeAdapter.addItem(content);
        }
    }
}
