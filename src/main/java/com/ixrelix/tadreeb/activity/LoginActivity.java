package com.ixrelix.tadreeb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixrelix.tadreeb.R;
import com.ixrelix.tadreeb.SplashActivity;
import com.ixrelix.tadreeb.baseactivity.BaseActivity;
import com.ixrelix.tadreeb.util.SharedPref;

/**
 * Stand-in for the sign-in service, which is not rebuilt here: Login records isLogin and goes back
 * to the splash, which then downloads the app data. Tutorial opens the tutorial pages.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        setContentView(R.layout.activity_login);

        findViewById(R.id.loginTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPref.getPrefsHelper().savePref("isLogin", true);
                startActivity(new Intent(LoginActivity.this, SplashActivity.class));
                finish();
            }
        });
        findViewById(R.id.tutorialTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, TutorialActivity.class));
            }
        });
    }
}
