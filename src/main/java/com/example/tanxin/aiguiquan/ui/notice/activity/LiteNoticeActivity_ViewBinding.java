/*
 * ButterKnife binding for LiteNoticeActivity. The constructor looks up each annotated view by id
 * in the given root and assigns it to the activity's fields. It also attaches debounced click
 * listeners to the chat and send buttons that forward to onViewClicked. unbind reverses this by
 * clearing the fields and listeners, and may be called only once.
 */
package com.example.tanxin.aiguiquan.ui.notice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.widget.ThreeImageView;
import com.example.tanxin.aiguiquan.widget.TitleBar;

public class LiteNoticeActivity_ViewBinding implements Unbinder {
  private LiteNoticeActivity target;

  /**
   * The two button views are kept only so unbind can detach their listeners.
   */
  private View viewBtnChat;

  private View viewBtnSend;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public LiteNoticeActivity_ViewBinding(LiteNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiteNoticeActivity_ViewBinding(final LiteNoticeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is absent from the layout or the
    // view is of another type.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.imgInfoHead = Utils.findRequiredViewAsType(source, R.id.img_info_head, "field 'imgInfoHead'", ImageView.class);
    target.tvInfoName = Utils.findRequiredViewAsType(source, R.id.tv_info_name, "field 'tvInfoName'", TextView.class);
    target.imgInfoAttess = Utils.findRequiredViewAsType(source, R.id.img_info_attess, "field 'imgInfoAttess'", ImageView.class);
    target.tvInfoTime = Utils.findRequiredViewAsType(source, R.id.tv_info_time, "field 'tvInfoTime'", TextView.class);
    target.layInfo = Utils.findRequiredViewAsType(source, R.id.lay_info, "field 'layInfo'", LinearLayout.class);
    target.tvContacts = Utils.findRequiredViewAsType(source, R.id.tv_contacts, "field 'tvContacts'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lay_imgMulti = Utils.findRequiredViewAsType(source, R.id.lay_imgMulti, "field 'lay_imgMulti'", ThreeImageView.class);
    target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_typeName, "field 'tvTypeName'", TextView.class);
    target.card_photo = Utils.findRequiredViewAsType(source, R.id.card_photo, "field 'card_photo'", CardView.class);
    target.layBottom = Utils.findRequiredViewAsType(source, R.id.lay_bottom, "field 'layBottom'", LinearLayout.class);
    target.lay_phone = Utils.findRequiredViewAsType(source, R.id.lay_phone, "field 'lay_phone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_chat, "method 'onViewClicked'");
    viewBtnChat = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiteNoticeActivity target = this.target;
    // A second call throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and removing the click listeners drops the references between the views
    // and the activity.
    target.titlebar = null;
    target.imgInfoHead = null;
    target.tvInfoName = null;
    target.imgInfoAttess = null;
    target.tvInfoTime = null;
    target.layInfo = null;
    target.tvContacts = null;
    target.tvTitle = null;
    target.lay_imgMulti = null;
    target.tvTypeName = null;
    target.card_photo = null;
    target.layBottom = null;
    target.lay_phone = null;

    viewBtnChat.setOnClickListener(null);
    viewBtnChat = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
  }
}
