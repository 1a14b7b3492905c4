/*
 * Assigns AddDailyActivity's four view fields from its layout and clears them again. The
 * one-argument constructor searches the window's decor view. The two-argument one looks up each id
 * in the given view and fails if a view is missing or of the wrong type.
 */
package com.example.tanxin.aiguiquan.ui.daily;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.widget.TitleBar;

public class AddDailyActivity_ViewBinding implements Unbinder {
  private AddDailyActivity target;

  @UiThread
  public AddDailyActivity_ViewBinding(AddDailyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDailyActivity_ViewBinding(AddDailyActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", EditText.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Bindings can be cleared only once: target is set to null here, so a second call throws.
    // Nulling the fields drops the activity's references to its views.
    AddDailyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.edContent = null;
    target.tvLength = null;
    target.recycleView = null;
  }
}
