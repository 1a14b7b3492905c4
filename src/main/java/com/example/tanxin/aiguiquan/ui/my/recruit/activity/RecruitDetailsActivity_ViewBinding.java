/*
 * Connects RecruitDetailsActivity to its layout. The constructors look up each required view under
 * source, cast it and store it in the activity's fields, and they route clicks on img_bg and
 * btn_send through debouncing listeners to the activity's onClick. unbind reverses this by nulling
 * the fields and removing both listeners, and it may run only once per binding.
 */
package com.example.tanxin.aiguiquan.ui.my.recruit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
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

public class RecruitDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also makes this field the marker that the bindings were already
     * cleared.
     */
    private RecruitDetailsActivity target;
    /**
     * Held only so that unbind can remove the click listener from the header image.
     */
    private View imgBgView;
    /**
     * Held only so that unbind can remove the click listener from the send button.
     */
    private View btnSendView;

    @UiThread
    public RecruitDetailsActivity_ViewBinding(RecruitDetailsActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecruitDetailsActivity_ViewBinding(final RecruitDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.img_bg, "field 'imgBg' and method 'onClick'");
        target.imgBg = Utils.castView(view, R.id.img_bg, "field 'imgBg'", ImageView.class);
        imgBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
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
        target.cardPhoto = Utils.findRequiredViewAsType(source, R.id.card_photo, "field 'cardPhoto'", CardView.class);
        // btn_send has no field in the activity; only its click is wired, to the same onClick as
        // the header image.
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
        btnSendView = view;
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
        RecruitDetailsActivity target = this.target;
        // A second call fails here with IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views are released, so any later call stops at the check above.
        this.target = null;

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
        target.cardPhoto = null;

        // Removing the listeners drops their references to the activity through the captured
        // target.
        imgBgView.setOnClickListener(null);
        imgBgView = null;
        btnSendView.setOnClickListener(null);
        btnSendView = null;
    }
}
