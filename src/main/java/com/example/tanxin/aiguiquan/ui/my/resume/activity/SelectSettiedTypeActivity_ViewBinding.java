/*
 * Binds SelectSettiedTypeActivity's title bar, tag grid and input field from a layout tree, and
 * routes btn_add taps to onViewClicked. A missing or wrongly typed view stops binding with an
 * exception. unbind clears the fields and the listener, and it can run only once.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.widget.TitleBar;

public class SelectSettiedTypeActivity_ViewBinding implements Unbinder {
  private SelectSettiedTypeActivity target;

  /**
   * btn_add has no field on the activity, so this reference is the only way unbind can reach it to
   * remove its listener.
   */
  private View btnAddView;

  @UiThread
  public SelectSettiedTypeActivity_ViewBinding(SelectSettiedTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectSettiedTypeActivity_ViewBinding(final SelectSettiedTypeActivity target,
      View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.recycleType = Utils.findRequiredViewAsType(source, R.id.recycle_type, "field 'recycleType'", RecyclerView.class);
    target.edAdd = Utils.findRequiredViewAsType(source, R.id.ed_add, "field 'edAdd'", EditText.class);
    // Only the click is bound for btn_add. The view is looked up without a cast, because no field
    // receives it.
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onViewClicked'");
    btnAddView = view;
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
    SelectSettiedTypeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.recycleType = null;
    target.edAdd = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
