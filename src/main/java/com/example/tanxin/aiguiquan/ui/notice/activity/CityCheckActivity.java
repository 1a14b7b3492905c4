/*
 * Lets the user pick a province-level region from an indexed, fast-scrolling list and reports the
 * choice back. initView builds the list from a fixed table. It adds a header of popular regions
 * and a header for the region passed in through the intent. It also wires a SearchView to a
 * SearchFragment that stays hidden until a non-blank query is typed. Tapping an entry saves its
 * name and id in preferences, posts a MessageEvent on the default EventBus and closes the screen,
 * while Back first dismisses an open search before leaving.
 */
package com.example.tanxin.aiguiquan.ui.notice.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.AllProvinceModel;
import com.example.tanxin.aiguiquan.data.MessageEvent;
import com.example.tanxin.aiguiquan.ui.notice.adapter.CityAdapter;
import com.example.tanxin.aiguiquan.ui.notice.fragment.SearchFragment;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.EntityWrapper;
import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

import org.greenrobot.eventbus.EventBus;

public class CityCheckActivity extends BaseActivity {


    @BindView(R.id.searchview)
    SearchView searchview;
    /**
     * Looked up from the layout in initView. It gets its data only after the main adapter finishes
     * indexing, and initSearch and onBackPressed show or hide it.
     */
    private SearchFragment searchFragment;
    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;
    /**
     * Full region list. The same list feeds the adapter and, once indexing finishes, the search
     * fragment.
     */
    private List<AllProvinceModel.DataBean> mDatas;
    private SimpleHeaderAdapter mHotCityAdapter;
    @BindView(R.id.progress)
    FrameLayout progress;
    @BindView(R.id.titlebar)
    TitleBar titlebar;

    /**
     * Region handed in by the caller, used only to build the current-region header. cityid must
     * hold a decimal integer string because iniyGPSCityDatas parses it with Integer.parseInt.
     */
    private String cityname, cityid;

