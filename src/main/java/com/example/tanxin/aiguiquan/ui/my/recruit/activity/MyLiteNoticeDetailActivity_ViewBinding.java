/*
 * Implements ButterKnife's Unbinder for MyLiteNoticeDetailActivity. The constructor finds each
 * bound view by id under a root view and writes it into the matching activity field, and unbind
 * sets those fields back to null.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.widget.ThreeImageView;
import com.example.tanxin.aiguiquan.widget.TitleBar;

public class MyLiteNoticeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null means the bindings have already been cleared.
   */
  private MyLiteNoticeDetailActivity target;

  @UiThread
  public MyLiteNoticeDetailActivity_ViewBinding(MyLiteNoticeDetailActivity target) {
    // The single-argument form uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLiteNoticeDetailActivity_ViewBinding(MyLiteNoticeDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so every one of these ids must exist in the layout.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.imgInfoHead = Utils.findRequiredViewAsType(source, R.id.img_info_head, "field 'imgInfoHead'", ImageView.class);
    target.tvInfoName = Utils.findRequiredViewAsType(source, R.id.tv_info_name, "field 'tvInfoName'", TextView.class);
    target.imgInfoAttess = Utils.findRequiredViewAsType(source, R.id.img_info_attess, "field 'imgInfoAttess'", ImageView.class);
    target.layInfo = Utils.findRequiredViewAsType(source, R.id.lay_info, "field 'layInfo'", LinearLayout.class);
    target.tvInfoTime = Utils.findRequiredViewAsType(source, R.id.tv_info_time, "field 'tvInfoTime'", TextView.class);
    target.myupdate = Utils.findRequiredViewAsType(source, R.id.myupdate, "field 'myupdate'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContacts = Utils.findRequiredViewAsType(source, R.id.tv_contacts, "field 'tvContacts'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_typeName, "field 'tvTypeName'", TextView.class);
    target.photoupdate = Utils.findRequiredViewAsType(source, R.id.photoupdate, "field 'photoupdate'", ImageView.class);
    target.lay_imgMulti = Utils.findRequiredViewAsType(source, R.id.lay_imgMulti, "field 'lay_imgMulti'", ThreeImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLiteNoticeDetailActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binder no longer holds the
    // activity.
    this.target = null;

    target.titlebar = null;
    target.imgInfoHead = null;
    target.tvInfoName = null;
    target.imgInfoAttess = null;
    target.layInfo = null;
    target.tvInfoTime = null;
    target.myupdate = null;
    target.tvTitle = null;
    target.tvContacts = null;
    target.tvMobile = null;
    target.tvTypeName = null;
    target.photoupdate = null;
    target.lay_imgMulti = null;
  }
}
