/*
 * Shows one introduction record, received as a Parcelable argument, as a single-row list. A click
 * on a child view of that row opens UpdateIntroduceActivity to edit it. The edited text returns
 * through onActivityResult under request code 1000, is written into the same model object, and the
 * row is redrawn.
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
import com.example.tanxin.aiguiquan.ui.my.UpdateIntroduceActivity;
import com.example.tanxin.aiguiquan.ui.my.account.adapter.HomePageIntroduAdapter;
import com.example.tanxin.aiguiquan.ui.my.account.model.MyHomePageModel;

import java.util.ArrayList;
import java.util.List;

public class IntroductionFragment extends BaseFragment {

    @BindView(R.id.recycle)
    RecyclerView recycle;
    /**
     * initView clears this list before adding the argument model, so it holds that one record and
     * the row is not duplicated.
     */
    List<MyHomePageModel.DataBean> list = new ArrayList<>();
    HomePageIntroduAdapter adapter;
    private MyHomePageModel.DataBean model;

    public static IntroductionFragment newInstance(MyHomePageModel.DataBean model) {
        Bundle args = new Bundle();
        IntroductionFragment fragment = new IntroductionFragment();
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
        // The arguments must come from newInstance. The model is kept in a field so the click
        // handler and onActivityResult work on the same object.
        model = getArguments().getParcelable("data");
        list.clear();
        list.add(model);
        adapter = new HomePageIntroduAdapter(list);
        recycle.setLayoutManager(new LinearLayoutManager(context));
        recycle.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, UpdateIntroduceActivity.class);
                intent.putExtra("title", "个人介绍");
                intent.putExtra("url", "https://www.server.example/v1/api/mobile/settlein/reIntro?access_token=");
                intent.putExtra("maxlines", "200");
                // The settlein id and the current introduce text go to the editor, along with a
                // title, a URL and a line limit of 200.
                intent.putExtra("id", model.getSettleinInfo().getSettleinId() + "");
                intent.putExtra("content", model.getSettleinInfo().getIntroduce());
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK is handled. The content extra replaces the
        // introduce text in the shared model, and notifyItemChanged(0, model) redraws the single
        // row with the model as payload.
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    String str = data.getStringExtra("content");
                    model.getSettleinInfo().setIntroduce(str);
                    adapter.notifyItemChanged(0, model);
                }
                break;
        }
    }
}
