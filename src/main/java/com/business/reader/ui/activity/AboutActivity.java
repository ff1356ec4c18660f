/*
 * Shows the About screen: a fixed version label, a longer build string revealed after enough taps
 * on the icon, and a button that records an analytics event and starts an update check.
 */
package com.business.reader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.business.reader.R;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.base.BaseActivity;
import com.business.reader.update.UpdateChecker;

public class AboutActivity extends BaseActivity {

    private TextView versionText;
    private int clickCount = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        versionText = findViewById(R.id.version);
        versionText.setText("V1.0.0");

        findViewById(R.id.icon).setOnClickListener((View view) -> {
            clickCount++;
            // This matches only on the twentieth tap. The counter keeps rising afterwards and
            // nothing resets it while the activity lives, so later taps leave the text alone.
            if (clickCount == 20) {
                if(versionText != null){
                    versionText.setText("Debug:false Version Name:1.0.0 Version Code:1");
                }
            }
        });

        findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {//点击检查更新
            @Override
            public void onClick(View v) {
                UmengHelper.onEvent("CheckUpdateClick");
                new UpdateChecker(AboutActivity.this).checkUpdate(true);
            }
        });
    }

    @Override
    public void trackPage() {
        // Records the page view under its own event name.
        UmengHelper.onEvent("Aboutpage");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

}
