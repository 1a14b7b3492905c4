/*
 * Fills the activity's title bar and list fields with views looked up by id, either in the
 * window's decor view or in a given root view, and sets them back to null on unbind so the
 * activity no longer holds them.
 */
package com.example.tanxin.aiguiquan.ui.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class SeleteRcuruitActivity_ViewBinding implements Unbinder {
  private SeleteRcuruitActivity target;

  @UiThread
  public SeleteRcuruitActivity_ViewBinding(SeleteRcuruitActivity target) {
    // With no root view given, lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeleteRcuruitActivity_ViewBinding(SeleteRcuruitActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeleteRcuruitActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.recycleView = null;
  }
}
