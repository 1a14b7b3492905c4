/*
 * Attaches MyMokaDetailActivity's view fields to views in its layout and later releases them. The
 * one-argument constructor uses the activity window's decor view as the search root. The
 * two-argument constructor looks up each id under the given root, checks it against the field's
 * type and assigns it. unbind clears the activity reference and then every field, and a second
 * call throws, so it is meant to run exactly once after binding.
 */
package com.example.tanxin.aiguiquan.ui.my.resume.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class MyMokaDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how a repeated unbind is
   * detected.
   */
  private MyMokaDetailActivity target;

  @UiThread
  public MyMokaDetailActivity_ViewBinding(MyMokaDetailActivity target) {
    // Searching the decor view means the activity's layout must already be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMokaDetailActivity_ViewBinding(MyMokaDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type; the quoted
    // field name is used in that error message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.imgDetail = Utils.findRequiredViewAsType(source, R.id.img_detail, "field 'imgDetail'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLivePlatform = Utils.findRequiredViewAsType(source, R.id.tv_livePlatform, "field 'tvLivePlatform'", TextView.class);
    target.tvLiveFans = Utils.findRequiredViewAsType(source, R.id.tv_liveFans, "field 'tvLiveFans'", TextView.class);
    target.tvWeiboFans = Utils.findRequiredViewAsType(source, R.id.tv_weiboFans, "field 'tvWeiboFans'", TextView.class);
    target.layAnthor = Utils.findRequiredViewAsType(source, R.id.lay_anthor, "field 'layAnthor'", LinearLayout.class);
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'imgSex'", ImageView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tv_cityName, "field 'tvCityName'", TextView.class);
    target.tvHeighte = Utils.findRequiredViewAsType(source, R.id.tv_heighte, "field 'tvHeighte'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvMeasurements = Utils.findRequiredViewAsType(source, R.id.tv_measurements, "field 'tvMeasurements'", TextView.class);
    target.tvShoeSize = Utils.findRequiredViewAsType(source, R.id.tv_shoeSize, "field 'tvShoeSize'", TextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", ExpandableTextView.class);
    target.cardIntroduction = Utils.findRequiredViewAsType(source, R.id.card_introduction, "field 'cardIntroduction'", CardView.class);
    target.imgContactupdate = Utils.findRequiredViewAsType(source, R.id.img_contactupdate, "field 'imgContactupdate'", ImageView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    target.tvQQ = Utils.findRequiredViewAsType(source, R.id.tv_QQ, "field 'tvQQ'", TextView.class);
    target.imgIntroduction = Utils.findRequiredViewAsType(source, R.id.img_introduction, "field 'imgIntroduction'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMokaDetailActivity target = this.target;
    // A second unbind fails loudly here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means a later call hits the check above.
    this.target = null;

    // Each field is nulled so the activity no longer holds its views once the bindings are
    // released.
    target.titlebar = null;
    target.imgDetail = null;
    target.tvName = null;
    target.tvLivePlatform = null;
    target.tvLiveFans = null;
    target.tvWeiboFans = null;
    target.layAnthor = null;
    target.imgSex = null;
    target.tvBirthday = null;
    target.tvCityName = null;
    target.tvHeighte = null;
    target.tvWeight = null;
    target.tvMeasurements = null;
    target.tvShoeSize = null;
    target.tvIntroduction = null;
    target.cardIntroduction = null;
    target.imgContactupdate = null;
    target.tvMobile = null;
    target.tvWechat = null;
    target.tvQQ = null;
    target.imgIntroduction = null;
  }
}
