/*
 * Binds one settled entry to a row: a header picture whose height depends on its position, the
 * name, a shortened province and city label, and one tag for each comma-separated classify label.
 */
package com.example.tanxin.aiguiquan.ui.talent.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.talent.model.SettledModel;
import com.example.tanxin.aiguiquan.util.ScreenUtils;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class SettledViewHolder extends BaseViewHolder<SettledModel.DataBean.SettleinInfoBean> {
    private FlexboxLayout lay_felx;
    private ImageView img_head;
    private TextView tv_name;
    private TextView tv_city;

    public SettledViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_settled);
        img_head = $(R.id.img_head);
        tv_name = $(R.id.tv_name);
        tv_city = $(R.id.tv_city);
        lay_felx = $(R.id.lay_felx);
    }

    @Override
    public void setData(SettledModel.DataBean.SettleinInfoBean data) {
        super.setData(data);
        // The first adapter position gets a 240dp image and every other row 300dp, converted to
        // pixels.
        int height = ScreenUtils.dpToPixel(getContext(),getAdapterPosition()==0?240:300);
        ViewGroup.LayoutParams params = img_head.getLayoutParams();
        params.height=height;
        img_head.setLayoutParams(params);
        String url =TextUtils.getImgUrl(data.getMainPicture());
        // The placeholder is shown while loading and on failure; centerCrop fills the resized
        // view.
        Glide.with(getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_head_load_detail)
                .error(R.mipmap.ic_head_load_detail)
                .centerCrop()
                .into(img_head);
        tv_name.setText(data.getName());
        String city ;
        // Example: province 广东省 and city 广州市 give 广东省广州市, which becomes 广东·广州 after the
        // replacements below; equal names such as 北京市 give 北京.
        if(data.getProvinceName().equals(data.getCityName())){//如果省市一样
             city =data.getProvinceName();
        }else{
             city = data.getProvinceName()+data.getCityName();
        }
        city=city.replace("省","·");
        city=city.replace("市","");
        tv_city.setText(city);
        // Clears the tags left from the item this reused holder showed before.
        lay_felx.removeAllViewsInLayout();
        String type = data.getClassifyLabel();
        if(!TextUtils.isNull(type)){
            // Example: "a,b" adds two tags; a label that TextUtils.isNull rejects adds none.
            String typenames[] = type.split(",");
            for (String e : typenames) {
                TextUtils.addFelx(e, getContext(), lay_felx, R.color.black, R.drawable.bg_fillet_black);
            }
        }
    }
}
