/*
 * Shows a book's chapters as a status line above a RecyclerView list, loading them through a
 * ChapterListPresenter whose view callback is created in initViews. loadChapters(bookId) asks the
 * presenter. When it answers through showChapters, the count and the first and last chapter ids go
 * to the optional listeners, and then the list and status line are filled. Tapping a row hands
 * that chapter to the click listener. release() detaches the presenter and drops views and
 * listeners, after which loading and setting chapters do nothing.
 */
package com.business.reader.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.business.reader.R;
import com.business.reader.adapter.ChapterAdapter;
import com.business.reader.bean.BookChapterBean;
import com.business.reader.contract.ChapterListContract;
import com.business.reader.presenter.ChapterListPresenter;
import com.business.reader.ui.activity.BookReadActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

/**
 * 书籍章节列表
 */
public class BookChaptersView extends LinearLayout {
    private RecyclerView recyclerView;

    private ChapterAdapter adapter;

    private TextView statusText;

    private ChapterClickListener chapterClickListener;

    private ChapterCountListener chapterCountListener;

    private ChapterRangeListener chapterRangeListener;

    private ChapterListPresenter chapterLoader;

    public interface ChapterClickListener {
        void onChapterClick(BookChapterBean chapter);
    }

    public interface ChapterCountListener {
        void onCountChanged(int count);
    }

    public interface ChapterRangeListener {
        void onRangeChanged(long firstId, long lastId);
    }

    public BookChaptersView(Context context) {
        super(context);
        initViews(context);
    }

    public void setBookChapters(List<BookChapterBean> chapters) {
        // A null list is ignored and keeps the current rows; after release, the null adapter makes
        // this a no-op.
        if (chapters == null || adapter == null)
            return;
        // The status line shows how many chapters the list holds, not a chapter number taken from
        // the data.
        statusText.setText("连载至 第" + chapters.size() + "章");
        adapter.setNewData(chapters);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        //列表
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ChapterAdapter();
        // The listener field is read at tap time, so it may be set after construction; the row's
        // item is cast to BookChapterBean.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (chapterClickListener != null)
                    chapterClickListener.onChapterClick((BookChapterBean) adapter.getItem(position));
            }
        });
        recyclerView.setAdapter(adapter);
        // 连载状态
        statusText = new TextView(context);
        statusText.setTextColor(0xFF999999);
        // The dimension is already in pixels, so it is set with COMPLEX_UNIT_PX to avoid scaling
        // it a second time.
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.sp_12));
        statusText.setSingleLine();
        statusText.setEllipsize(TextUtils.TruncateAt.END);
        ViewGroup.LayoutParams statusTextParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added first, so the status line sits above the list in this vertical layout.
        addView(statusText, statusTextParams);
        ViewGroup.LayoutParams recyclerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(recyclerView, recyclerParams);
        chapterLoader = new ChapterListPresenter();
        // The anonymous view refers back to this widget, and release() detaches it from the
        // presenter.
        chapterLoader.attachView(new ChapterListContract.View() {
            @Override
            public void showChapters(List<BookChapterBean> chapters) {
                // A null result reports zero chapters and NO_CHAPTER_ID for both ends, but returns
                // before setBookChapters, so the rows shown before stay.
                if (chapters == null) {
                    if (chapterCountListener != null)
                        chapterCountListener.onCountChanged(0);
                    if (chapterRangeListener != null)
                        chapterRangeListener.onRangeChanged(BookReadActivity.NO_CHAPTER_ID, BookReadActivity.NO_CHAPTER_ID);
                    return;
                }
                if (chapterCountListener != null)
                    chapterCountListener.onCountChanged(chapters.size());
                if (chapterRangeListener != null) {
                    int count = chapters.size();
                    // The range uses the ids of the first and last entries in list order, e.g. ids
                    // 11, 12 and 15 give (11, 15); an empty list reports NO_CHAPTER_ID for both.
                    if (count > 0)
                        chapterRangeListener.onRangeChanged(chapters.get(0).getId(), chapters.get(count - 1).getId());
                    else
                        chapterRangeListener.onRangeChanged(BookReadActivity.NO_CHAPTER_ID, BookReadActivity.NO_CHAPTER_ID);
                }
                // Listeners hear about the new chapters before the list and status line are
                // refilled.
                setBookChapters(chapters);
            }
        });
    }

    public BookChaptersView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BookChaptersView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BookChaptersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * No-op after release(); results come back through showChapters.
     */
    public void loadChapters(long bookId) {
        if (chapterLoader != null)
            chapterLoader.loadChapters(bookId);
    }

    public BookChaptersView setChapterClickListener(ChapterClickListener listener) {
        this.chapterClickListener = listener;
        return this;
    }

    public BookChaptersView setChapterCountListener(ChapterCountListener listener) {
        this.chapterCountListener = listener;
        return this;
    }

    public BookChaptersView setChapterRangeListener(ChapterRangeListener listener) {
        this.chapterRangeListener = listener;
        return this;
    }

    /**
     * Calling this twice is harmless, since the presenter is null-checked; the view itself is not
     * removed from its parent.
     */
    public void release() {
        recyclerView = null;
        adapter = null;
        statusText = null;
        chapterClickListener = null;
        chapterCountListener = null;
        chapterRangeListener = null;
        if (chapterLoader != null) {
            chapterLoader.detachView();
            chapterLoader = null;
        }
    }
}
