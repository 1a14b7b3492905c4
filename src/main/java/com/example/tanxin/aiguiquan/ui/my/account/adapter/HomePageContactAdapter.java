/*
 * Binds a profile record's contact details (phone, WeChat, QQ, email) into item_homepage_contact
 * rows and shows the edit icon only on the viewer's own profile.
 */
package com.example.tanxin.aiguiquan.ui.my.account.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.account.model.MyHomePageModel;
import com.example.tanxin.aiguiquan.util.MyPreUtil;

import java.util.List;

public class HomePageContactAdapter extends BaseQuickAdapter<MyHomePageModel.DataBean, BaseViewHolder> {
    public HomePageContactAdapter(List<MyHomePageModel.DataBean> data) {
        super(R.layout.item_homepage_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyHomePageModel.DataBean dataBean) {
        // The member id is turned into a string so it can be compared with
        // MyPreUtil.getMemberId().
        String menberId = dataBean.getMemberInfo().getMemberId() + "";
        baseViewHolder.setText(R.id.tv_mobile, dataBean.getSettleinInfo().getPhoneNumber());
        baseViewHolder.setText(R.id.tv_wechat, dataBean.getSettleinInfo().getWechat());
        baseViewHolder.setText(R.id.tv_QQ, dataBean.getSettleinInfo().getQq());
        baseViewHolder.setText(R.id.tv_email, dataBean.getSettleinInfo().getEmail());


        baseViewHolder.setVisible(R.id.img_myupdate, menberId.equals(MyPreUtil.getMemberId()));
        // Clicks on the edit icon go to the adapter's item child click listener; it is registered
        // even when the icon is hidden.
        baseViewHolder.addOnClickListener(R.id.img_myupdate);

    }
}
