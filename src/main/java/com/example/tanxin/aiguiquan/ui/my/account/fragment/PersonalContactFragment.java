/*
 * Shows one MyHomePageModel.DataBean, passed as a Parcelable argument, as a single row in
 * HomePageContactAdapter. A tap on a child view opens UpdateContactActivity with the model. On
 * RESULT_OK for request code 1000, the returned phone, wechat, qq and email are written into the
 * model's settleinInfo and row 0 is redrawn.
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
import com.example.tanxin.aiguiquan.ui.my.account.activity.UpdateContactActivity;
import com.example.tanxin.aiguiquan.ui.my.account.adapter.HomePageContactAdapter;
import com.example.tanxin.aiguiquan.ui.my.account.model.MyHomePageModel;

import java.util.ArrayList;
import java.util.List;

public class PersonalContactFragment extends BaseFragment {
    @BindView(R.id.recycle)
    RecyclerView recycle;

    HomePageContactAdapter adapter;
    private MyHomePageModel.DataBean model;
    /**
     * Holds exactly one element, the model, so the adapter and the field share the same object.
     */
    List<MyHomePageModel.DataBean> list = new ArrayList<>();

    public static PersonalContactFragment newInstance(MyHomePageModel.DataBean model) {
        Bundle args = new Bundle();
        PersonalContactFragment fragment = new PersonalContactFragment();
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
        // Clearing first keeps the list at one row if initView runs again on this instance.
        list.clear();
        list.add(model);
        adapter = new HomePageContactAdapter(list);
        recycle.setLayoutManager(new LinearLayoutManager(context));
        recycle.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, UpdateContactActivity.class);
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
                // A cancelled editor leaves the model unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    String phone = data.getStringExtra("phone");
                    String wechat = data.getStringExtra("wechat");
                    String qq = data.getStringExtra("qq");
                    String email = data.getStringExtra("email");
                    // Changing model changes the adapter's item directly because the list holds
                    // the same reference; notifyItemChanged(0, model) then rebinds that single
                    // row.
                    model.getSettleinInfo().setPhoneNumber(phone);
                    model.getSettleinInfo().setWechat(wechat);
                    model.getSettleinInfo().setQq(qq);
                    model.getSettleinInfo().setEmail(email);
                    adapter.notifyItemChanged(0, model);
                }
                break;
            default:
                break;
        }

    }
}
