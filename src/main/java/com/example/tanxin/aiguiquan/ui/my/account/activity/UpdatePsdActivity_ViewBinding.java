/*
 * Connects UpdatePsdActivity to its layout. The constructor looks up the title bar, both password
 * fields and both eye icons in the source view, stores them in the activity's fields and routes
 * clicks on the two icons to the activity's onClick. unbind undoes all of it.
 */
package com.example.tanxin.aiguiquan.ui.my.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.widget.TitleBar;

public class UpdatePsdActivity_ViewBinding implements Unbinder {
  private UpdatePsdActivity target;

  private View view2131755406;

  private View view2131755408;

  @UiThread
  public UpdatePsdActivity_ViewBinding(UpdatePsdActivity target) {
    // With no source given, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePsdActivity_ViewBinding(final UpdatePsdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing or the
    // view has the wrong type, so the layout must contain all five views.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.edPsdOld = Utils.findRequiredViewAsType(source, R.id.ed_psd_old, "field 'edPsdOld'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_see_old, "field 'imgSeeOld' and method 'onClick'");
    target.imgSeeOld = Utils.castView(view, R.id.img_see_old, "field 'imgSeeOld'", ImageView.class);
    // The icon views are kept so unbind can detach their listeners.
    view2131755406 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edPsdNew = Utils.findRequiredViewAsType(source, R.id.ed_psd_new, "field 'edPsdNew'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_see_new, "field 'imgSeeNew' and method 'onClick'");
    target.imgSeeNew = Utils.castView(view, R.id.img_see_new, "field 'imgSeeNew'", ImageView.class);
    view2131755408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePsdActivity target = this.target;
    // The target is cleared first, so a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.edPsdOld = null;
    target.imgSeeOld = null;
    target.edPsdNew = null;
    target.imgSeeNew = null;

    view2131755406.setOnClickListener(null);
    view2131755406 = null;
    view2131755408.setOnClickListener(null);
    view2131755408 = null;
  }
}
