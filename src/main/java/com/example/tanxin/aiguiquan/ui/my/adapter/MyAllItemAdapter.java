/*
 * Renders a sectioned settings list. Header rows show a title and an icon, and item rows show a
 * MyItem's icon and name. Four row labels can carry a badge, and each badge follows a boolean flag
 * that outside code sets through the public setters. Each setter rebinds every row, so the new
 * badge state appears at once.
 */
package com.example.tanxin.aiguiquan.ui.my.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.ui.my.model.AllItem;
import com.example.tanxin.aiguiquan.ui.my.model.MyItem;

import java.util.List;

public class MyAllItemAdapter extends BaseSectionQuickAdapter<AllItem,BaseViewHolder>{
    private boolean isShowCheck = false;//更新
    private boolean isShowGetResume = false;//收到简历
    private boolean isShowNotice = false;//消息通知
    private boolean isShowAttest = false;//实名认证



    public MyAllItemAdapter(int layoutResId, int sectionHeadResId, List<AllItem> data) {
        super(layoutResId, sectionHeadResId, data);

    }

    @Override
    protected void convertHead(BaseViewHolder helper, AllItem item) {
        // The divider is hidden only for the header whose text is exactly 账号管理; every other header
        // shows it.
        helper.setVisible(R.id.view_xian,!item.header.equals("账号管理"));
        helper.setText(R.id.tv,item.header);
        helper.setImageResource(R.id.img,item.getHeadImg());

    }


    @Override
    protected void convert(BaseViewHolder helper, AllItem item) {
        // Item rows hold a MyItem in the section's t field, and this cast assumes every non-header
        // entry was built that way.
        MyItem myItem = (MyItem) item.t;
        ImageView img_badge = helper.getView(R.id.img_badge);
        // The badge is hidden first because holders are recycled; a row whose name matches none of
        // the four cases below keeps it hidden.
        img_badge.setVisibility(View.GONE);
        helper.setImageResource(R.id.img,myItem.getDrawable());
        helper.setText(R.id.tv,myItem.getName());
        switch (myItem.getName()) {
            case "检查更新":
                img_badge.setVisibility(isShowCheck?View.VISIBLE:View.GONE);
                break;
            case "收到的简历":
                img_badge.setVisibility(isShowGetResume?View.VISIBLE:View.GONE);
                break;
            case "消息通知":
                img_badge.setVisibility(isShowNotice?View.VISIBLE:View.GONE);
                break;
            case "实名认证":
                img_badge.setVisibility(isShowAttest?View.VISIBLE:View.GONE);
                break;

        }
    }


    //检查更新
    public void isShowCheck(boolean isShowCheck) {
        // convert reads the flag on every bind, so rebinding the whole list is how the new value
        // reaches the matching row.
        this.isShowCheck = isShowCheck;
        notifyDataSetChanged();
    }

    //收到简历
    public void  isShowGetResume(boolean isShowGetResume) {
        this.isShowGetResume = isShowGetResume;
        notifyDataSetChanged();
    }

    //消息通知
    public void  isShowNotice(boolean isShowNotice) {
        this.isShowNotice = isShowNotice;
        notifyDataSetChanged();
    }

    //实名认证
    public void  isShowAttest(boolean isShowAttest) {
        this.isShowAttest = isShowAttest;
        notifyDataSetChanged();
    }


}
