/*
 * Builds the tabbed home screen of categories and handles its city and search controls. On setup
 * it registers with the event bus, restores the saved city and requests the category list from the
 * server. The response is cached in the local type table as row 1; on the first run the list, with
 * an extra leading entry, is also saved as rows 2 and 3. Later runs build the tabs from the saved
 * row 2 instead. setPager turns the list into one page per category, and bus events later replace
 * the tabs or the city label. Registration in initView is paired with unregistration in
 * onDestroyView.
 */
package com.example.tanxin.aiguiquan.ui.notice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.data.AllClassifyModel;
import com.example.tanxin.aiguiquan.data.MessageEvent;
import com.example.tanxin.aiguiquan.db.bean.AllType;
import com.example.tanxin.aiguiquan.db.dao.AllTypeDao;
import com.example.tanxin.aiguiquan.ui.notice.activity.CityCheckActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.MoreActivity;
import com.example.tanxin.aiguiquan.ui.notice.activity.SearchActivity;
import com.example.tanxin.aiguiquan.ui.notice.adapter.HomeTabPagerAdapter;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.lay_search)
    RelativeLayout laySearch;
    @BindView(R.id.layout_tab)
    SlidingTabLayout layoutTab;
    @BindView(R.id.pager)
    ViewPager pager;
    private AllTypeDao allTypeDao;
    /**
     * Stays null until the first server response or bus event arrives, which is why rollRecycle
     * and the "more" click check it; its order matches pager positions one to one.
     */
    List<AllClassifyModel.DataBean> allList;
    private String cityname;
    private String cityid;
    private HomeTabPagerAdapter adapter;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        allTypeDao = new AllTypeDao(context);
        cityname = PreferencesUtil.getString(context, "AiGuiQuan", "cityname");
        cityid = PreferencesUtil.getString(context, "AiGuiQuan", "cityid");
        // When no city is stored, falls back to a default label with city id "0", so the city
        // picker always receives both extras.
        if (cityname.isEmpty()) {
            cityname = "全国";
            cityid = "0";
        }
        tvCity.setText(cityname);
        //获取全部栏目
        getAllClassify();
    }

    //获取全部栏目
    private void getAllClassify() {
        OkHttpUtils.get()
                .url("http://www.jobhub.example/mobile/occupation/allClassify")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showErrorToast(context, "服务器异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Row 1 always holds the latest raw server response: it is inserted the
                        // first time and updated on every later load.
                        AllType allType = allTypeDao.queryId(1);
                        if (allType == null) {
                            allTypeDao.addAllType(new AllType(1, response));
                            Logger.i("添加全部频道到db");
                        } else {
                            allTypeDao.update(new AllType(1, response));
                            Logger.i("更新全部频道到db");
                        }
                        // If row 2 already exists, the saved channel list takes priority over the
                        // fresh response, so the server list only shapes the tabs on the very
                        // first load.
                        AllType myChannelType = allTypeDao.queryId(2);
                        if (myChannelType == null) {
                            allList = GsonUtil.GsonToBean(response, AllClassifyModel.class).getData();
                            // Inserting at index 0 makes the first tab an "all" entry with
                            // occupation id 0 and shifts each server category one position to the
                            // right.
                            allList.add(0, new AllClassifyModel.DataBean(0, "全部"));
                            //首次获取时把全部栏目存为我的频道和推荐栏目
                            String myChanneJson = GsonUtil.GsonString(new AllClassifyModel(0, allList));
                            allTypeDao.addAllType(new AllType(2, myChanneJson));
                            String recommendJson = GsonUtil.GsonString(new AllClassifyModel(0, allList));
                            allTypeDao.addAllType(new AllType(3, recommendJson));
                        } else {
                            Logger.i("从db查询我的频道成功");
                            allList = GsonUtil.GsonToBean(myChannelType.getTypejson(), AllClassifyModel.class).getData();
                        }
                        setPager(allList);
                    }
                });
    }

    /**
     * Creates one list fragment per entry, passing the occupation id as a string (for example, 7
     * becomes "7"). A new adapter replaces every tab, and this runs again on each category event.
     */
    private void setPager(List<AllClassifyModel.DataBean> allList) {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            fragments.add(HomeListFragment.newInstance(allList.get(i).getOccupationId() + ""));
        }
        adapter = new HomeTabPagerAdapter(getChildFragmentManager(), allList, fragments);
        pager.setAdapter(adapter);
        layoutTab.setViewPager(pager);
    }

    /**
     * Asks the page the user is viewing to act on its own list. Looking up the adapter item by the
     * pager's index relies on the fragment list following the same order as allList.
     */
    public void rollRecycle() {
        if (allList == null || allList.size() <= 0) return;
        //获取当前页的Fragment
        HomeListFragment fragment = (HomeListFragment) adapter.getItem(pager.getCurrentItem());
        if (fragment != null && fragment.isVisible()) {
            fragment.rollRecycle();
        }
    }

    @OnClick({R.id.tv_city, R.id.lay_search, R.id.lay_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_city:
                Intent intent2 = new Intent(context, CityCheckActivity.class);
                intent2.putExtra("cityname", cityname);
                intent2.putExtra("cityid", cityid);
                startActivity(intent2);
                break;
            case R.id.lay_search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.lay_more:
                // Returns before any tabs exist, because the current pager index would otherwise
                // read from an empty or null list.
                if (allList == null || allList.size() <= 0) return;
                Intent intent = new Intent(getActivity(), MoreActivity.class);
                intent.putExtra("current", allList.get(pager.getCurrentItem()).getTypeName());
                // Request code 1000 is matched in onActivityResult so the chosen category can be
                // shown when this screen returns.
                startActivityForResult(intent, 1000);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); //淡入淡出效果
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AllClassifyModel allClassifyModel) {
        // The incoming list replaces the whole tab set; nothing is written to the local table
        // here.
        allList = allClassifyModel.getData();
        setPager(allList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        tvCity.setText(messageEvent.message);
        cityname = messageEvent.message;
        // The numeric id becomes a string so it matches the form read from preferences and is
        // passed to the city picker on the next tap.
        cityid = messageEvent.num + "";
        Log.i("enenvbus", messageEvent.message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                // The result carries the tab index as a string extra, "position", which is parsed
                // to an int; a missing or non-numeric value would throw.
                if (resultCode == Activity.RESULT_OK) {
                    //设置当前栏目--直接跳到我选择的栏目处
                    pager.setCurrentItem(Integer.parseInt(data.getStringExtra("position")));
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initView, so the bus stops delivering events to this
        // fragment once its views have been torn down.
        EventBus.getDefault().unregister(this);
    }
}
