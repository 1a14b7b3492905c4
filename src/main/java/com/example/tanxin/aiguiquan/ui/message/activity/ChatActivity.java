/*
 * Hosts the chat screen. The activity reads the peer's account from the userId extra, attaches a
 * ChatFragment to R.id.container and hands that fragment every intent extra. New intents and the
 * back key are then routed through it. A new intent for a different peer restarts the activity
 * instead of reusing the fragment.
 */
package com.example.tanxin.aiguiquan.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;
import com.example.tanxin.aiguiquan.ui.MainActivity;
import com.example.tanxin.aiguiquan.ui.message.fragment.ChatFragment;
import com.hyphenate.util.EasyUtils;

/**
 * 聊天页面, 装着 ChatFragment; extras: chatType (1 单聊), userId (对方环信账号)
 */
public class ChatActivity extends BaseActivity {

    private ChatFragment chatFragment;
    /**
     * Peer account from the current intent; onNewIntent compares the incoming userId with it to
     * decide whether the screen can stay as it is.
     */
    private String toChatUsername;

    @Override
    protected int setLayout() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toChatUsername = getIntent().getStringExtra("userId");
        // The fragment manager is checked first, so a recreated activity keeps the fragment it
        // restored instead of stacking a second one on the container.
        chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (chatFragment == null) {
            chatFragment = new ChatFragment();
            // chatType 与 userId 原样交给聊天页面
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        }
    }

    /** 已在和别人聊天时又要和另一个人聊: 换成新的聊天页面 */
    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra("userId");
        // A null toChatUsername never matches, so every new intent then takes the restart branch.
        if (toChatUsername != null && toChatUsername.equals(username)) {
            super.onNewIntent(intent);
        } else {
            // Finishing and starting again with the new intent rebuilds the fragment from the new
            // peer's extras, since initView only creates a fragment when none exists.
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Both branches forward back to the fragment. Only when this is the task's sole activity
        // does it also check whether that call finished the activity, so the user lands on
        // MainActivity instead of leaving the app.
        if (EasyUtils.isSingleActivity(this)) {
            chatFragment.onBackPressed();
            if (isFinishing()) {
                // 从通知单独打开的聊天, 返回时进入主界面
                startActivity(new Intent(this, MainActivity.class));
            }
        } else {
            chatFragment.onBackPressed();
        }
    }
}
