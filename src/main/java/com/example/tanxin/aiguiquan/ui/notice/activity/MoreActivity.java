/*
 * Shows a four-column grid where the user arranges job categories: a full-width header, the user's
 * own categories, a second header, and then the recommended categories. initView reads the stored
 * JSON records with ids 2 (mine) and 3 (recommended) through AllTypeDao. getData turns those
 * records, plus record 1 (all categories), into the shared mItemList that the adapter draws. Drag
 * events come back through onStarDrag and onItemMove, which reorder mItemList in place. The
 * adapter's sumbit callback writes both lists back as records 2 and 3 and posts the new "mine"
 * model on EventBus.
 */
package com.example.tanxin.aiguiquan.ui.notice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.AllClassifyModel;
import com.example.tanxin.aiguiquan.db.bean.AllType;
import com.example.tanxin.aiguiquan.db.dao.AllTypeDao;
import com.example.tanxin.aiguiquan.ui.my.setting.FeedbackActivity;
import com.example.tanxin.aiguiquan.ui.notice.adapter.MyMoreAdapter;
import com.example.tanxin.aiguiquan.ui.notice.interfaces.ItemDragHelperCallBack;
import com.example.tanxin.aiguiquan.ui.notice.interfaces.OnChannelDragListener;
import com.example.tanxin.aiguiquan.ui.notice.model.Type;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoreActivity extends BaseActivity implements OnChannelDragListener {

    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    private AllTypeDao allTypeDao;
    private String currentName;
    private MyMoreAdapter adapter;
    /**
     * The single list the adapter renders, so indexes here must match adapter positions; getData
     * fills it once and onItemMove reorders it.
     */
    private List<Type> mItemList = new ArrayList<>();
    /**
     * Result of TextUtils.compare between all category names and the user's own names; it decides
     * whether the stored lists are reused or rebuilt.
     */
    private boolean isfalg;
    private ItemTouchHelper mItemTouchHelper;
    private String[] mAllChanner;
    private String[] mMyChanner;
    /**
     * Filled only when record 3 has error 1 and a non-empty list; otherwise it stays null.
     */
    private String[] mReChanner;
    private String myTypeJson = "";

    @Override
    protected int setLayout() {
        return R.layout.activity_more;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        allTypeDao = new AllTypeDao(this);
        // Passed on to MyMoreAdapter along with the list.
        currentName = getIntent().getStringExtra("current");
        Logger.i(currentName, "tap");

        tvFeedback.setText(Html.fromHtml("<u>立即反馈</u>"));

        AllType myChanner = allTypeDao.queryId(2);
        AllType recommentChanner = allTypeDao.queryId(3);
        // Only when both records are missing does the screen stop at a toast; no adapter is
        // created in that case.
        if (myChanner == null && recommentChanner == null) {
            //这种情况基本不可能有
            Toast.makeText(MoreActivity.this, "系统异常，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            getData(myChanner, recommentChanner);
            adapter = new MyMoreAdapter(mItemList, currentName);
            GridLayoutManager manager = new GridLayoutManager(this, 4);
            recycle.setLayoutManager(manager);
            recycle.setAdapter(adapter);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // View types 3 and 4 are category cells and take one of the four columns,
                    // while the header types fill a whole row. For example, nine categories fill
                    // two rows and one cell of a third.
                    int viewType = adapter.getItemViewType(position);
                    return viewType == 3 || viewType == 4 ? 1 : 4;
                }
            });
            // The touch helper is attached to the grid so that onStarDrag can hand it a view
            // holder to drag.
            ItemDragHelperCallBack callback = new ItemDragHelperCallBack(this);
            mItemTouchHelper = new ItemTouchHelper(callback);
            adapter.setOnChannelDragListener(this);
            mItemTouchHelper.attachToRecyclerView(recycle);
            adapter.setOnItemClickListener(new MyMoreAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, View transitionImage) {
                    //点击事件
                    Intent intent = new Intent();
                    // The position is sent as a String extra, so the caller must parse it back to
                    // a number.
                    intent.putExtra("position", position + "");
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void sumbit(AllClassifyModel mymodel, AllClassifyModel remodel) {
                    //点击完成回调
                    String mymodelJson = GsonUtil.GsonString(mymodel);
                    String remodelJson = GsonUtil.GsonString(remodel);
                    // Overwrites records 2 and 3 by id, so the next getData call starts from the
                    // arranged lists.
                    allTypeDao.update(new AllType(2, mymodelJson));
                    allTypeDao.update(new AllType(3, remodelJson));

                    //1：通知：我的
                    EventBus.getDefault().post(mymodel);
                }
            });
        }
    }

    /**
     * 开始拖动
     */
    @Override
    public void onStarDrag(BaseViewHolder viewHolder) {
        //开始拖动
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onItemMove(int starPos, int endPos) {
        // A negative index, such as RecyclerView's -1 for no position, is ignored before the list
        // is touched.
        if (starPos < 0 || endPos < 0) {
            return;
        }
        Type startChannel = mItemList.get(starPos);
        mItemList.remove(starPos);
        // No item is inserted at index 1; a drop there lands at 2. For example, a move from 5 to 1
        // removes index 5, inserts it at 2, and notifies the adapter of 5 to 2.
        if (endPos == 1) {
            endPos = 2;
        }
        mItemList.add(endPos, startChannel);
        adapter.notifyItemMoved(starPos, endPos);
    }

    /**
     * json数据转list数组
     */
    private void getData(AllType myTyep, AllType reType) {
        List<AllClassifyModel.DataBean> recommentChannerList = new ArrayList<>();
        // Builds the array of the user's category names that is compared with the full list below.
        List<AllClassifyModel.DataBean> myChannerList = GsonUtil.GsonToBean(myTyep.getTypejson(), AllClassifyModel.class).getData();
        mMyChanner = new String[myChannerList.size()];
        for (int i = 0; i < myChannerList.size(); i++) {
            mMyChanner[i] = myChannerList.get(i).getTypeName();
        }
        myTypeJson = reType.getTypejson();
        AllClassifyModel retModel = GsonUtil.GsonToBean(myTypeJson, AllClassifyModel.class);
        // Error 1 means record 3 holds a recommended list; with error 0, recommended rows are left
        // out of the comparison.
        if (retModel.getError() == 1) {
            //为1则说明有数据；0则是原来的
            recommentChannerList = retModel.getData();
            if (recommentChannerList.size() > 0) {
                mReChanner = new String[recommentChannerList.size()];
                for (int i = 0; i < recommentChannerList.size(); i++) {
                    mReChanner[i] = recommentChannerList.get(i).getTypeName();
                }
            }
        }
        AllType allType = allTypeDao.queryId(1);
        List<AllClassifyModel.DataBean> allList = GsonUtil.GsonToBean(allType.getTypejson(), AllClassifyModel.class).getData();
        // The array is one longer than the category list so that "全部" can sit last. For example, 8
        // categories give 9 entries, with "全部" at index 8.
        mAllChanner = new String[allList.size() + 1];
        for (int i = 0; i < allList.size(); i++) {
            mAllChanner[i] = allList.get(i).getTypeName();
        }
        mAllChanner[allList.size()] = "全部";
        if (retModel.getError() == 0) {
            // With error 0, only the user's names are compared; otherwise the user's names are
            // concatenated with the recommended names and then compared.
            isfalg = TextUtils.compare(mAllChanner, mMyChanner);
        } else {
            isfalg = TextUtils.compare(mAllChanner, TextUtils.concat(mMyChanner, mReChanner));
        }
        if (isfalg) {
            Logger.i("相等");
        } else {
            Logger.i("不等");
        }
        //全部职业分类
        mItemList.add(new Type(1, new AllClassifyModel.DataBean(0, 0, "全部分类")));
        if (isfalg) {
            //数据相等:直接赋值
            for (int i = 0; i < myChannerList.size(); i++) {
                mItemList.add(new Type(3, myChannerList.get(i)));
            }
        } else {
            //数据不等,同步服务器数据：增加全部
            mItemList.add(new Type(3, new AllClassifyModel.DataBean(0, 0, "全部")));
            for (int i = 0; i < allList.size(); i++) {
                mItemList.add(new Type(3, allList.get(i)));
            }
            List<AllClassifyModel.DataBean> myNewChanner = new ArrayList<>();
            // Collects each type-3 row, including the "全部" row, as a new DataBean that keeps only
            // the occupation id and name.
            for (int i = 0; i < mItemList.size(); i++) {
                if (mItemList.get(i).getItemType() == 3) {
                    myNewChanner.add(new AllClassifyModel.DataBean(0, mItemList.get(i).getData().getOccupationId(), mItemList.get(i).getData().getTypeName()));
                }
            }
            AllClassifyModel mymodel = new AllClassifyModel(0, myNewChanner);
            String mymodelJson = GsonUtil.GsonString(mymodel);
            // Record 3 is cleared to an empty list with error 0, so the next comparison uses the
            // user's list alone.
            String remodelJson = GsonUtil.GsonString(new AllClassifyModel(0, new ArrayList<AllClassifyModel.DataBean>()));
            allTypeDao.update(new AllType(2, mymodelJson));
            allTypeDao.update(new AllType(3, remodelJson));

            //1：通知：我的
            EventBus.getDefault().post(mymodel);
        }

        //不感兴趣
        mItemList.add(new Type(2, new AllClassifyModel.DataBean(0, 0, "不感兴趣")));
        // Recommended rows are added only when the lists matched, so after a rebuild the
        // recommended section stays empty.
        if (isfalg && recommentChannerList.size() > 0) {
            //数据相等:直接赋值
            for (int i = 0; i < recommentChannerList.size(); i++) {
                mItemList.add(new Type(4, recommentChannerList.get(i)));
            }
        }
    }

    @OnClick({R.id.img_back, R.id.tv_feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                // Applies a fade after finish, in place of the default exit animation.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back image, and returning true consumes the
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
