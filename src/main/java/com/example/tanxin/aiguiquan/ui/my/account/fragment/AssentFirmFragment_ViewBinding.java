/*
 * Connects the fragment's layout to its fields and click handler: the constructor looks up
 * fourteen views in the inflated source view, assigns them to the fragment's fields, and routes
 * taps on five of them to the fragment's onClick. The five clickable views are also kept here so
 * that unbind can detach their listeners after clearing the fragment's fields and its own
 * reference to the fragment.
 */
package com.example.tanxin.aiguiquan.ui.my.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tanxin.aiguiquan.R;

public class AssentFirmFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private AssentFirmFragment target;

  /**
   * Clickable views held only so unbind can remove their listeners.
   */
  private View viewTvStart;
  private View viewTvEnd;
  private View viewImgPhoto;
  private View viewBtnSumbit;
  private View viewBtnAgain;

  /**
   * Must run on the UI thread; each lookup throws, naming the field, if the layout lacks that id
   * or the view has the wrong type.
   */
  @UiThread
  public AssentFirmFragment_ViewBinding(final AssentFirmFragment target, View source) {
    this.target = target;

    View view;
    target.layPass = Utils.findRequiredViewAsType(source, R.id.lay_pass, "field 'layPass'", RelativeLayout.class);
    target.layFail = Utils.findRequiredViewAsType(source, R.id.lay_fail, "field 'layFail'", RelativeLayout.class);
    target.layAudit = Utils.findRequiredViewAsType(source, R.id.lay_audit, "field 'layAudit'", RelativeLayout.class);
    target.edNameFirm = Utils.findRequiredViewAsType(source, R.id.ed_name_firm, "field 'edNameFirm'", EditText.class);
    target.tvNamePreson = Utils.findRequiredViewAsType(source, R.id.tv_name_preson, "field 'tvNamePreson'", EditText.class);
    target.edId = Utils.findRequiredViewAsType(source, R.id.ed_id, "field 'edId'", EditText.class);
    // Views that also take clicks are looked up once, cast to the field type, remembered here, and
    // given a listener that forwards to onClick.
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onClick'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    viewTvStart = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'onClick'");
    target.tvEnd = Utils.castView(view, R.id.tv_end, "field 'tvEnd'", TextView.class);
    viewTvEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.checkLong = Utils.findRequiredViewAsType(source, R.id.check_long, "field 'checkLong'", CheckBox.class);
    target.edAddres = Utils.findRequiredViewAsType(source, R.id.ed_addres, "field 'edAddres'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_photo, "field 'imgPhoto' and method 'onClick'");
    target.imgPhoto = Utils.castView(view, R.id.img_photo, "field 'imgPhoto'", ImageView.class);
    viewImgPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sumbit, "field 'btnSumbit' and method 'onClick'");
    target.btnSumbit = Utils.castView(view, R.id.btn_sumbit, "field 'btnSumbit'", Button.class);
    viewBtnSumbit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.layNotcertified = Utils.findRequiredViewAsType(source, R.id.lay_notcertified, "field 'layNotcertified'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_again, "field 'btnAgain' and method 'onClick'");
    target.btnAgain = Utils.castView(view, R.id.btn_again, "field 'btnAgain'", Button.class);
    viewBtnAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AssentFirmFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old view hierarchy.
    target.layPass = null;
    target.layFail = null;
    target.layAudit = null;
    target.edNameFirm = null;
    target.tvNamePreson = null;
    target.edId = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.checkLong = null;
    target.edAddres = null;
    target.imgPhoto = null;
    target.btnSumbit = null;
    target.layNotcertified = null;
    target.btnAgain = null;

    // Listeners are removed so the views no longer call back into the fragment.
    viewTvStart.setOnClickListener(null);
    viewTvStart = null;
    viewTvEnd.setOnClickListener(null);
    viewTvEnd = null;
    viewImgPhoto.setOnClickListener(null);
    viewImgPhoto = null;
    viewBtnSumbit.setOnClickListener(null);
    viewBtnSumbit = null;
    viewBtnAgain.setOnClickListener(null);
    viewBtnAgain = null;
  }
}
