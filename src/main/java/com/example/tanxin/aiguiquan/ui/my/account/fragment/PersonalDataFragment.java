/*
 * Shows one MyHomePageModel.DataBean, passed as a Parcelable argument, as a single row in
 * HomePageDataAdapter, and any child click opens UpdateHomeDataActivity with it. On RESULT_OK for
 * request code 1000, the editor's string extras are copied into the model's settleinInfo: the
 * numeric ones are parsed to int, the birthday is converted by DateUtils.getYMDTimeStamp, and row
 * 0 is redrawn. The signature and the classify label are not stored on the model; they are posted
 * as an UpdateInfoEvent on the default EventBus for other subscribers.
 */
package com.example.tanxin.aiguiquan.ui.my.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.ui.my.account.activity.UpdateHomeDataActivity;
import com.example.tanxin.aiguiquan.ui.my.account.adapter.HomePageDataAdapter;
import com.example.tanxin.aiguiquan.ui.my.account.model.MyHomePageModel;
import com.example.tanxin.aiguiquan.ui.my.account.model.UpdateInfoEvent;
import com.example.tanxin.aiguiquan.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonalDataFragment extends BaseFragment {
    @BindView(R.id.recycle)
    RecyclerView recycle;
    HomePageDataAdapter adapter;
    private MyHomePageModel.DataBean model;
    /**
     * A list with one element wrapping model, so changes to model are what the adapter binds.
     */
    List<MyHomePageModel.DataBean> list = new ArrayList<>();

    public static PersonalDataFragment newInstance(MyHomePageModel.DataBean model) {
        Bundle args = new Bundle();
        PersonalDataFragment fragment = new PersonalDataFragment();
        args.putParcelable("data", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_recycle;
    }

    @Override
    protected void initView() {
        model = getArguments().getParcelable("data");
        // Cleared so that a repeated initView still leaves one row.
        list.clear();
        list.add(model);
        adapter = new HomePageDataAdapter(list);
        recycle.setLayoutManager(new LinearLayoutManager(context));
        recycle.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Request code 1000 links this launch to onActivityResult.
                Intent intent = new Intent(context, UpdateHomeDataActivity.class);
                intent.putExtra("model", model);
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    // Each extra is read by its key; a missing key gives null.
                    String name = data.getStringExtra("name");
                    String sex = data.getStringExtra("sex");
                    String birthday = data.getStringExtra("birthday");
                    String Constellation = data.getStringExtra("Constellation");
                    String height = data.getStringExtra("height");
                    String weight = data.getStringExtra("weight");
                    String measurements = data.getStringExtra("measurements");
                    String shoeSize = data.getStringExtra("shoeSize");
                    String provinceName = data.getStringExtra("provinceName");
                    String cityName = data.getStringExtra("cityName");
                    String areaName = data.getStringExtra("areaName");
                    String provinceId = data.getStringExtra("provinceId");
                    String cityId = data.getStringExtra("cityId");
                    String areaId = data.getStringExtra("areaId");
                    String workYears = data.getStringExtra("workYears");
                    String graduatedSchool = data.getStringExtra("graduatedSchool");
                    String signWord = data.getStringExtra("signWord");
                    String classifyLabel = data.getStringExtra("classifyLabel");
                    model.getSettleinInfo().setName(name);
                    // Integer.parseInt throws NumberFormatException when sex, provinceId, cityId,
                    // areaId or workYears is null or not a decimal integer, so the editor must
                    // return all five as digits, for example "1" or "3".
                    model.getSettleinInfo().setSex(Integer.parseInt(sex));
                    // The birthday comes back as text and is stored as the value getYMDTimeStamp
                    // returns for it.
                    model.getSettleinInfo().setBirthday(DateUtils.getYMDTimeStamp(birthday));
                    model.getSettleinInfo().setConstellation(Constellation);
                    model.getSettleinInfo().setHeight(height);
                    model.getSettleinInfo().setWeight(weight);
                    model.getSettleinInfo().setMeasurements(measurements);
                    model.getSettleinInfo().setShoeSize(shoeSize);
                    model.getSettleinInfo().setProvinceName(provinceName);
                    model.getSettleinInfo().setCityName(cityName);
                    model.getSettleinInfo().setAreaName(areaName);
                    model.getSettleinInfo().setProvinceId(Integer.parseInt(provinceId));
                    model.getSettleinInfo().setCityId(Integer.parseInt(cityId));
                    model.getSettleinInfo().setAreaId(Integer.parseInt(areaId));
                    model.getSettleinInfo().setWorkYears(Integer.parseInt(workYears));
                    model.getSettleinInfo().setGraduatedSchool(graduatedSchool);
                    // signWord and classifyLabel do not go through the model; subscribers to
                    // UpdateInfoEvent on the default EventBus receive them instead.
                    EventBus.getDefault().post(new UpdateInfoEvent(signWord,classifyLabel));
                    // Rebinds row 0 after the model has been updated, passing the model itself as
                    // the payload.
                    adapter.notifyItemChanged(0, model);
                }
                break;
            default:
                break;
        }

    }
}
