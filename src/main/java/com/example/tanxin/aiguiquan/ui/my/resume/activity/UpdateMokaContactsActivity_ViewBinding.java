/*
 * Binds the activity's title bar and three edit texts by resource id, and clears them again. The
 * one-argument constructor searches the window's decor view; the two-argument one searches the
 * view it is given and fails if an id is missing or has the wrong type. unbind sets the four
 * fields and the target to null, so a second call throws IllegalStateException.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.widget.TitleBar;

public class UpdateMokaContactsActivity_ViewBinding implements Unbinder {
  private UpdateMokaContactsActivity target;

  @UiThread
  public UpdateMokaContactsActivity_ViewBinding(UpdateMokaContactsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateMokaContactsActivity_ViewBinding(UpdateMokaContactsActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    target.edWechat = Utils.findRequiredViewAsType(source, R.id.ed_wechat, "field 'edWechat'", EditText.class);
    target.edQq = Utils.findRequiredViewAsType(source, R.id.ed_qq, "field 'edQq'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateMokaContactsActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.edPhone = null;
    target.edWechat = null;
    target.edQq = null;
  }
}
