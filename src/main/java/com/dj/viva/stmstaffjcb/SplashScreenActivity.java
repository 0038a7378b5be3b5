package com.dj.viva.stmstaffjcb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

    Thread timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // A background thread waits 5000 ms, then opens ITMainController. onDestroy interrupts the
        // wait, so a splash that is left or recreated opens nothing.
        timer = new Thread() {
            public void run() {
                try {
                    sleep(5000);
                    final Intent intent = new Intent(SplashScreenActivity.this, ITMainController.class);
                    startActivity(intent);
                    // Finishing removes the splash from the back stack.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.interrupt();
    }
}
