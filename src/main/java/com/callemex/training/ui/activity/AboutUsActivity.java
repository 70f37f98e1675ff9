/*
 * Shows the app's name and version, and closes the screen when the top bar's back button is
 * tapped.
 */
package com.callemex.training.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity2 implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initTopBar();
        backButton.setText("关于我们");
        backButton.setOnClickListener(this);
        // Starts empty so the text still shows, without a number, if the package lookup fails.
        String version = "";
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // versionName may be null, which would otherwise print as "null".
            version = name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView content = (TextView) findViewById(R.id.tv_content);
        // For app name X and version 1.2, the text is X, a line break, then "版本 1.2".
        content.setText(getString(R.string.app_name) + "\n版本 " + version);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }
}
