/*
 * Reading-screen bottom toolbar. It is a vertical column with a thin separator line above an
 * inflated row of four buttons, and each button reports its own ACTION_* code to a single
 * listener. Every constructor runs init, which builds the column, loads the slide-in and slide-out
 * animations and hides the view. show and hide play one of those animations while switching
 * visibility. release detaches everything once the bar is no longer needed.
 */
package com.business.reader.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.business.reader.R;

public class BookReadBottomView extends LinearLayout {

    /**
     * Receives one of the ACTION_* codes below when a toolbar button is tapped.
     */
    public interface OnBottomClickListener {
        void onBottomClick(int action);
    }

    /**
     * Codes passed to onBottomClick. init binds each code to one button id: menu, progress,
     * setting and bright.
     */
    public static final int ACTION_MENU = 1;
    public static final int ACTION_PROGRESS = 2;
    public static final int ACTION_SETTING = 3;
    public static final int ACTION_BRIGHT_AND_MODE = 4;

    public BookReadBottomView(Context context) {
        super(context);
        init(context);

    }

    public BookReadBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookReadBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BookReadBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Only one listener is held, and setting another replaces it. While it is null, taps are
     * silently ignored.
     */
    private OnBottomClickListener bottomClickListener;

    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    /**
     * Clears the running animation, removes both children and drops the listener and animation
     * references. show and hide use those animation fields, so call this only once the bar will
     * not be shown again.
     */
    public void release() {
        clearAnimation();
        removeAllViews();
        bottomClickListener = null;
        slideInAnimation = null;
        slideOutAnimation = null;
    }

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        bottomClickListener = listener;
    }

    private void init(Context context) {
        // Vertical orientation, so children stack in order: separator first, content row below it.
        setOrientation(VERTICAL);
        final LayoutInflater inflater = LayoutInflater.from(context);

        // 添加分隔线
        View lineView = new View(context);
        // ARGB black with a low alpha, giving a faint line over whatever lies behind.
        lineView.setBackgroundColor(0x1a000000);
        // Full width. The height is the gap_line dimension already converted to pixels.
        ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.gap_line)
        );
        addView(lineView, lineParams);

        // 加载视图布局
        final View contentView = inflater
                .inflate(R.layout.layout_book_read_bottom, this, false);

        // Each handler reads bottomClickListener at click time, so a listener set after
        // construction still receives taps.
        contentView.findViewById(R.id.menu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomClickListener != null) {
                    bottomClickListener.onBottomClick(ACTION_MENU);
                }
            }
        });

        contentView.findViewById(R.id.progress).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomClickListener != null) {
                    bottomClickListener.onBottomClick(ACTION_PROGRESS);
                }
            }
        });

        contentView.findViewById(R.id.setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomClickListener != null) {
                    bottomClickListener.onBottomClick(ACTION_SETTING);
                }
            }
        });

        contentView.findViewById(R.id.bright).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomClickListener != null) {
                    bottomClickListener.onBottomClick(ACTION_BRIGHT_AND_MODE);
                }
            }
        });

        // Added after the separator, so the line sits above the buttons.
        addView(contentView);

        // 创建动画对象
        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in);
        // Both animations are loaded once here and reused by every show and hide call.
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_out);

        // Starts hidden; nothing appears until show is called.
        setVisibility(GONE);
    }

    /**
     * Starts the slide-in and then makes the bar visible.
     */
    public void show() {
        startAnimation(slideInAnimation);
        setVisibility(VISIBLE);
    }

    /**
     * Visibility drops to GONE right after the slide-out starts. BookReadChaptersView instead
     * waits for its animation to end.
     */
    public void hide() {
        startAnimation(slideOutAnimation);
        setVisibility(GONE);
    }
}
