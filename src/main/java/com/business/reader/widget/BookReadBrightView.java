/*
 * Screen-brightness panel with a seek bar and minus/plus buttons. The brightness field is shared
 * by the seek bar listener, both buttons and applyBrightness. applyBrightness clamps the value,
 * logs an analytics event, pushes the value to the hosting Activity window through
 * ScreenBrightnessUtils and saves it in BookReadConfig. At the end of init the saved value is read
 * back and applied straight away, so building this view already changes screen brightness even
 * though the panel starts hidden. show and hide slide the panel in and out.
 */
package com.business.reader.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.business.reader.R;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.ui.activity.BookReadConfig;
import com.business.reader.utils.ScreenBrightnessUtils;

public class BookReadBrightView extends LinearLayout {
    public BookReadBrightView(Context context) {
        super(context);
        init(context);
    }

    public BookReadBrightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookReadBrightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BookReadBrightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Valid brightness range. The seek bar max is set to MAX_BRIGHTNESS, so its progress equals
     * the brightness value with no scaling.
     */
    private static final int MIN_BRIGHTNESS = 0;
    private static final int MAX_BRIGHTNESS = 255;
    /**
     * Change applied per tap of the minus or plus button.
     */
    private static final int BRIGHTNESS_STEP = 10;

    /**
     * Working brightness value. The initial 50 is overwritten by the saved value at the end of
     * init.
     */
    private int brightness = 50;

    private SeekBar brightSeekBar;

    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Stops animation, removes children and drops the animations. show and hide need those
     * animations, so call this only when the panel is discarded.
     */
    public void release() {
        clearAnimation();
        removeAllViews();
        showAnimation = null;
        hideAnimation = null;
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setClickable(true);  // 解决点击事件穿透当前View，响应下面View的问题

        // 添加分隔线
        LayoutParams lineParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.gap_line)
        );
        View lineView = new View(context);
        lineView.setBackgroundColor(0x1a000000);
        addView(lineView, lineParams);

        // 加载布局
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_book_read_bright, this, false);

        // 亮度调节
        brightSeekBar = contentView.findViewById(R.id.bright_seek_bar);
        // With max 255, a thumb position maps one-to-one to a brightness level.
        brightSeekBar.setMax(MAX_BRIGHTNESS);
        brightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only records the value. Nothing is applied while the thumb moves, so a drag
                // produces one analytics event and one config write when it ends.
                brightness = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs once per drag, when the finger lifts.
                applyBrightness();  // 应用亮度
            }
        });

        contentView.findViewById(R.id.bright_left_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: at 5, one tap gives -5, which is clamped to 0. The thumb moves to 0 and
                // 0 is applied.
                brightness -= BRIGHTNESS_STEP;
                if (brightness < MIN_BRIGHTNESS) {
                    brightness = MIN_BRIGHTNESS;
                }

                // 更新滑动条值
                brightSeekBar.setProgress(brightness);
                // 应用亮度
                applyBrightness();
            }
        });

        contentView.findViewById(R.id.bright_right_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: at 250, one tap gives 260, which is clamped to 255.
                brightness += BRIGHTNESS_STEP;
                if (brightness > MAX_BRIGHTNESS) {
                    brightness = MAX_BRIGHTNESS;
                }

                // 更新滑动条值
                brightSeekBar.setProgress(brightness);
                // 应用亮度
                applyBrightness();
            }
        });

        // 添加内容视图
        addView(contentView);

        // 创建动画对象
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_out);

        // Starts hidden; the saved brightness below is still applied now.
        setVisibility(GONE);


        // 获取亮度配置
        brightness = BookReadConfig.getInstance().getScreenBright();
        // Moving the thumb also fires onProgressChanged with the same value. applyBrightness then
        // sets the window brightness, logs the event and writes the value back to the config.
        brightSeekBar.setProgress(brightness);
        // 应用亮度
        applyBrightness();
    }

    public void show() {
        startAnimation(showAnimation);
        setVisibility(VISIBLE);
    }

    public void hide() {
        startAnimation(hideAnimation);
        setVisibility(GONE);
    }

    /**
     * Only an Activity context can take the brightness. Any other context returns before clamping,
     * logging or saving, so nothing is stored.
     */
    private void applyBrightness() {
        final Context context = getContext();
        if (!(context instanceof Activity)) return;

        // The value read from BookReadConfig in init reaches here without an earlier range check,
        // so it is clamped here before use.
        if (brightness < MIN_BRIGHTNESS) {
            brightness = MIN_BRIGHTNESS;
        } else if (brightness > MAX_BRIGHTNESS) {
            brightness = MAX_BRIGHTNESS;
        }

        // The event label is the numeric value as text, for example "120".
        UmengHelper.onEventWithLabel("BrightStyle", brightness + "");

        // 调节亮度
        ScreenBrightnessUtils.setBrightness((Activity)context, brightness);
        // 保存亮度配置
        BookReadConfig.getInstance().setScreenBright(brightness);
    }
}
