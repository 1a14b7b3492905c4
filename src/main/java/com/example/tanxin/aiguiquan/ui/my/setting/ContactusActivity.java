/*
 * Contact page that copies the displayed QQ number or WeChat ID to the system clipboard when its
 * row is tapped, and confirms the copy with a toast. The title bar's back button closes the page.
 */
package com.example.tanxin.aiguiquan.ui.my.setting;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.widget.TitleBar;

public class ContactusActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;

    @Override
    protected int setLayout() {
        return R.layout.activity_contactus;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titlebar.setOnTitleBarLeftListener(new TitleBar.TitleBarLeftListener() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        });
    }

    /**
     * Taps anywhere on either whole row are handled, not just taps on the text views. The value
     * copied is whatever tvQq or tvWechat shows at that moment.
     */
    @OnClick({R.id.lay_qq, R.id.lay_wechat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_qq:
                // setText on android.content.ClipboardManager stores the value as plain text and
                // replaces the current clip.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(tvQq.getText());
                Toast.makeText(ContactusActivity.this, "已复制QQ号至剪贴板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.lay_wechat:
                // The same steps as the QQ case, but applied to the WeChat text view with its own
                // toast.
                ClipboardManager cm2 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm2.setText(tvWechat.getText());
                Toast.makeText(ContactusActivity.this, "已复制微信号至剪贴板", Toast.LENGTH_SHORT).show();

                break;
        }
    }
}
