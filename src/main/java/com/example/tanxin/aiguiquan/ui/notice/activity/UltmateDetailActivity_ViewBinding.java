/*
 * Looks up each required view in the activity's layout, stores it in the matching field of
 * UltmateDetailActivity, and wires three views to that activity's onViewClicked through debouncing
 * click listeners. The Utils lookups throw if a view is missing or has the wrong type, so the
 * layout must already be set when binding runs. The three clickable views are also kept in this
 * object's own fields so that unbind can detach their listeners. unbind then nulls every field it
 * filled, and it may be called only once.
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
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class UltmateDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and a second unbind detects that null.
   */
  private UltmateDetailActivity target;

  /**
   * The three view fields are kept only so unbind can remove their click listeners.
   */
  private View imgBgDetailView;

  private View btnSendView;

  private View btnChatView;

  @UiThread
  public UltmateDetailActivity_ViewBinding(UltmateDetailActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UltmateDetailActivity_ViewBinding(final UltmateDetailActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    // Fetched first as a plain View because it backs both a field and a click handler; the typed
    // cast for the field follows separately.
    View view = Utils.findRequiredView(source, R.id.img_bgDetail, "field 'imgBgDetail' and method 'onViewClicked'");
    target.imgBgDetail = Utils.castView(view, R.id.img_bgDetail, "field 'imgBgDetail'", ImageView.class);
    imgBgDetailView = view;
    // The debouncing listener ignores further debounced clicks until the current one has been
    // handled on the main thread, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgInfoHead = Utils.findRequiredViewAsType(source, R.id.img_info_head, "field 'imgInfoHead'", ImageView.class);
    target.tvInfoName = Utils.findRequiredViewAsType(source, R.id.tv_info_name, "field 'tvInfoName'", TextView.class);
    target.imgInfoAttess = Utils.findRequiredViewAsType(source, R.id.img_info_attess, "field 'imgInfoAttess'", ImageView.class);
    target.tvInfoTime = Utils.findRequiredViewAsType(source, R.id.tv_info_time, "field 'tvInfoTime'", TextView.class);
    target.tvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
    target.tvWorkaddress = Utils.findRequiredViewAsType(source, R.id.tv_workaddress, "field 'tvWorkaddress'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvRecruitNum = Utils.findRequiredViewAsType(source, R.id.tv_recruitNum, "field 'tvRecruitNum'", TextView.class);
    target.tvContacts = Utils.findRequiredViewAsType(source, R.id.tv_contacts, "field 'tvContacts'", TextView.class);
    target.tvJobDetail = Utils.findRequiredViewAsType(source, R.id.tv_jobDetail, "field 'tvJobDetail'", ExpandableTextView.class);
    target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_typeName, "field 'tvTypeName'", TextView.class);
    target.card_job_detail = Utils.findRequiredViewAsType(source, R.id.card_job_detail, "field 'card_job_detail'", CardView.class);
    target.layBottom = Utils.findRequiredViewAsType(source, R.id.lay_bottom, "field 'layBottom'", LinearLayout.class);
    target.lay_phone = Utils.findRequiredViewAsType(source, R.id.lay_phone, "field 'lay_phone'", LinearLayout.class);
    // btn_send and btn_chat have no field on the activity; only their clicks are bound. All three
    // listeners call the same onViewClicked, which must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chat, "method 'onViewClicked'");
    btnChatView = view;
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
    UltmateDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.imgBgDetail = null;
    target.tvTitle = null;
    target.imgInfoHead = null;
    target.tvInfoName = null;
    target.imgInfoAttess = null;
    target.tvInfoTime = null;
    target.tvEndtime = null;
    target.tvWorkaddress = null;
    target.tvSex = null;
    target.tvRecruitNum = null;
    target.tvContacts = null;
    target.tvJobDetail = null;
    target.tvTypeName = null;
    target.card_job_detail = null;
    target.layBottom = null;
    target.lay_phone = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    imgBgDetailView.setOnClickListener(null);
    imgBgDetailView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnChatView.setOnClickListener(null);
    btnChatView = null;
  }
}
