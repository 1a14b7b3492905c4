/*
 * Binds a profile record's self-introduction into item_homepage_intro rows. The text passes
 * through ExpressionUtil.filterHtml into an expandable text view, and the edit icon shows only on
 * the viewer's own profile.
 */
package com.example.tanxin.aiguiquan.ui.my.account.adapter;

import android.support.v7.widget.CardView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.account.model.MyHomePageModel;
import com.example.tanxin.aiguiquan.util.ExpressionUtil;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

public class HomePageIntroduAdapter extends BaseQuickAdapter<MyHomePageModel.DataBean, BaseViewHolder> {
    public HomePageIntroduAdapter(List<MyHomePageModel.DataBean> data) {
        super(R.layout.item_homepage_intro, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyHomePageModel.DataBean dataBean) {
        String menberId = dataBean.getMemberInfo().getMemberId() + "";
        String introdu = dataBean.getSettleinInfo().getIntroduce();
        CardView cardview = baseViewHolder.getView(R.id.card_introduction);
        ExpandableTextView expandableTextView = baseViewHolder.getView(R.id.tv_introduction);

        // On the viewer's own profile the text is set even when empty, and the card's visibility
        // is not changed.
        if (menberId.equals(MyPreUtil.getMemberId())){
            expandableTextView.setText(ExpressionUtil.filterHtml(introdu));
        }else {
            // For other members the card is hidden when the introduction is empty and made visible
            // otherwise, so a reused row that was hidden shows again.
            if (TextUtils.isNull(introdu)) {
                cardview.setVisibility(View.GONE);
            } else {
                cardview.setVisibility(View.VISIBLE);
                expandableTextView.setText(ExpressionUtil.filterHtml(introdu));
            }
        }
        baseViewHolder.setVisible(R.id.img_myupdate, menberId.equals(MyPreUtil.getMemberId()));
        baseViewHolder.addOnClickListener(R.id.img_myupdate);
    }

}
