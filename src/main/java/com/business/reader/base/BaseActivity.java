/*
 * Gives every screen one fixed start-up sequence: window mode first, then layout and view binding,
 * then the onViewsBound hook, initView and trackPage. Subclasses choose the window mode by
 * overriding isFullScreen or isImmersive. Full screen wins when both are true, and immersive takes
 * effect only from Lollipop on. A layout id of 0 skips setContentView and binding.
 */
package com.business.reader.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.common.library.base.BaseContract;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the window mode and layout, binds the views, then calls initView and trackPage once.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseContract.BaseView {

    /**
     * Stays null when getLayoutId returns 0, because binding never runs then; onDestroy checks for
     * that.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why the mode is set
        // before the layout below.
        if (isFullScreen()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (isImmersive() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lays the content out under the status bar with stable insets;
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the transparent bar color set next take
            // effect.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // ChargeActivity has no layout and returns 0.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
        }
        // Runs after binding so an override can use bound views, and before initView so anything
        // it prepares is ready there.
        onViewsBound();
        initView(savedInstanceState);
        // Called last, so an override can rely on everything initView set up; WebActivity loads
        // its page here.
        trackPage();
    }

    /**
     * Runs between view binding and initView; BaseMvpActivity attaches its presenter here.
     */
    void onViewsBound() {
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void trackPage();

    public boolean isImmersive() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Password fields: whitespace typed or pasted is dropped.
     */
    protected void initEditText(EditText editText) {
        // setFilters replaces any filters already on the field. The filter copies the inserted
        // range without whitespace and returns null when nothing was dropped, keeping the input as
        // typed. Example: pasting "ab c" gives start 0 and end 4; three chars are kept, 3 is not
        // 4, so "abc" is inserted instead.
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!Character.isWhitespace(c)) {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept.toString();
        }});
    }
}
