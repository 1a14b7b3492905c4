/*
 * PLACEHOLDER (not a library stand-in) for the first-commit ui.my.account.activity.MyHomepageActivity,
 * which stays out of the build until issue 9 brings it in with its fragments, models and ChatActivity.
 * It only lets the screens that open a homepage compile and run: startActivity(context, memberId), as
 * the real class has it, opens a plain screen that names the member whose homepage it stands for.
 * Delete this file (and the stubs/pending root of the pom, when empty) as the real class comes off the
 * pom's excludes list: javac reports a duplicate class until then.
 */
package com.example.tanxin.aiguiquan.ui.my.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

public class MyHomepageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("会员 " + getIntent().getStringExtra("memberId") + " 的主页");
        setContentView(text);
    }

    public static void startActivity(Context context, String memberId) {
        Intent intent = new Intent(context, MyHomepageActivity.class);
        intent.putExtra("memberId", memberId);
        context.startActivity(intent);
    }
}
