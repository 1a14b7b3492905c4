/*
 * Shows a small menu for one long-pressed chat message and reports the choice through the activity
 * result, RESULT_CODE_COPY or RESULT_CODE_DELETE, then closes. A touch that no menu item consumes
 * closes it without setting a result, so the caller gets the default cancelled result.
 */
package com.example.tanxin.aiguiquan.ui.message.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.hyphenate.chat.EMMessage;

/**
 * 长按消息弹出的菜单: 复制 (文字消息) 与删除; extras: message (EMMessage), ischatroom.
 * 结果码 1 复制, 2 删除, 点别处取消
 */
public class ContextMenuActivity extends BaseActivity {

    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;

    @Override
    protected int setLayout() {
        return R.layout.activity_context_menu;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EMMessage message = getIntent().getParcelableExtra("message");
        View copy = findViewById(R.id.tv_copy);
        // Copy shows only for text messages and is also hidden when the message extra is missing;
        // delete is always offered.
        copy.setVisibility(message != null && message.getType() == EMMessage.Type.TXT ? View.VISIBLE : View.GONE);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CODE_COPY);
                finish();
            }
        });
        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CODE_DELETE);
                finish();
            }
        });
    }

    /**
     * Touches that the menu views don't consume reach here, so tapping anywhere outside the items
     * dismisses the menu.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
