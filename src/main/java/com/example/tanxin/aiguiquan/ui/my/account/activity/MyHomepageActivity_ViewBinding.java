/*
 * Assigns MyHomepageActivity's header, tab, pager and button fields from views found by id under a
 * root view. It also wires the call button to the activity's onViewClicked method. unbind nulls
 * every field and detaches that click listener. The binding holds the target until unbind, which
 * may run only once.
 */
package com.example.tanxin.aiguiquan.ui.my.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.flexbox.FlexboxLayout;

public class MyHomepageActivity_ViewBinding implements Unbinder {
  private MyHomepageActivity target;

  /**
   * Holds the call button view so unbind can remove its click listener later.
   */
  private View view2131755326;

  @UiThread
  public MyHomepageActivity_ViewBinding(MyHomepageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHomepageActivity_ViewBinding(final MyHomepageActivity target, View source) {
    this.target = target;

    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.imgFollow = Utils.findRequiredViewAsType(source, R.id.img_follow, "field 'imgFollow'", ImageView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.layInfo = Utils.findRequiredViewAsType(source, R.id.lay_info, "field 'layInfo'", LinearLayout.class);
    target.layFelx = Utils.findRequiredViewAsType(source, R.id.lay_felx, "field 'layFelx'", FlexboxLayout.class);
    target.tvSignWord = Utils.findRequiredViewAsType(source, R.id.tv_signWord, "field 'tvSignWord'", TextView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.layTab = Utils.findRequiredViewAsType(source, R.id.lay_tab, "field 'layTab'", SlidingTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    // The view is found once as a plain View and then cast, so both the field and the listener use
    // the same object.
    View view = Utils.findRequiredView(source, R.id.btn_call, "field 'btn_call' and method 'onViewClicked'");
    target.btn_call = Utils.castView(view, R.id.btn_call, "field 'btn_call'", Button.class);
    view2131755326 = view;
    // The debouncing listener filters rapid repeated taps before forwarding to onViewClicked; it
    // captures target, which is why the parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHomepageActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.imgHead = null;
    target.imgFollow = null;
    target.tvFans = null;
    target.tvFollow = null;
    target.layInfo = null;
    target.layFelx = null;
    target.tvSignWord = null;
    target.titlebar = null;
    target.layTab = null;
    target.pager = null;
    target.btn_call = null;

    // Detaching the listener drops the button's reference, through the listener, to the activity
    // captured above.
    view2131755326.setOnClickListener(null);
    view2131755326 = null;
  }
}
