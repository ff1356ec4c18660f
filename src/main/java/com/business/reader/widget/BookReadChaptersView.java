/*
 * Chapter-list drawer laid over the reader. A full-size RelativeLayout with a dimmed background
 * holds an inflated panel with a title and a BookChaptersView. A chapter click either opens login
 * or passes the chapter id to the OnChapterListener and closes the drawer. Chapter count and range
 * updates from the list are forwarded to the same listener. show fades the background in and
 * slides the panel in. hide fades the background out and slides the panel out, and the view
 * becomes GONE only when that slide ends. setTitle, loadChapters and setChapterListener return
 * this so calls can be chained.
 */
package com.business.reader.widget;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.business.reader.R;
import com.business.reader.analytics.ReaderLog;
import com.business.reader.bean.BookChapterBean;
import com.business.reader.utils.ActivityNavigator;
import com.business.reader.utils.UserUtils;

public class BookReadChaptersView extends RelativeLayout {
    public BookReadChaptersView(Context context) {
        super(context);
        init(context);
    }

    public BookReadChaptersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookReadChaptersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BookReadChaptersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Panel inside the dimmed root. The slide animations run on this panel, not on the root, so
     * the background can fade on its own.
     */
    private View contentView;
    private TextView titleView;
    private BookChaptersView chaptersView;

    private Animation showAnimation;
    private Animation hideAnimation;

    private OnChapterListener chapterListener;

    /**
     * Stops both the root and the panel animations, then removes children before releasing the
     * chapter list. Every reference is nulled, so the setters below become no-ops.
     */
    public void release() {
        clearAnimation();
        if (contentView != null) {
            contentView.clearAnimation();
            contentView = null;
        }
        removeAllViews();
        if (chaptersView != null) {
            chaptersView.release();
            chaptersView = null;
        }
        showAnimation = null;
        hideAnimation = null;
        titleView = null;
        chapterListener = null;
    }

    private void init(Context context) {
        contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_book_read_chapters, this, false);

        // 标题
        titleView = contentView.findViewById(R.id.book_chapters_title);
        // 目录
        chaptersView = contentView.findViewById(R.id.book_chapters_view);
        // The three setters are chained, so each returns the chapters view.
        chaptersView.setChapterClickListener(new BookChaptersView.ChapterClickListener() {
            @Override
            public void onChapterClick(BookChapterBean bookChapterBean) {
                ReaderLog.debugWithTag("BookReadChaptersView", "onChapterClick=" + bookChapterBean);
                // 判断参数是否有效
                if (bookChapterBean == null) {
                    return;
                }
                // A chapter with status 0 and no logged-in user opens login instead. The listener
                // is not called and the drawer stays open.
                if (bookChapterBean.getStatus() == 0 && !UserUtils.isLoggedIn()) {
                    ActivityNavigator.openLogin(getContext());
                } else {
                    // 章节点击回调
                    if (chapterListener != null) {
                        chapterListener.onChapterSelected(bookChapterBean.getId());
                    }

                    // The drawer closes only after a chapter has been accepted.
                    hide();
                }
            }
        }).setChapterCountListener(new BookChaptersView.ChapterCountListener() {
            @Override
            public void onCountChanged(int chapterCount) {
                if (chapterListener != null) {
                    chapterListener.onChapterCountChanged(chapterCount);
                }
            }
        }).setChapterRangeListener(new BookChaptersView.ChapterRangeListener() {
            @Override
            public void onRangeChanged(long firstId, long lastId) {
                if (chapterListener != null) {
                    // Forwards the first and last chapter ids of the range reported by the list.
                    chapterListener.onChapterFirstId(firstId, lastId);
                }
            }
        });

        addView(contentView);

        // 点击背景区域关闭目录
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // 创建动画对象
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
        // Visibility changes only when the slide-out finishes, so the panel stays on screen while
        // it slides away. hide itself never sets GONE.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        setVisibility(GONE);
        // Dim ARGB black. show animates to this value and hide animates away from it.
        setBackgroundColor(0x60000000);
    }

    /**
     * 执行背景变化动画
     *
     * @param startColor 初始颜色
     * @param endColor   最终颜色
     */
    private void animateBackground(int startColor, int endColor) {
        // The "backgroundColor" property drives setBackgroundColor. ArgbEvaluator blends each
        // colour channel separately; without it, plain integer steps would jump between unrelated
        // colours.
        ValueAnimator colorAnim = ObjectAnimator.ofInt(this, "backgroundColor", startColor, endColor);
        colorAnim.setDuration(400);
        colorAnim.setEvaluator(new ArgbEvaluator());
        // The repeat count is 0, so the animation plays once and the REVERSE mode has no effect.
        colorAnim.setRepeatCount(0);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.start();
    }

    public BookReadChaptersView setTitle(String title) {
        // After release titleView is null, and the title is then silently not set.
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public BookReadChaptersView loadChapters(long bookId) {
        if (chaptersView != null) {
            // Loading is handed to BookChaptersView, which later reports results through the count
            // and range listeners set in init.
            chaptersView.loadChapters(bookId);
        }
        return this;
    }

    public void show() {
        // Fades from fully transparent to the dim value over 400 ms while the panel slides in.
        animateBackground(0x00000000, 0x60000000);
        contentView.startAnimation(showAnimation);
        setVisibility(VISIBLE);
    }

    public void hide() {
        animateBackground(0x60000000, 0x00000000);
        // Only starts the animations; the hideAnimation listener sets GONE once the slide ends.
        contentView.startAnimation(hideAnimation);
    }

    public BookReadChaptersView setChapterListener(OnChapterListener chapterListener) {
        this.chapterListener = chapterListener;
        return this;
    }

    /**
     * onChapterSelected gets the chapter id. onChapterFirstId gets the first and last ids of the
     * range reported by the list.
     */
    public interface OnChapterListener {
        void onChapterSelected(long id);
        void onChapterCountChanged(int chapterCount);
        void onChapterFirstId(long firstChapterId, long lastChapterId);
    }
}
