/*
 * Builds a tab strip with one ViewPager page for each classification and picks the child fragment
 * by the "type" argument: "1" gives TalentListFragment keyed by occupation id, "3" gives
 * SettledFragment keyed by type name. The classification list comes from AllTypeDao. If row 2 is
 * present it is used without a request; otherwise the list is fetched over HTTP, the raw response
 * is saved as row 1, and row 2 is created from it with an "all" entry prepended. An
 * AllClassifyModel posted on EventBus replaces the list and rebuilds the pager. The "more" button
 * opens MoreActivity, and its result selects a tab by position.
 */
package com.example.tanxin.aiguiquan.ui.talent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.data.AllClassifyModel;
import com.example.tanxin.aiguiquan.db.bean.AllType;
import com.example.tanxin.aiguiquan.db.dao.AllTypeDao;
import com.example.tanxin.aiguiquan.ui.notice.activity.MoreActivity;
import com.example.tanxin.aiguiquan.ui.talent.adapter.TalentTabPagerAdapter;
import com.example.tanxin.aiguiquan.util.GsonUtil;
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

public class TalentFragment extends BaseFragment {

    @BindView(R.id.layout_tab)
    SlidingTabLayout layoutTab;
    @BindView(R.id.pager)
    ViewPager pager;
    private String type;
    private AllTypeDao allTypeDao;
    private TalentTabPagerAdapter adapter;
    /**
     * Tab data whose indexes match pager positions, because setPager makes one fragment per entry.
     */
    List<AllClassifyModel.DataBean> allList;


    public static TalentFragment newInstance(String type) {
        TalentFragment fragment = new TalentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_talent;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        type = getArguments().getString("type");
        allTypeDao = new AllTypeDao(context);
        // When row 2 exists, the tabs come from the database and no request is made.
        AllType myChannelType = allTypeDao.queryId(2);
        if (myChannelType == null) {
            getAllClassify();
        } else {
            Logger.i("从db查询我的频道成功");
            allList = GsonUtil.GsonToBean(myChannelType.getTypejson(), AllClassifyModel.class).getData();
            setPager(allList);
        }
    }

    private void getAllClassify() {
        OkHttpUtils.get()
                .url("http://www.talentapp.example/mobile/occupation/allClassify")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "服务器异常，请稍后重试" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Row 1 always holds the latest raw response, inserted the first time and
                        // updated afterwards.
                        AllType allType = allTypeDao.queryId(1);
                        if (allType == null) {
                            allTypeDao.addAllType(new AllType(1, response));
                            Logger.i("添加全部频道到db");
                        } else {
                            allTypeDao.update(new AllType(1, response));
                            Logger.i("更新全部频道到db");
                        }
                        // If row 2 already exists, its saved list wins, and the fresh response
                        // only refreshes row 1.
                        AllType myChannelType = allTypeDao.queryId(2);
                        if (myChannelType == null) {
                            allList = GsonUtil.GsonToBean(response, AllClassifyModel.class).getData();
                            // The prepended entry has id 0 and becomes tab 0. SettledFragment
                            // sends no category filter for this label.
                            allList.add(0, new AllClassifyModel.DataBean(0, "全部"));
                            String myChanneJson = GsonUtil.GsonString(new AllClassifyModel(0, allList));
                            allTypeDao.addAllType(new AllType(2, myChanneJson));

                        } else {
                            Logger.i("从db查询我的频道成功");
                            allList = GsonUtil.GsonToBean(myChannelType.getTypejson(), AllClassifyModel.class).getData();
                        }
                        setPager(allList);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AllClassifyModel list) {
        allList = list.getData();
        setPager(allList);
    }

    private void setPager(List<AllClassifyModel.DataBean> list) {
        List<Fragment> fragments = new ArrayList<>();
        // For any other type, no fragments are created.
        if (type.equals("1")) {
            for (int i = 0; i < list.size(); i++) {
                fragments.add(TalentListFragment.newInstance(list.get(i).getOccupationId() + ""));
            }
        } else if (type.equals("3")) {
            for (int i = 0; i < list.size(); i++) {
                fragments.add(SettledFragment.newInstance(list.get(i).getTypeName() + ""));
            }
        }
        // Each call builds a new adapter on the child fragment manager, replacing the previous
        // pages.
        adapter = new TalentTabPagerAdapter(getChildFragmentManager(), list, fragments);
        pager.setAdapter(adapter);
        layoutTab.setViewPager(pager);
    }

    public void rollRecycle() {
        if (type.equals("1")) {
            // The cast depends on setPager having created TalentListFragment pages for type "1",
            // and only a visible page is scrolled.
            TalentListFragment fragment = (TalentListFragment) adapter.getItem(pager.getCurrentItem());
            if (fragment != null && fragment.isVisible()) {
                fragment.rollRecycle();
            }
        } else if (type.equals("3")) {
            SettledFragment fragment = (SettledFragment) adapter.getItem(pager.getCurrentItem());
            if (fragment != null && fragment.isVisible()) {
                fragment.rollRecycle();
            }
        }

    }

    @OnClick(R.id.btn_more)
    public void onClick() {
        // Does nothing before the list has loaded or once the pager is gone.
        if (allList != null) {
            if (pager != null) {
                // The current tab's name is passed so MoreActivity knows the active category.
                String current = allList.get(pager.getCurrentItem()).getTypeName();
                Intent intent = new Intent(getActivity(), MoreActivity.class);
                intent.putExtra("current", current);
                // Request code 1000 is matched in onActivityResult.
                startActivityForResult(intent, 1000);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    // The "position" extra must be a numeric string; for example, "2" selects the
                    // third tab.
                    String position = data.getStringExtra("position");
                    pager.setCurrentItem(Integer.parseInt(position));
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
