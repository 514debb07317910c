/*
 * Shows the upgrade screen with two choices: open the store page for a package, or open an inquiry
 * web page. The package name comes from the launching intent, and each choice closes the screen
 * after starting its target.
 */
package com.brinorel.todaystock;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brinorel.todaystock.lib.GoLib;

import org.parceler.apache.commons.lang.StringUtils;

public class UpgradeActivity extends AppCompatActivity {
    private final String TAG = this.getClass().getSimpleName();
    Context context;
    String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        context = UpgradeActivity.this;
        // The extra is read under Constant.PACKAGE_NAME; if it is null, empty or whitespace, the
        // app's own package name is used instead.
        packageName = getIntent().getStringExtra(Constant.PACKAGE_NAME);
        if(StringUtils.isBlank(packageName)) {
            packageName = context.getApplicationContext().getPackageName();
        }
        setView();
    }

    public void setView() {
        // 버전업
        findViewById(R.id.upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoLib.getInstance().goPlayStore(context, packageName);
                // Finishing after starting the store removes this screen from the back stack.
                finish();
            }
        });

        // 문의
        findViewById(R.id.talk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoLib.getInstance().goWeb(context, "https://chat.example/o/inquiry");
                finish();
            }
        });
    }
}
