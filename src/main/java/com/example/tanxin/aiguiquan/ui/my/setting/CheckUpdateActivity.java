/*
 * Shows the app's name and version and lets the user ask Bugly's Beta upgrade module for a new
 * version. A "new" badge is drawn on the check row when the launching intent says the installed
 * build is not the newest. Callers open it through the static startActivity, which puts the
 * isNewest flag into the intent, and initView reads that flag once.
 */
package com.example.tanxin.aiguiquan.ui.my.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.util.AppUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.widget.TitleBar;
import com.tencent.bugly.beta.Beta;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class CheckUpdateActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    private Badge badge;
    @BindView(R.id.tv_appname)
    TextView tvAppname;
    /**
     * The default "1" is always overwritten in initView by the intent extra, which is null when
     * the caller did not set it.
     */
    String isNewest = "1";

    @Override
    protected int setLayout() {
        return R.layout.activity_check_update;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        });
        // The badge starts unbound and is attached to tvCheck only in the "0" branch below.
        badge = new QBadgeView(this);
        isNewest = getIntent().getStringExtra("isNewest");
        // When TextUtils.isNull reports no flag, neither branch runs, so the badge is never bound
        // or shown.
        if (!TextUtils.isNull(isNewest)) {
            // "0" means an update exists; any other value, for example "1", takes the hide branch.
            if (isNewest.equals("0")) {
                // Places the badge at the right edge of tvCheck, vertically centred, and shifts it
                // 15 horizontally so it sits clear of the text.
                badge.bindTarget(tvCheck)
                        .setBadgeText("new")
                        .setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                        .setBadgePadding(8, true)
                        .setBadgeTextSize(12, true)
                        .setGravityOffset(15, 0, true);
            } else {
                badge.hide(true);
            }
        }
        // The name and version are joined with no separator between them.
        tvAppname.setText(AppUtil.AppName(this) + AppUtil.getVersionName(this));
    }


    @OnClick(R.id.tv_check)
    public void onClick() {
        // The check, and any dialog that follows, is handled entirely by Beta.
        Beta.checkUpgrade();
    }

    /**
     * Pass "0" as isNewest to show the badge; other non-null values hide it.
     */
    public static void startActivity(Context context, String isNewest) {
        Intent intent = new Intent(context, CheckUpdateActivity.class);
        intent.putExtra("isNewest", isNewest);
        context.startActivity(intent);
    }
}
