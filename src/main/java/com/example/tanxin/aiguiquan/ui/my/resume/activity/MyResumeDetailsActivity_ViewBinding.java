/*
 * Binds MyResumeDetailsActivity's view fields to the views in a layout tree and sends taps on the
 * img_bg image to the activity's onClick. The constructor looks up each id under the given root,
 * checks it has the expected class and stores it in the matching activity field. unbind later
 * nulls those fields and detaches the click listener, and it may run only once per binding. The
 * activity's view fields are only valid between construction and unbind.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class MyResumeDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private MyResumeDetailsActivity target;

  /**
   * The img_bg view is kept here as well as on the activity so that unbind can still reach it to
   * detach its click listener.
   */
  private View imgBgView;

  @UiThread
  public MyResumeDetailsActivity_ViewBinding(MyResumeDetailsActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window. The activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyResumeDetailsActivity_ViewBinding(final MyResumeDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names both the field and
    // the method, and it ends up in that exception's message.
    view = Utils.findRequiredView(source, R.id.img_bg, "field 'imgBg' and method 'onClick'");
    // castView throws if the found view is not an ImageView, so a layout that uses a different
    // widget for img_bg fails here rather than later.
    target.imgBg = Utils.castView(view, R.id.img_bg, "field 'imgBg'", ImageView.class);
    imgBgView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap normally
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // Each remaining view is found and cast in one step. A missing id or a wrong class stops
    // binding with an exception, and fields assigned before that point stay set.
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
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    target.tvQQ = Utils.findRequiredViewAsType(source, R.id.tv_QQ, "field 'tvQQ'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvWorkExperience = Utils.findRequiredViewAsType(source, R.id.tv_workExperience, "field 'tvWorkExperience'", ExpandableTextView.class);
    target.tvEducExperience = Utils.findRequiredViewAsType(source, R.id.tv_educExperience, "field 'tvEducExperience'", ExpandableTextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", ExpandableTextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.imgMyupdate = Utils.findRequiredViewAsType(source, R.id.img_myupdate, "field 'imgMyupdate'", ImageView.class);
    target.imgOtherupdate = Utils.findRequiredViewAsType(source, R.id.img_otherupdate, "field 'imgOtherupdate'", ImageView.class);
    target.imgContactupdate = Utils.findRequiredViewAsType(source, R.id.img_contactupdate, "field 'imgContactupdate'", ImageView.class);
    target.imgJobdetails = Utils.findRequiredViewAsType(source, R.id.img_jobdetails, "field 'imgJobdetails'", ImageView.class);
    target.imgExperdetails = Utils.findRequiredViewAsType(source, R.id.img_experdetails, "field 'imgExperdetails'", ImageView.class);
    target.imgIntroduction = Utils.findRequiredViewAsType(source, R.id.img_introduction, "field 'imgIntroduction'", ImageView.class);
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'imgPhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears target before anything else, so a repeated call hits the null check and
    // throws instead of clearing twice.
    MyResumeDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference held by the activity, so views are not reachable through it after
    // unbinding.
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
    target.tvMobile = null;
    target.tvWechat = null;
    target.tvQQ = null;
    target.tvEmail = null;
    target.tvWorkExperience = null;
    target.tvEducExperience = null;
    target.tvIntroduction = null;
    target.recycleView = null;
    target.imgMyupdate = null;
    target.imgOtherupdate = null;
    target.imgContactupdate = null;
    target.imgJobdetails = null;
    target.imgExperdetails = null;
    target.imgIntroduction = null;
    target.imgPhoto = null;

    // The listener is removed from the saved view as well, because that listener captures target
    // and would otherwise keep it reachable from the view.
    imgBgView.setOnClickListener(null);
    imgBgView = null;
  }
}
