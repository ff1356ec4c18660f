/*
 * Settings screen that shows the cache size, clears the cache through a dialog, opens the about
 * screen and logs the user out. initView hides the logout button, and trackPage shows it again for
 * a logged-in user, so the button ends up visible only if trackPage runs after initView. The
 * cacheEmpty flag links the measured size to the click handling. Once set, it makes a clear-cache
 * tap show a toast instead of the dialog, and nothing in this class sets it back to false.
 */
package com.business.reader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.business.reader.R;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.base.BaseActivity;
import com.business.reader.event.LogoutEvent;
import com.business.reader.utils.FileCacheUtils;
import com.business.reader.utils.UserUtils;
import com.business.reader.widget.dialog.ClearCacheDialog;
import util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements
        View.OnClickListener {

    @BindView(R.id.clear_cache)
    RelativeLayout mClearCache;
    @BindView(R.id.cache_size)
    TextView mCacheSize;
    @BindView(R.id.about_us)
    RelativeLayout mAboutUs;
    @BindView(R.id.logout)
    Button mLogout;

    private ClearCacheDialog clearCacheDialog;
    private boolean cacheEmpty = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Besides sending the page event, this measures the cache and fills the size label.
     */
    @Override
    public void trackPage() {
        UmengHelper.onEvent("SettingPage");
        if (UserUtils.isLoggedIn()) {
            mLogout.setVisibility(View.VISIBLE);
        }
        long cacheSize = FileCacheUtils.getCacheSize(this);
        if (cacheSize == 0) {
            cacheEmpty = true;
        }
        // The cache_size string takes one argument, the formatted size.
        mCacheSize.setText(
                String.format(
                        getResources().getString(R.string.cache_size),
                        FileCacheUtils.formatSize(cacheSize)
                ));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mLogout.setVisibility(View.GONE);
        initClickListeners();
    }

    private void initClickListeners() {
        mClearCache.setOnClickListener(this);
        mAboutUs.setOnClickListener(this);
        mLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache:
                UmengHelper.onEventWithLabel("ClearCacheClick", "clear");
                if (cacheEmpty) {
                    ToastUtils.showToast("暂无缓存，请继续使用");
                    return;
                }

                // The dialog is created once and reused, but its clear listener is replaced on
                // every tap.
                if (clearCacheDialog == null) {
                    clearCacheDialog = new ClearCacheDialog(this);
                }

                // After clearing, the label is set to "0KB" instead of measuring the cache again.
                // The null check covers a label that unbind has already cleared. Setting
                // cacheEmpty makes the next tap show the toast.
                clearCacheDialog.setOnClearListener(() -> {
                            cacheEmpty = true;
                            if (mCacheSize != null) {
                                mCacheSize.setText(String.format(
                                        getResources().getString(R.string.cache_size),
                                        "0KB"
                                ));
                            }
                        }
                );
                clearCacheDialog.show();
                break;

            case R.id.about_us:
                openActivity(AboutActivity.class);
                break;

            // The LogoutEvent lets subscribers elsewhere react to the logout before this screen
            // closes.
            case R.id.logout:
                UmengHelper.onEventWithLabel("LogoutClick", "logout");
                UserUtils.logout();
                mLogout.setVisibility(View.GONE);
                EventBus.getDefault().post(new LogoutEvent());
                finish();
                break;

            default:
                break;
        }
    }

}
