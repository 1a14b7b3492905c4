/*
 * Shows the splash layout, waits one second on a background thread so the UI is not blocked, then
 * opens the main screen; an interrupted sleep still falls through to the same jump.
 */
package com.example.tanxin.aiguiquan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.common.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.img_splash)
    ImageView imgSplash;

    @Override
    protected int setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        SplashThread splashThread = new SplashThread();
        splashThread.start();

    }

    class SplashThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(1000);// 延迟1秒跳转
            } catch (InterruptedException e) {

                e.printStackTrace();
            }

            startActivity();
        }

    }

    /**
     * finish() takes the splash off the back stack, so pressing back on the main screen does not
     * return to it.
     */
    private void startActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
