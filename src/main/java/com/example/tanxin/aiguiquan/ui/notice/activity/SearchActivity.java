/*
 * Search screen with two tabs, notices and talent, each backed by a fragment that the sliding tab
 * layout attaches to the pager. The current city comes from preferences and falls back to
 * nationwide with id "0". While the activity is registered with EventBus, from initView to
 * onDestroy, each MessageEvent replaces the city name and id. The search icon posts a SearchEvent
 * with the city id, the query text and the selected tab index for subscribers to handle.
 */
package com.example.tanxin.aiguiquan.ui.notice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.data.MessageEvent;
import com.example.tanxin.aiguiquan.data.SearchEvent;
import com.example.tanxin.aiguiquan.ui.notice.fragment.SearchNaticeFragment;
import com.example.tanxin.aiguiquan.ui.notice.fragment.SearchTalentFragment;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {


    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ed_seach)
    EditText edSeach;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    /**
     * Titles line up with the fragment order below: index 0 is notices, index 1 is talent.
     */
    private String[] title = {"通告", "人才"};
    private ArrayList<Fragment> fragments;
    private Context context;
    private String cityname;
    private String cityid;

    @Override
    protected int setLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered before any view can trigger an event, and unregistered in onDestroy.
        EventBus.getDefault().register(this); //activity订阅事件
        this.context = this;
        cityname = PreferencesUtil.getString(context, "AiGuiQuan", "cityname");
        cityid = PreferencesUtil.getString(context, "AiGuiQuan", "cityid");
        // An empty stored name resets both values, so the city name and city id stay a matching
        // pair.
        if (cityname.isEmpty()) {
            cityname = "全国";
            cityid = "0";
        }
        tvCity.setText(cityname);
        fragments = new ArrayList<>();
        SearchNaticeFragment searchNoticeFragment = new SearchNaticeFragment();
        SearchTalentFragment searchTalentFragment = new SearchTalentFragment();
        fragments.add(searchNoticeFragment);
        fragments.add(searchTalentFragment);
        tabLayout.setViewPager(pager, title, this, fragments);

    }


    @OnClick({R.id.tv_city, R.id.img_back, R.id.img_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_city:
                // The current name and id are passed so CityCheckActivity starts from the present
                // selection.
                Intent intent = new Intent(context, CityCheckActivity.class);
                intent.putExtra("cityname", cityname);
                intent.putExtra("cityid", cityid);
                startActivity(intent);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_search:
                // The pager index (0 notices, 1 talent) tells subscribers which tab the query is
                // for.
                EventBus.getDefault().post(new SearchEvent( cityid,edSeach.getText().toString(),pager.getCurrentItem()));
                break;
        }
    }


    //订阅方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // ThreadMode.MAIN delivers this on the UI thread, which tvCity needs; the numeric id
        // becomes text, e.g. 12 becomes "12".
        cityname = event.message;
        cityid = "" + event.num;
        tvCity.setText(cityname);
        Log.i("enenvbus", event.message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
