/*
 * Binds the activity's annotated view fields to views looked up by id, and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view, and the two-argument
 * one looks up each of the thirteen fields in turn. unbind drops the target reference first, so a
 * second call fails instead of repeating the work.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class MyNoticeDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set only between binding and unbind; null means the bindings were already cleared.
     */
    private MyNoticeDetailActivity target;

    @UiThread
    public MyNoticeDetailActivity_ViewBinding(MyNoticeDetailActivity target) {
        // Searches the whole window, so the layout must already be set or each required lookup
        // fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyNoticeDetailActivity_ViewBinding(MyNoticeDetailActivity target, View source) {
        this.target = target;

        // Each lookup needs a view with this id and type. The quoted field name goes into the
        // error raised when the view is missing or of the wrong type.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
        target.myupdate = Utils.findRequiredViewAsType(source, R.id.myupdate, "field 'myupdate'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_typeName, "field 'tvTypeName'", TextView.class);
        target.tvWorkaddress = Utils.findRequiredViewAsType(source, R.id.tv_workaddress, "field 'tvWorkaddress'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvWorktime = Utils.findRequiredViewAsType(source, R.id.tv_worktime, "field 'tvWorktime'", TextView.class);
        target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_companyName, "field 'tvCompanyName'", TextView.class);
        target.imgRenzheng = Utils.findRequiredViewAsType(source, R.id.img_renzheng, "field 'imgRenzheng'", ImageView.class);
        target.tvContacts = Utils.findRequiredViewAsType(source, R.id.tv_contacts, "field 'tvContacts'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.jobupdate = Utils.findRequiredViewAsType(source, R.id.jobupdate, "field 'jobupdate'", ImageView.class);
        target.tvJobDetail = Utils.findRequiredViewAsType(source, R.id.tv_jobDetail, "field 'tvJobDetail'", ExpandableTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyNoticeDetailActivity target = this.target;
        // A repeated call throws because target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to its views once unbound.
        target.titlebar = null;
        target.myupdate = null;
        target.tvTitle = null;
        target.tvTypeName = null;
        target.tvWorkaddress = null;
        target.tvSex = null;
        target.tvWorktime = null;
        target.tvCompanyName = null;
        target.imgRenzheng = null;
        target.tvContacts = null;
        target.tvMobile = null;
        target.jobupdate = null;
        target.tvJobDetail = null;
    }
}
