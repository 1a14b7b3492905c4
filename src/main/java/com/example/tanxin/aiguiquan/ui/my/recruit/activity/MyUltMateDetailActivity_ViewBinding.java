/*
 * Connects the annotated fields of MyUltMateDetailActivity to the views in its layout, and
 * releases them later. The one-argument constructor uses the window's decor view as the source.
 * The two-argument constructor finds each view by id, fails if a required view is missing or has
 * the wrong type, and gives the header image a debounced listener that calls onViewClicked. unbind
 * clears every field and that listener, and may run only once per instance.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class MyUltMateDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; its null state is how a second unbind is
   * detected.
   */
  private MyUltMateDetailActivity target;

  /**
   * Kept so unbind can remove the click listener from the header image after the field is cleared.
   */
  private View imgBgDetailView;

  @UiThread
  public MyUltMateDetailActivity_ViewBinding(MyUltMateDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyUltMateDetailActivity_ViewBinding(final MyUltMateDetailActivity target, View source) {
    this.target = target;

    View view;
    // The header image is looked up separately because it needs both a field and a click handler;
    // the description names both for any lookup error.
    view = Utils.findRequiredView(source, R.id.img_bgDetail, "field 'imgBgDetail' and method 'onViewClicked'");
    target.imgBgDetail = Utils.castView(view, R.id.img_bgDetail, "field 'imgBgDetail'", ImageView.class);
    imgBgDetailView = view;
    // DebouncingOnClickListener ignores rapid repeat taps before forwarding the click to the
    // activity's onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each remaining lookup throws if the id is missing or the view is not of the requested class,
    // naming the field in the message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.imgInfoHead = Utils.findRequiredViewAsType(source, R.id.img_info_head, "field 'imgInfoHead'", ImageView.class);
    target.tvInfoName = Utils.findRequiredViewAsType(source, R.id.tv_info_name, "field 'tvInfoName'", TextView.class);
    target.imgInfoAttess = Utils.findRequiredViewAsType(source, R.id.img_info_attess, "field 'imgInfoAttess'", ImageView.class);
    target.layInfo = Utils.findRequiredViewAsType(source, R.id.lay_info, "field 'layInfo'", LinearLayout.class);
    target.tvInfoTime = Utils.findRequiredViewAsType(source, R.id.tv_info_time, "field 'tvInfoTime'", TextView.class);
    target.myupdate = Utils.findRequiredViewAsType(source, R.id.myupdate, "field 'myupdate'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
    target.tvWorkaddress = Utils.findRequiredViewAsType(source, R.id.tv_workaddress, "field 'tvWorkaddress'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_typeName, "field 'tvTypeName'", TextView.class);
    target.tvRecruitNum = Utils.findRequiredViewAsType(source, R.id.tv_recruitNum, "field 'tvRecruitNum'", TextView.class);
    target.tvContacts = Utils.findRequiredViewAsType(source, R.id.tv_contacts, "field 'tvContacts'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.jobupdate = Utils.findRequiredViewAsType(source, R.id.jobupdate, "field 'jobupdate'", ImageView.class);
    target.tvJobDetail = Utils.findRequiredViewAsType(source, R.id.tv_jobDetail, "field 'tvJobDetail'", ExpandableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyUltMateDetailActivity target = this.target;
    // A second call throws, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field lets the views be freed even if the activity object is still
    // referenced.
    target.imgBgDetail = null;
    target.titlebar = null;
    target.imgInfoHead = null;
    target.tvInfoName = null;
    target.imgInfoAttess = null;
    target.layInfo = null;
    target.tvInfoTime = null;
    target.myupdate = null;
    target.tvTitle = null;
    target.tvEndtime = null;
    target.tvWorkaddress = null;
    target.tvSex = null;
    target.tvTypeName = null;
    target.tvRecruitNum = null;
    target.tvContacts = null;
    target.tvMobile = null;
    target.jobupdate = null;
    target.tvJobDetail = null;

    // Removing the listener drops the anonymous listener's reference to the activity held through
    // target.
    imgBgDetailView.setOnClickListener(null);
    imgBgDetailView = null;
  }
}
