/*
 * Connects RecruitDetailsActivity's annotated fields to views looked up by id under a root view,
 * and routes clicks on the send and chat buttons to its onViewClicked; unbind reverses all of it.
 * The one-argument constructor uses the activity window's decor view as that root. unbind can run
 * only once, because it clears target before doing anything else and a second call finds it null
 * and throws.
 */
package com.example.tanxin.aiguiquan.ui.notice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class RecruitDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null means the bindings have already been cleared.
     */
    private RecruitDetailsActivity target;

    /**
     * The button views are not activity fields, so they are kept here so that unbind can detach
     * their listeners.
     */
    private View btnChatView;
    private View btnSendView;

    @UiThread
    public RecruitDetailsActivity_ViewBinding(RecruitDetailsActivity target) {
        // Using the decor view as the root lets every id in the activity's layout be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecruitDetailsActivity_ViewBinding(final RecruitDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at once if the id is missing or the view has a different type; the
        // quoted text names the field in that error.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
        target.tvBrowse = Utils.findRequiredViewAsType(source, R.id.tv_browse, "field 'tvBrowse'", TextView.class);
        target.tvSendNum = Utils.findRequiredViewAsType(source, R.id.tv_sendNum, "field 'tvSendNum'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_typeName, "field 'tvTypeName'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvFulltime = Utils.findRequiredViewAsType(source, R.id.tv_fulltime, "field 'tvFulltime'", TextView.class);
        target.tvRecruitNum = Utils.findRequiredViewAsType(source, R.id.tv_recruitNum, "field 'tvRecruitNum'", TextView.class);
        target.tvSalaryType = Utils.findRequiredViewAsType(source, R.id.tv_salaryType, "field 'tvSalaryType'", TextView.class);
        target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tv_cityName, "field 'tvCityName'", TextView.class);
        target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_companyName, "field 'tvCompanyName'", TextView.class);
        target.imgRenzheng = Utils.findRequiredViewAsType(source, R.id.img_renzheng, "field 'imgRenzheng'", ImageView.class);
        target.tvContacts = Utils.findRequiredViewAsType(source, R.id.tv_contacts, "field 'tvContacts'", TextView.class);
        target.card_job_detail = Utils.findRequiredViewAsType(source, R.id.card_job_detail, "field 'card_job_detail'", CardView.class);
        target.card_work_detail = Utils.findRequiredViewAsType(source, R.id.card_work_detail, "field 'card_work_detail'", CardView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvJobdetail = Utils.findRequiredViewAsType(source, R.id.tv_jobdetail, "field 'tvJobdetail'", ExpandableTextView.class);
        target.tvCompanyIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_companyIntroduction, "field 'tvCompanyIntroduction'", ExpandableTextView.class);
        target.layBottom = Utils.findRequiredViewAsType(source, R.id.lay_bottom, "field 'layBottom'", LinearLayout.class);
        // The buttons are looked up only to attach listeners, so a plain View is enough and no
        // type check is needed.
        view = Utils.findRequiredView(source, R.id.btn_chat, "method 'onViewClicked'");
        btnChatView = view;
        // DebouncingOnClickListener drops clicks that come in rapid succession, so a quick double
        // tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
        btnSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecruitDetailsActivity target = this.target;
        // Guards against a second unbind, which would otherwise clear bindings that are already
        // gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that the guard above catches any later call.
        this.target = null;

        // Nulling every field releases the activity's references to the views.
        target.titlebar = null;
        target.tvBrowse = null;
        target.tvSendNum = null;
        target.tvDate = null;
        target.tvTitle = null;
        target.tvTypeName = null;
        target.tvSex = null;
        target.tvFulltime = null;
        target.tvRecruitNum = null;
        target.tvSalaryType = null;
        target.tvCityName = null;
        target.tvCompanyName = null;
        target.imgRenzheng = null;
        target.tvContacts = null;
        target.card_job_detail = null;
        target.card_work_detail = null;
        target.tvAddress = null;
        target.tvJobdetail = null;
        target.tvCompanyIntroduction = null;
        target.layBottom = null;

        // The listeners refer to the activity, so they are removed before the button references
        // are dropped.
        btnChatView.setOnClickListener(null);
        btnChatView = null;
        btnSendView.setOnClickListener(null);
        btnSendView = null;
    }
}
