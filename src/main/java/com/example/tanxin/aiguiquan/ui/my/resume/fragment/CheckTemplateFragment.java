/*
 * Shows a vertical list of resume templates and, when one is tapped, keeps it in a field and
 * starts an image pick through FunctionManager.getMuleImage with this fragment as the caller. The
 * pick result comes back to onActivityResult, which collects the compressed path of each chosen
 * image and passes it, with the kept template and the type argument, to MokaActivity. The fragment
 * must be made by newInstance, and a template must be tapped before the result arrives, because a
 * missing type or template only produces an error toast.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseFragment;
import com.example.tanxin.aiguiquan.ui.my.MyFragmentData;
import com.example.tanxin.aiguiquan.ui.my.resume.activity.MokaActivity;
import com.example.tanxin.aiguiquan.ui.my.resume.adapter.TemplateAdapter;
import com.example.tanxin.aiguiquan.ui.my.resume.model.TemplateModel;
import com.example.tanxin.aiguiquan.util.FunctionManager;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class CheckTemplateFragment extends BaseFragment {

    @BindView(R.id.recycle)
    RecyclerView            recycle;
    TemplateAdapter         adapter;
    String                  type;
    TemplateModel           model;

    /**
     * Stores type in the arguments under "type", where initView reads it; a fragment built with
     * the plain constructor has no arguments to read.
     */
    public static CheckTemplateFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type",type);
        CheckTemplateFragment fragment = new CheckTemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_check_template;
    }

    @Override
    protected void initView() {
        recycle.setLayoutManager(new LinearLayoutManager(context));
        type=getArguments().getString("type");
        adapter = new TemplateAdapter(MyFragmentData.getTemplate());
        // A footer inflated from item_null is added after the template rows; the RecyclerView's
        // parent is passed only so the layout params resolve, and attachToRoot is false so the
        // view is not added to that parent.
        adapter.addFooterView(LayoutInflater.from(context).inflate(R.layout.item_null, (ViewGroup) recycle.getParent(), false));
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped template is kept in a field because onActivityResult runs later, in a
                // separate callback, and needs it.
                model= (TemplateModel) adapter.getData().get(position);
                FunctionManager.getMuleImage(CheckTemplateFragment.this, model.getLayout(), model.getLayout());
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results with CHOOSE_REQUEST are handled; cancelled picks and other request codes
        // are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    List<String> photoList = new ArrayList<String>();
                    // The paths keep the picker's order; an empty selection still reaches
                    // MokaActivity as an empty list.
                    for (int i = 0; i < list.size(); i++) {
                        photoList.add(list.get(i).getCompressPath());
                    }
                    if(TextUtils.isNull(type)||model==null){
                        ToastUtil.showErrorToast(context, "请退出重试");
                    }else{
                        // The cast holds because photoList was created as an ArrayList.
                        MokaActivity.startActivity(context,model, (ArrayList<String>) photoList,type);
                    }
                    break;
            }
        }
    }
}
