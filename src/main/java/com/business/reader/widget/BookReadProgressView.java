/*
 * Reading-progress panel with a top row for the title and percentage, a separator, and a bottom
 * bar with a seek bar and step buttons. currentProgress and maxProgress are shared by the seek bar
 * listener, the buttons, setMaxAndProgress and updatePercentText. The listener and buttons keep
 * currentProgress within 1..maxProgress. Dragging updates the percentage continuously but reports
 * only when the drag ends. The buttons step by one and report at once. setMaxAndProgress sets the
 * range and position from outside, and show and hide slide the panel.
 */
package com.business.reader.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.business.reader.R;
import com.business.reader.analytics.ReaderLog;

import java.text.DecimalFormat;

public class BookReadProgressView extends LinearLayout {
    public BookReadProgressView(Context context) {
        super(context);
        init(context);
    }

    public BookReadProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookReadProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BookReadProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Both stay 0 until setMaxAndProgress is called.
     */
    private int maxProgress;
    private int currentProgress;

    private DecimalFormat percentFormat;

    private SeekBar progressSeekBar;
    private TextView titleView;
    private TextView progressText;

    private Animation showAnimation;
    private Animation hideAnimation;

    private OnProgressChangeListener progressListener;

    /**
     * Stops animation, removes children and drops the listener and animations. The seek bar and
     * text references stay set.
     */
    public void release() {
        clearAnimation();
        removeAllViews();
        progressListener = null;
        showAnimation = null;
        hideAnimation = null;
    }

    public interface OnProgressChangeListener {
        /**
         * progress is the clamped currentProgress value.
         */
        void onProgressChange(int progress, boolean hasAnim);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        progressListener = listener;
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setClickable(true);  // 解决点击事件穿透当前View，响应下面View的问题
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // 加载顶部布局
        final View topToolBar = inflater.inflate(R.layout.layout_book_read_progress_top, this, false);
        titleView = topToolBar.findViewById(R.id.progress_title);
        progressText = topToolBar.findViewById(R.id.progress_text);

        // 添加顶部布局
        addView(topToolBar);

        // 添加分隔线
        LayoutParams lineParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.gap_line)
        );
        View lineView = new View(context);
        lineView.setBackgroundColor(0x1a000000);
        addView(lineView, lineParams);

        // 加载底部工具栏布局
        final View bottomToolBar = inflater.inflate(R.layout.layout_book_read_progress_bottom, this, false);
        progressSeekBar = bottomToolBar.findViewById(R.id.progress_seek_bar);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ReaderLog.debugWithTag("BookReadProgressView", "progress=" + progress);
                // 更新当前进度值
                if (progress < 1) {
                    currentProgress = 1;
                } else if (progress > maxProgress) {
                    currentProgress = maxProgress;
                } else {
                    currentProgress = progress;
                }

                // Runs on every change, including the programmatic setProgress in
                // setMaxAndProgress.
                updatePercentText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 进度更新回调
                if (progressListener != null) {
                    // Reported only when a drag ends, with hasAnim=false. The step buttons report
                    // with hasAnim=true.
                    progressListener.onProgressChange(currentProgress, false);
                }
            }
        });

        bottomToolBar.findViewById(R.id.progress_left_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 the tap does nothing and no callback fires.
                if (currentProgress > 1) {
                    --currentProgress;
                    // Re-applies the same max, so only the thumb and the percentage change.
                    setMaxAndProgress(maxProgress, currentProgress);  // 更新滑块位置

                    // 进度更新回调
                    if (progressListener != null) {
                        progressListener.onProgressChange(currentProgress, true);
                    }
                }
            }
        });

        bottomToolBar.findViewById(R.id.progress_right_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At maxProgress the tap does nothing and no callback fires.
                if (currentProgress < maxProgress) {
                    ++currentProgress;
                    setMaxAndProgress(maxProgress, currentProgress);  // 更新滑块位置

                    // 进度更新回调
                    if (progressListener != null) {
                        progressListener.onProgressChange(currentProgress, true);
                    }
                }
            }
        });

        // 添加底部工具栏布局
        addView(bottomToolBar);

        // 创建动画对象
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_out);

        // 定义百分比格式
        percentFormat = new DecimalFormat("0.0");

        // Starts hidden.
        setVisibility(GONE);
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
     * 设置进度
     *
     * @param max      最大值
     * @param progress 进度值
     */
    public BookReadProgressView setMaxAndProgress(int max, int progress) {
        // 判断当前ProgressBar是否初始化
        if (progressSeekBar == null) return this;

        // 判断参数是否合法
        if (max == 0) {
            // A max of 0 becomes 100, and progress is forced to 1 whatever was passed, showing
            // "1.0%". This keeps updatePercentText from dividing by zero.
            max = 100;
            progress = 1;
        }

        // 更新进度值
        maxProgress = max;
        // Not clamped here. setProgress may fire onProgressChanged, which brings currentProgress
        // back into 1..max.
        currentProgress = progress;

        // 更新进度
        progressSeekBar.setMax(max);
        // Max is set before progress, so the new position is not clamped against the previous max.
        progressSeekBar.setProgress(progress);

        // 更新百分比
        updatePercentText();

        return this;
    }

    /**
     * 更新进度百分比
     */
    private void updatePercentText() {
        // Example: 37 of 120 gives 30.833…, shown as "30.8%". Anything above 100 is capped at 100.
        float value = (float)currentProgress / (float)maxProgress * 100.0f;
        if (value > 100.0f) {
            value = 100.0f;
        }

        progressText.setText(percentFormat.format(value) + "%");
    }

    /**
     * 设置标题
     *
     * @param title 标题内容
     * @return 当前视图
     */
    public BookReadProgressView setTitle(String title) {
        // A null or empty title is ignored and the previous text stays.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        return this;
    }
}
