/*
 * Invisible tap layer over the reading page. It is a horizontal row of three equal areas that
 * report ACTION_PREV, ACTION_CLICK or ACTION_NEXT for the left, middle and right thirds. If
 * BookReadConfig asks for the guide, a guide layout is shown first and the flag is cleared.
 * Tapping the guide swaps it for the touch areas. As a PageAnimView.AnimCallback it receives the
 * page-animation state and drops taps while that flag is set.
 */
package com.business.reader.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.business.reader.R;
import com.business.reader.ui.activity.BookReadConfig;

public class BookReadClickView extends LinearLayout implements PageAnimView.AnimCallback {

    public interface OnClickActionListener {
        void onClickAction(int action);
    }

    /**
     * Codes for the left, middle and right areas, in that order.
     */
    public static final int ACTION_PREV = 1;
    public static final int ACTION_CLICK = 2;
    public static final int ACTION_NEXT = 3;

    public BookReadClickView(Context context) {
        super(context);
        init(context);
    }

    public BookReadClickView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookReadClickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BookReadClickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private OnClickActionListener clickListener;
    /**
     * Shared by all three areas and read at click time. While true, every tap is discarded.
     */
    private boolean clickDisabled = false;

    /**
     * Removes the areas or guide and drops the listener, so later taps reach no callback.
     */
    public void reset() {
        removeAllViews();
        clickListener = null;
    }

    public void setOnClickActionListener(OnClickActionListener listener) {
        clickListener = listener;
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // The flag is cleared as soon as the guide is added, so the guide appears only once even
        // if it is never tapped.
        if (BookReadConfig.getInstance().isShowGuide()) {
            addGuideView();
            BookReadConfig.getInstance().setShowGuide(false);
        } else {
            addTouchAreas();
        }
    }

    /**
     * 添加触摸区域
     */
    private void addTouchAreas() {
        // All three areas use MATCH_PARENT width with weight 1. The negative leftover space is
        // split equally, so on a 1080 px row each area ends up 360 px wide.
        LayoutParams prevParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        prevParams.weight = 1;
        View prevView = new View(getContext());
        prevView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a page animation are dropped instead of queued.
                if (clickDisabled) return;

                if (clickListener != null)
                    clickListener.onClickAction(ACTION_PREV);
            }
        });
        addView(prevView, prevParams);

        LayoutParams centerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        centerParams.weight = 1;
        View centerView = new View(getContext());
        centerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickDisabled) return;

                if (clickListener != null)
                    clickListener.onClickAction(ACTION_CLICK);
            }
        });
        addView(centerView, centerParams);

        LayoutParams nextParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        nextParams.weight = 1;
        View nextView = new View(getContext());
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickDisabled) return;

                if (clickListener != null)
                    clickListener.onClickAction(ACTION_NEXT);
            }
        });
        addView(nextView, nextParams);
    }

    /**
     * 添加引导视图
     */
    private void addGuideView() {
        LayoutParams contentParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        // Fills the whole layer, so a tap anywhere on the guide dismisses it.
        final View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_book_read_click, this, false);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide is removed first, so the row then holds exactly the three touch areas.
                removeView(contentView);
                addTouchAreas();
            }
        });
        addView(contentView, contentParams);
    }

    /**
     * Stores the animation state reported by the page view; the touch areas check it on each tap.
     */
    @Override
    public void onAnimChanged(boolean isChanging) {
        clickDisabled = isChanging;
    }
}
