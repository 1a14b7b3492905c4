/*
 * Binds a profile record's personal data into item_homepage_data rows: name, sex, birthday, body
 * measurements, location, work years and school. The edit icon is shown only on the viewer's own
 * profile.
 */
package com.example.tanxin.aiguiquan.ui.my.account.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.account.model.MyHomePageModel;
import com.example.tanxin.aiguiquan.util.DateUtils;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;

import java.util.List;

public class HomePageDataAdapter extends BaseQuickAdapter<MyHomePageModel.DataBean, BaseViewHolder> {
    public HomePageDataAdapter(List<MyHomePageModel.DataBean> data) {
        super(R.layout.item_homepage_data,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyHomePageModel.DataBean dataBean) {
        String menberId = dataBean.getMemberInfo().getMemberId()+"";
        baseViewHolder.setText(R.id.tv_name,dataBean.getSettleinInfo().getName());
        // A sex value of 0 picks ic_sex_nv; any other value picks ic_sex_nan.
        baseViewHolder.setImageResource(R.id.img_sex,dataBean.getSettleinInfo().getSex()==0?R.mipmap.ic_sex_nv:R.mipmap.ic_sex_nan);
        baseViewHolder.setText(R.id.tv_birthday, DateUtils.formatDate(dataBean.getSettleinInfo().getBirthday()));
        baseViewHolder.setText(R.id.tv_constellation,dataBean.getSettleinInfo().getConstellation());
        // Height, weight and shoe size are set only when TextUtils.isNull reports a value;
        // otherwise the view keeps whatever text it already has.
        if (!TextUtils.isNull(dataBean.getSettleinInfo().getHeight())){
            baseViewHolder.setText(R.id.tv_height,dataBean.getSettleinInfo().getHeight());
        }
        if (!TextUtils.isNull(dataBean.getSettleinInfo().getWeight())) {
            baseViewHolder.setText(R.id.tv_weight, dataBean.getSettleinInfo().getWeight());
        }
        baseViewHolder.setText(R.id.tv_measurements,dataBean.getSettleinInfo().getMeasurements());
        if (!TextUtils.isNull(dataBean.getSettleinInfo().getShoeSize())){
            baseViewHolder.setText(R.id.tv_shoeSize,dataBean.getSettleinInfo().getShoeSize());
        }
        // Province, city and area are joined with no separator, so "A", "B" and "C" show as "ABC".
        baseViewHolder.setText(R.id.tv_cityName,dataBean.getSettleinInfo().getProvinceName()+dataBean.getSettleinInfo().getCityName()+dataBean.getSettleinInfo().getAreaName());
        // The year suffix is appended to the number, so 3 shows as "3年".
        baseViewHolder.setText(R.id.tv_workYears,dataBean.getSettleinInfo().getWorkYears()+"年");
        baseViewHolder.setText(R.id.tv_graduatedSchool,dataBean.getSettleinInfo().getGraduatedSchool());


        // Member ids are compared as strings; only the viewer's own record shows the edit icon,
        // and clicks on it reach the adapter's item child click listener.
        baseViewHolder.setVisible(R.id.img_myupdate, menberId.equals(MyPreUtil.getMemberId()));
        baseViewHolder.addOnClickListener(R.id.img_myupdate);
    }
}
