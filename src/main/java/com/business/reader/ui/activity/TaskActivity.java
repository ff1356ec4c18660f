/*
 * Screen that only shows the activity_task layout, with no view setup, and sends an analytics page
 * event when tracked.
 */
package com.business.reader.ui.activity;

import android.os.Bundle;

import com.business.reader.R;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.base.BaseActivity;

public class TaskActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void trackPage() {
        UmengHelper.onEvent("EarnMoneyPage");
    }
}
