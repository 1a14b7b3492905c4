/*
 * Butter Knife Unbinder for FeedbackActivity. The constructor finds each bound id under a root
 * view and assigns it to the matching activity field, failing if any view is missing or has the
 * wrong type. unbind nulls all those fields, and it can be called only once. Only views are bound
 * here; the activity sets its own listeners in initView.
 */
package com.example.tanxin.aiguiquan.ui.my.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.widget.TitleBar;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The root defaults to the window's decor view, so this must run after the layout has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has the wrong class, naming the field
    // in the message. Every field in the list is therefore required.
    target.edFeedback = Utils.findRequiredViewAsType(source, R.id.ed_feedback, "field 'edFeedback'", EditText.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.rb11 = Utils.findRequiredViewAsType(source, R.id.rb_1_1, "field 'rb11'", RadioButton.class);
    target.rb12 = Utils.findRequiredViewAsType(source, R.id.rb_1_2, "field 'rb12'", RadioButton.class);
    target.rb13 = Utils.findRequiredViewAsType(source, R.id.rb_1_3, "field 'rb13'", RadioButton.class);
    target.groupOne = Utils.findRequiredViewAsType(source, R.id.group_one, "field 'groupOne'", RadioGroup.class);
    target.rb21 = Utils.findRequiredViewAsType(source, R.id.rb_2_1, "field 'rb21'", RadioButton.class);
    target.rb22 = Utils.findRequiredViewAsType(source, R.id.rb_2_2, "field 'rb22'", RadioButton.class);
    target.rb23 = Utils.findRequiredViewAsType(source, R.id.rb_2_3, "field 'rb23'", RadioButton.class);
    target.groupTwo = Utils.findRequiredViewAsType(source, R.id.group_two, "field 'groupTwo'", RadioGroup.class);
    target.rb31 = Utils.findRequiredViewAsType(source, R.id.rb_3_1, "field 'rb31'", RadioButton.class);
    target.groupThree = Utils.findRequiredViewAsType(source, R.id.group_three, "field 'groupThree'", RadioGroup.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local so the field can be cleared first; a second call finds it null
    // and throws.
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view reference; after this, activity code that reads these fields sees null.
    target.edFeedback = null;
    target.edPhone = null;
    target.titlebar = null;
    target.rb11 = null;
    target.rb12 = null;
    target.rb13 = null;
    target.groupOne = null;
    target.rb21 = null;
    target.rb22 = null;
    target.rb23 = null;
    target.groupTwo = null;
    target.rb31 = null;
    target.groupThree = null;
    target.recycleView = null;
  }
}
