/*
 * Binds the ChatResumeDetailActivity view fields to their layout views and releases them again, in
 * ButterKnife's binder form. The constructor looks up each of twenty ids under a root view and
 * assigns it to the matching field. unbind, callable once, sets the same twenty fields back to
 * null.
 */
package com.example.tanxin.aiguiquan.ui.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class ChatResumeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  private ChatResumeDetailActivity target;

  @UiThread
  public ChatResumeDetailActivity_ViewBinding(ChatResumeDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole window
    // content; the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so the same bindings can resolve against any view that contains these
   * ids.
   */
  @UiThread
  public ChatResumeDetailActivity_ViewBinding(ChatResumeDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, with the quoted
    // field description naming the field that failed, so layout and field types must match
    // exactly.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.tvBrowse = Utils.findRequiredViewAsType(source, R.id.tv_browse, "field 'tvBrowse'", TextView.class);
    target.tvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tvDown'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'imgSex'", ImageView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tv_cityName, "field 'tvCityName'", TextView.class);
    target.tvResumeTitle = Utils.findRequiredViewAsType(source, R.id.tv_resumeTitle, "field 'tvResumeTitle'", TextView.class);
    target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_typeName, "field 'tvTypeName'", TextView.class);
    target.tvFullTime = Utils.findRequiredViewAsType(source, R.id.tv_fullTime, "field 'tvFullTime'", TextView.class);
    target.tvWorkExperience = Utils.findRequiredViewAsType(source, R.id.tv_workExperience, "field 'tvWorkExperience'", ExpandableTextView.class);
    target.tvEducExperience = Utils.findRequiredViewAsType(source, R.id.tv_educExperience, "field 'tvEducExperience'", ExpandableTextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", ExpandableTextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.card_work = Utils.findRequiredViewAsType(source, R.id.card_work, "field 'card_work'", CardView.class);
    target.card_educ = Utils.findRequiredViewAsType(source, R.id.card_educ, "field 'card_educ'", CardView.class);
    target.card_introduction = Utils.findRequiredViewAsType(source, R.id.card_introduction, "field 'card_introduction'", CardView.class);
    target.card_photo = Utils.findRequiredViewAsType(source, R.id.card_photo, "field 'card_photo'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before the views are nulled, so a
    // second call finds null and throws.
    ChatResumeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views so they are not kept after
    // unbinding; any later use of these fields in the activity gets null.
    target.imgBg = null;
    target.titlebar = null;
    target.tvBrowse = null;
    target.tvDown = null;
    target.tvDate = null;
    target.tvName = null;
    target.imgSex = null;
    target.tvBirthday = null;
    target.tvCityName = null;
    target.tvResumeTitle = null;
    target.tvTypeName = null;
    target.tvFullTime = null;
    target.tvWorkExperience = null;
    target.tvEducExperience = null;
    target.tvIntroduction = null;
    target.recycleView = null;
    target.card_work = null;
    target.card_educ = null;
    target.card_introduction = null;
    target.card_photo = null;
  }
}
