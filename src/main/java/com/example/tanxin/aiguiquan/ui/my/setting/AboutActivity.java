/*
 * Shows a web page under a title bar. startActivity packs the title and url into intent extras,
 * and initView reads them back to set the title and load the page. The left title-bar button
 * finishes the activity.
 */
package com.example.tanxin.aiguiquan.ui.my.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.widget.TitleBar;

import butterknife.BindView;

/**
 * 网页: 用户协议, 关于我们
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.webview)
    WebView webview;

    /**
     * The extra keys "title" and "url" must match the getStringExtra calls in initView.
     */
    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titlebar.setTitle(getIntent().getStringExtra("title"));
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        // A plain WebViewClient keeps link clicks loading inside this WebView instead of passing
        // the URL to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's internal resources; the view must not be used after this call.
        webview.destroy();
        super.onDestroy();
    }
}