    @Override
    protected int setLayout() {
        return R.layout.activity_city_check;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });


        // Both extras are read before the headers are built, since iniyGPSCityDatas depends on
        // them.
        cityname = getIntent().getStringExtra("cityname");
        cityid = getIntent().getStringExtra("cityid");

        // 设置数据
        searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));

        CityAdapter adapter = new CityAdapter(this);
        // The adapter is attached before data is set. setDatas then processes the list and calls
        // onFinished once the indexed entries are ready.
        indexableLayout.setAdapter(adapter);
        mDatas = initDatas();
        indexableLayout.setCompareMode(0);
        adapter.setDatas(mDatas, new IndexableAdapter.IndexCallback<AllProvinceModel.DataBean>() {
            @Override
            public void onFinished(List<EntityWrapper<AllProvinceModel.DataBean>> dataList) {
                // 设置数据完成, 绑定数据到searchFragment
                searchFragment.bindDatas(mDatas);
                // Search data is bound only at this point, after indexing, so the fragment never
                // works on an unprepared list. The progress overlay stays visible until then.
                progress.setVisibility(View.GONE);
            }
        });
        // 设置OverlayView
        indexableLayout.setOverlayStyle_Center();
        indexableLayout.setOverlayStyle_MaterialDesign(Color.RED);

        // On a tap, the entry is written to the AiGuiQuan preference file under cityname and
        // cityid, with the id stored as text (20 becomes "20"). It is then posted as a
        // MessageEvent to any EventBus subscribers, and the activity closes.
        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<AllProvinceModel.DataBean>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, AllProvinceModel.DataBean entity) {
                // 回调
                PreferencesUtil.putString(CityCheckActivity.this, "AiGuiQuan", "cityname", entity.getZhName());
                PreferencesUtil.putString(CityCheckActivity.this, "AiGuiQuan", "cityid", entity.getRegionId() + "");
                EventBus.getDefault().post(new MessageEvent(entity.getZhName(), entity.getRegionId()));

                finish();
            }
        });

        // 添加Header
        mHotCityAdapter = new SimpleHeaderAdapter<>(adapter, "", "热门",
                iniyHotCityDatas());
        // Header holding the fixed popular entries. Its index label is the empty string and its
        // title is the second string argument.
        indexableLayout.addHeaderAdapter(mHotCityAdapter);

        // 添加GPS城市
        List<AllProvinceModel.DataBean> gpsCity = iniyGPSCityDatas();
        // Second header holding the single region taken from the intent.
        SimpleHeaderAdapter gpsHeaderAdapter = new SimpleHeaderAdapter<>(adapter, "", "当前", gpsCity);
        indexableLayout.addHeaderAdapter(gpsHeaderAdapter);

        // Search is wired last, after searchFragment has been looked up.
        initSearch();
    }

    /**
     * Wraps the intent's region in a one-element list. For cityid "10" and cityname "上海" it yields
     * one DataBean with id 10 and that name.
     */
    private List<AllProvinceModel.DataBean> iniyGPSCityDatas() {
        List<AllProvinceModel.DataBean> list = new ArrayList<>();
        list.add(new AllProvinceModel.DataBean(Integer.parseInt(cityid),cityname));
        return list;
    }

    /**
     * Fixed popular list. The first entry uses id 0, and every other entry reuses an id from
     * initDatas, so tapping one here stores the same id as tapping that region in the main list.
     */
    private List<AllProvinceModel.DataBean> iniyHotCityDatas() {
        List<AllProvinceModel.DataBean> list = new ArrayList<>();
        list.add(new AllProvinceModel.DataBean(0, "全国"));
        list.add(new AllProvinceModel.DataBean(2, "北京"));
        list.add(new AllProvinceModel.DataBean(10, "上海"));
        list.add(new AllProvinceModel.DataBean(20, "广东"));
        list.add(new AllProvinceModel.DataBean(11, "江苏"));
        list.add(new AllProvinceModel.DataBean(12, "浙江"));
        list.add(new AllProvinceModel.DataBean(23, "重庆"));
        return list;
    }

    /**
     * Static table of 31 entries with ids 2 through 32 in ascending order. Grouping them under
     * index letters is left to the adapter.
     */
    private List<AllProvinceModel.DataBean> initDatas() {
        List<AllProvinceModel.DataBean> listall = new ArrayList<AllProvinceModel.DataBean>();
        listall.add(new AllProvinceModel.DataBean(2, "北京"));
        listall.add(new AllProvinceModel.DataBean(3, "天津"));
        listall.add(new AllProvinceModel.DataBean(4, "河北"));
        listall.add(new AllProvinceModel.DataBean(5, "山西"));
        listall.add(new AllProvinceModel.DataBean(6, "内蒙古"));
        listall.add(new AllProvinceModel.DataBean(7, "辽宁"));
        listall.add(new AllProvinceModel.DataBean(8, "吉林"));
        listall.add(new AllProvinceModel.DataBean(9, "黑龙江"));
        listall.add(new AllProvinceModel.DataBean(10, "上海"));
        listall.add(new AllProvinceModel.DataBean(11, "江苏"));
        listall.add(new AllProvinceModel.DataBean(12, "浙江"));
        listall.add(new AllProvinceModel.DataBean(13, "安徽"));
        listall.add(new AllProvinceModel.DataBean(14, "福建"));
        listall.add(new AllProvinceModel.DataBean(15, "江西"));
        listall.add(new AllProvinceModel.DataBean(16, "山东"));
        listall.add(new AllProvinceModel.DataBean(17, "河南"));
        listall.add(new AllProvinceModel.DataBean(18, "湖北"));
        listall.add(new AllProvinceModel.DataBean(19, "湖南"));
        listall.add(new AllProvinceModel.DataBean(20, "广东"));
        listall.add(new AllProvinceModel.DataBean(21, "广西"));
        listall.add(new AllProvinceModel.DataBean(22, "海南"));
        listall.add(new AllProvinceModel.DataBean(23, "重庆"));
        listall.add(new AllProvinceModel.DataBean(24, "四川"));
        listall.add(new AllProvinceModel.DataBean(25, "贵州"));
        listall.add(new AllProvinceModel.DataBean(26, "云南"));
        listall.add(new AllProvinceModel.DataBean(27, "西藏"));
        listall.add(new AllProvinceModel.DataBean(28, "陕西"));
        listall.add(new AllProvinceModel.DataBean(29, "甘肃"));
        listall.add(new AllProvinceModel.DataBean(30, "青海"));
        listall.add(new AllProvinceModel.DataBean(31, "宁夏"));
        listall.add(new AllProvinceModel.DataBean(32, "新疆"));
        return listall;
    }

    /**
     * The search fragment starts hidden. Each text change commits a show or hide transaction only
     * when the fragment is not already in the wanted state: "  " trims to empty and hides it,
     * while "bei" shows it. The untrimmed text is passed to the fragment in both cases. Returning
     * false from both callbacks leaves SearchView to do its default handling.
     */
    private void initSearch() {
        // 初始化搜索
        getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.trim().length() > 0) {
                    // 显示搜索fragment
                    if (searchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().show(searchFragment).commit();
                    }
                } else {
                    // 显示主fragment
                    if (!searchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
                    }
                }
                // 绑定搜索的字符串
                searchFragment.bindQueryText(newText);
                return false;
            }
        });
    }

    /**
     * While search is shown, Back clears the query and hides the fragment instead of leaving. A
     * later Back with the fragment hidden finishes through the superclass.
     */
    @Override
    public void onBackPressed() {
        if (!searchFragment.isHidden()) {
            searchview.setQuery(null, false);
            getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
        } else {
            super.onBackPressed();
        }
    }


}
