/*
 * Shows a book as horizontally scrolling pages in a RecyclerView, with a chapter title, a percent
 * progress label, a clock and a battery bar around them. Chapters load on demand: initBook,
 * setChapter and the page turns ask chapterLoader for a chapter, whose showChapter callback stores
 * it and passes it to bookLoader.readBook, and bookLoader's showReadState then picks the page to
 * show, refreshes the adapter and title, and may preload the next chapter. All reading position
 * lives in the shared bookReadBean (pageRead, chapterRead, pageCount), which the page turns, the
 * callbacks and the adapter all read. A failed load leaves its text in prePageError or
 * nextPageError, and the next turn past that edge opens a login or recharge screen, whose result
 * comes back through onRequestResult to retry the turn. destroy detaches both presenters and
 * removes the battery receiver and clock listener that initView registers.
 */
package com.business.reader.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.business.reader.R;
import com.business.reader.adapter.PageAdapter;
import com.business.reader.analytics.ReadRecordHelper;
import com.business.reader.analytics.ReaderLog;
import com.business.reader.analytics.TimeCountdownManager;
import com.business.reader.bean.BookChapterDetailBean;
import com.business.reader.bean.BookReadBean;
import com.business.reader.bean.BookReadChapterBean;
import com.business.reader.bean.BookReadProgressBean;
import com.business.reader.contract.ChapterContract;
import com.business.reader.contract.ReadContract;
import com.business.reader.presenter.ChapterDetailPresenter;
import com.business.reader.presenter.ChapterReadPresenter;
import com.business.reader.ui.activity.BookReadActivity;
import com.business.reader.ui.activity.BookReadConfig;
import com.business.reader.utils.ActivityNavigator;
import com.business.reader.utils.UserUtils;

import util.TimeUtils;
import util.ToastUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself to PageAdapter at construction, so the adapter's page text, page count and page
 * views come from this class and the shared bookReadBean.
 */
public class BookReadView extends FrameLayout implements ReadView, PageInfoSource {
    /**
     * Registered in initView and unregistered in destroy, so destroy must run before the view is
     * dropped.
     */
    private BroadcastReceiver batteryReceiver;
    private SimpleDateFormat timeFormat;
    private DecimalFormat percentFormat;
    private TextView timeView;
    private ProgressBar batteryProgress;
    private TextView progressView;

    /**
     * Holds the TextView that getRowHeight measured, so that the next getBookView call can hand it
     * out once instead of building another.
     */
    private TextView bookView;
    // 翻页动画
    private PageAnimView animator;


    /**
     * Fetches chapter details, and its callbacks fill currentChapter, loadedChapters and the two
     * error fields.
     */
    private ChapterDetailPresenter chapterLoader;
    /**
     * The chapter that showChapter received most recently; getEdgeChapter and repaginate fall back
     * to it.
     */
    private BookChapterDetailBean currentChapter = null;
    // 已加载过的章节详情，按章节id
    private Map<Long, BookChapterDetailBean> loadedChapters = new HashMap<>();

    /**
     * Paginates a chapter into bookReadBean and reports back through showReadState.
     */
    private ChapterReadPresenter bookLoader;

    /**
     * Passed to TextView.setTextSize, so it is in sp; it is also saved with every read record, so
     * a record made at another size restarts at page 0.
     */
    private int wordSize = 18;
    /**
     * Style number 0 to 3 as handled in setWordStyle; 0 means the default typeface (null).
     */
    private int wordStyle = 0;
    private Typeface typeface = null;

    /**
     * Set by initBook when a saved record exists, and cleared by the first showReadState that
     * reports a changed book, after that call has restored its page.
     */
    private ReadRecordHelper.ReadRecord pendingRecord = null;

    private BookReadBean bookReadBean;

    private TextView titleView;
    private RecyclerView pageRecycler;
    private PageAdapter pageAdapter;


    // 分页异常
    private String prePageError = null;
    /**
     * Holds the text of the last failed load in each direction; a successful showChapter for that
     * direction clears it, and the page turn that reaches that edge shows it once and then clears
     * it.
     */
    private String nextPageError = null;
    // 是否需要登录
    private boolean needLogin = false;

    /**
     * Each of the four constructors runs initView, so every way of building this view gets the
     * loaders, layout, receiver and clock.
     */
    public BookReadView(Context context) {
        super(context);
        initView(context);
    }

    public BookReadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public BookReadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public BookReadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    public String getPageText(int pos) {
        // Called by the page adapter for each position it binds; the text comes straight from the
        // paginated content in bookReadBean.
        ReaderLog.debugWithTag("BookRead", "getPageContent=" + pos);
        return bookReadBean.getPageContent(pos);
    }

    /**
     * Takes a snapshot of what is on screen now, for the page-turn animation to draw over the
     * jump.
     */
    private Bitmap getAnimBitmap() {
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        Bitmap drawingCache = getDrawingCache();
        // Copies the cache before it is turned off, because disabling the drawing cache destroys
        // the cached bitmap and the snapshot must outlive it.
        Bitmap snapshot = Bitmap.createBitmap(drawingCache);
        setDrawingCacheEnabled(false);
        return snapshot;
    }


    @Override
    public void destroy() {
        // Detaching first means late presenter callbacks find bookLoader null, and showChapter
        // then ignores the chapter.
        if (chapterLoader != null) {
            chapterLoader.detachView();
            chapterLoader = null;
        }

        if (bookLoader != null) {
            bookLoader.detachView();
            bookLoader = null;
        }
        bookView = null;
        if (batteryReceiver != null) {
            getContext().unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        if (animator != null) {
            animator.destroy();
            animator = null;
        }
        // The key matches the one used in initView, so this removes the clock listener that this
        // class added.
        TimeCountdownManager.getInstance().removeTickListener("BookReadView");
        typeface = null;
    }

    @Override
    public TextView getBookView() {
        // Reuses the TextView that getRowHeight just measured, and clears the field so that view
        // is handed out only once; every later call builds a new one with the current size and
        // typeface.
        if (bookView != null) {
            TextView textView = bookView;
            bookView = null;
            return textView;
        }
        return createTextView();
    }

    @Override
    public int getPageCount() {
        // Total pages of every chapter paginated so far, not of the whole book.
        return bookReadBean.pageCount;
    }

    @Override
    public BookReadProgressBean getProgressBean() {
        // chapterInfo holds the page count of the current chapter at index 0 and the zero-based
        // page within it at index 1, as updateProgress also reads it.
        int[] chapterInfo = bookReadBean.getChapterInfo();
        BookReadProgressBean progressBean = new BookReadProgressBean();
        progressBean.title = bookReadBean.getChapterTitle();
        progressBean.count = chapterInfo[0];
        progressBean.page = chapterInfo[1];
        return progressBean;
    }

    @Override
    public int getRowHeight() {
        // Builds the view with the current size, typeface and 1.5 line spacing so the line height
        // matches real pages, and keeps it for the next getBookView call.
        bookView = createTextView();
        return bookView.getLineHeight();
    }

    @Override
    public int getTextSize() {
        return wordSize;
    }

    @Override
    public Typeface getTypeface() {
        return typeface;
    }

    @Override
    public void setBgColor(int bgColor) {
        setBackgroundColor(bgColor);
    }

    @Override
    public void setChapter(long chapterId) {
        // If the chapter is already paginated, this jumps to its first page without loading;
        // otherwise it asks the loader for it, and showReadState positions the page when it
        // arrives.
        int pos = bookReadBean.getChapterFirstPosition(chapterId);
        if (pos != -1) {
            bookReadBean.pageRead = pos;
            pageRecycler.scrollToPosition(pos);
            updateProgress();
        } else {
            chapterLoader.loadChapter(bookReadBean.book, chapterId, true, false, false, false);
        }
    }

    @Override
    public void setChapterCount(int count) {
        // Only stored here; this method does not repaginate or refresh progress.
        bookReadBean.chapterCount = count;
    }

    @Override
    public void setIBookReadAnim(PageAnimView animView) {
        // A null view, or one without an animated child, leaves the current animator setting as it
        // was; with a non-null view but no child the animator is still kept, yet nothing is added.
        if (animView == null) {
            return;
        }
        animator = animView;
        View animatedView = animator.getMyAnimView();
        if (animatedView == null) {
            return;
        }
        // Added after the inflated page layout, so the animation view draws over the pages at full
        // size.
        addView(animatedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setWordSize(int wordSize) {
        // Only stored; pages already built keep their size until repaginate runs, and
        // createTextView picks up the new value.
        this.wordSize = wordSize;
    }

    @Override
    public void setWordStyle(int wordStyle) {
        ReaderLog.debugWithTag("BookRead", "new wordStyle=" + wordStyle + " old wordStyle=" + this.wordStyle);
        // Returning early on the same style avoids loading the font asset from disk again.
        if (this.wordStyle == wordStyle) {
            return;
        }
        this.wordStyle = wordStyle;

        switch (this.wordStyle) {
            case 0:
                typeface = null;
                break;
            case 1:
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/kaiti.ttf");
                break;
            case 2:
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/songti.ttf");
                break;
            case 3:
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/wawati.ttf");
                break;
            // An unknown style number still replaces wordStyle but keeps the previous typeface;
            // for example, going from style 1 to 7 keeps the first asset font.
            default:
                break;
        }
    }

    private void initBookLoader() {
        bookLoader = new ChapterReadPresenter();
        bookLoader.attachView(new ReadContract.View() {
            @Override
            public void showReadState(boolean notifyBookChanged, boolean pullNextChapter) {
                ReaderLog.debugWithTag("BookRead", "notifyBookChanged=" + notifyBookChanged);
                // Nothing is repositioned unless the book changed; the pullNextChapter preload
                // also sits inside this check.
                if (notifyBookChanged && bookReadBean != null) {
                    bookReadBean.setPageCount();
                    int pos;
                    if (pendingRecord != null) {
                        bookReadBean.chapterRead = bookReadBean.formatId;
                        // The saved page is used only if the font size matches and the page still
                        // exists; for example, a record at page 12 with 10 pages now paginated
                        // restarts at page 0.
                        if (pendingRecord.size != wordSize || pendingRecord.page >= bookReadBean.pageCount) {
                            pos = 0;
                        } else {
                            pos = pendingRecord.page;
                        }
                        bookReadBean.pageRead = pos;
                        pageRecycler.scrollToPosition(bookReadBean.pageRead);

                        pendingRecord = null;
                        updateProgress();
                    } else if (bookReadBean.isSelChapter) {
                        bookReadBean.chapterRead = bookReadBean.formatId;
                        bookReadBean.pageRead = 0;
                        pageRecycler.scrollToPosition(bookReadBean.pageRead);
                        updateProgress();

                    } else if (bookReadBean.isPreChapter) {
                        // When turning back into a freshly loaded previous chapter, isPrePage
                        // steps one page further back, onto that chapter's last page. A lookup of
                        // -1, or stepping back from it or from 0, leaves the position unchanged.
                        pos = bookReadBean.getPreSelPosition();
                        ReaderLog.debugWithTag("setPrePage", "position=" + pos);
                        if (bookReadBean.isPrePage) {
                            pos -= 1;
                        }
                        if (pos >= 0) {
                            if (bookReadBean.isPrePage) {
                                bookReadBean.chapterRead = bookReadBean.formatId;
                            }
                            bookReadBean.pageRead = pos;
                            scrollPage(false, pos, false);
                            updateProgress();
                        }
                    }
                    // Runs after every position branch, including the cases where none of them
                    // matched, so the adapter always shows the new pagination.
                    pageAdapter.notifyDataSetChanged();
                    titleView.setText(bookReadBean.getChapterTitle());
                    if (pullNextChapter) {
                        // 预加载下一章
                        if (bookReadBean.chapterRead != bookReadBean.lastChapterId) {
                            // Preloads only when the reader sits on the very last paginated page;
                            // page turns use the wider six-page window in setNextPage.
                            if (bookReadBean.pageCount == bookReadBean.pageRead + 1) {
                                BookChapterDetailBean nextChapter = getEdgeChapter(false) == null ? null : getEdgeChapter(false).getNextChapter();
                                if (nextChapter != null && !bookReadBean.isChapterExist(nextChapter.getId())) {
                                    chapterLoader.loadChapter(bookReadBean.book, nextChapter.getId(), false, false, false, false);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void initChapterLoader() {
        chapterLoader = new ChapterDetailPresenter();
        chapterLoader.attachView(new ChapterContract.View() {
            @Override
            public void showChapter(BookChapterDetailBean bean, boolean isSelChapter, boolean isPreChapter, boolean isPrePage, boolean isBookStart) {
                ReaderLog.debugWithTag("BookRead", "BookChapterDetailBean=" + bean);
                // Each successful or failed load resets the login flag, so isNeedLogin reflects
                // only the latest result.
                needLogin = false;
                if (isPreChapter) {
                    prePageError = null;
                } else {
                    nextPageError = null;
                }
                // Ignored after destroy has cleared bookLoader, so a late response cannot paginate
                // into a detached view.
                if (bean != null && bookLoader != null) {
                    currentChapter = bean;
                    loadedChapters.put(bean.getId(), bean);
                    // The three flags are left on bookReadBean for showReadState to read once
                    // pagination finishes.
                    bookReadBean.isSelChapter = isSelChapter;
                    bookReadBean.isPreChapter = isPreChapter;
                    bookReadBean.isPrePage = isPrePage;
                    bookLoader.readBook(bookReadBean, currentChapter, isBookStart);
                }
            }

            @Override
            public void showChapterText(String text, boolean isPre, boolean isSelChapter, boolean isBookStart) {
                needLogin = false;
                if (!TextUtils.isEmpty(text)) {
                    // A login failure opens the login screen right away only when the book is
                    // starting; otherwise the text is stored and the next page turn at that edge
                    // prompts for login.
                    if (text.equals("您尚未登录，请先登录")) {
                        if (isBookStart) {
                            needLogin = true;
                            ActivityNavigator.openLogin(getContext(), BookReadActivity.REQUEST_FINISH);
                        }
                    } else if (text.equals("2005")) {
                        if (isSelChapter) {
                            ToastUtils.showToastWithDuration("账户余额不足，请先充值", Toast.LENGTH_SHORT);
                            if (currentChapter == null) {
                                needLogin = true;
                                ActivityNavigator.openRecharge(getContext(), BookReadActivity.REQUEST_FINISH);
                            } else {
                                ActivityNavigator.openRecharge(getContext(), -1);
                            }
                        }
                    }
                }

                // The text is stored even when it is null or empty, which clears an earlier error
                // for that direction.
                if (isPre) {
                    prePageError = text;
                } else {
                    nextPageError = text;
                }
            }
        });
    }

    private TextView createTextView() {
        ReaderLog.debugWithTag("BookReadView", "makeTextView wordSize=" + wordSize);
        TextView textView = new TextView(getContext());
        textView.setTextSize(wordSize);
        textView.setTypeface(typeface);
        textView.setTextColor(Color.DKGRAY);
        textView.setLineSpacing(0, 1.5f);
        // Page size comes from BookReadConfig's content width and height, so pagination and page
        // views share one size.
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(BookReadConfig.getInstance().getContentWidth(), BookReadConfig.getInstance().getContentHeight());
        textView.setLayoutParams(layout);
        return textView;
    }

    private void updateProgress() {
        int[] chapterInfo = bookReadBean.getChapterInfo();
        // With a chapter page count of 0 this shows 0.0% and saves no record, which avoids a
        // division by zero.
        if (chapterInfo[0] == 0) {
            progressView.setText("0.0%");
        } else {
            // 保存记录
            ReadRecordHelper.saveRecord(bookReadBean.name, bookReadBean.book, bookReadBean.chapterRead, chapterInfo[1], wordSize);

            // The record is saved with the zero-based page before this increment; the percent uses
            // the one-based page, for example page index 9 of 40 gives 10/40 = 25.0%.
            chapterInfo[1] += 1;
            float percent = ((float) chapterInfo[1] / chapterInfo[0]) * 100;
            // Capped at 100 in case the page index runs past the chapter count.
            percent = percent > 100 ? 100 : percent;
            progressView.setText(percentFormat.format(percent) + "%");
        }
    }

    /**
     * Moves forward one page. If the next page belongs to another chapter,
     * chapterRead and the title follow it. On the last page only the preload and error steps run.
     */
    @Override
    public void setNextPage() {
        int nextPosition = bookReadBean.pageRead + 1;
        int pageCount = bookReadBean.pageCount;
        // Stays as the current chapter when there is no next page, so the preload and error checks
        // below still run for the last page.
        long chapter = bookReadBean.chapterRead;
        ReaderLog.debugWithTag("setNextPage", "nextPosition=" + nextPosition + " chapter=" + chapter);
        if (nextPosition < pageCount) {
            chapter = bookReadBean.getSelChapter(nextPosition);
            ReaderLog.debugWithTag("setNextPage", "chapter=" + chapter);
            if (chapter != bookReadBean.chapterRead) {
                bookReadBean.chapterRead = chapter;
                titleView.setText(bookReadBean.getChapterTitle());
            }
            bookReadBean.pageRead = nextPosition;
            scrollPage(true, nextPosition, true);
            updateProgress();

        }

        // 预加载下一章
        if (chapter != bookReadBean.lastChapterId) {
            // Starts loading the following chapter once fewer than six pages are left; for
            // example, 20 pages with pageRead 15 leaves 5, so it preloads.
            if (pageCount - bookReadBean.pageRead < 6) {
                // Uses the last paginated chapter, not the current one, so preloading always
                // extends the end of the paginated pages.
                BookChapterDetailBean nextChapter = getEdgeChapter(false) == null ? null : getEdgeChapter(false).getNextChapter();
                if (nextChapter != null && !bookReadBean.isChapterExist(nextChapter.getId())) {
                    chapterLoader.loadChapter(bookReadBean.book, nextChapter.getId(), false, false, false, false);
                }
            }
            ReaderLog.debugWithTag("setNextPage", "pageCount=" + pageCount + " bookReadBean.pageRead=" + bookReadBean.pageRead + " getBookChapterDetailFailMsgNext=" + nextPageError);
            // True only when the turn started on the last page, meaning the turn could not move
            // and a stored load error explains why.
            if (pageCount == nextPosition) {
                if (!TextUtils.isEmpty(nextPageError)) {
                    if (nextPageError.equals("您尚未登录，请先登录")) {
                        ActivityNavigator.openLogin(getContext(), BookReadActivity.REQUEST_LOGIN_NEXT_PAGE);
                    } else if (nextPageError.equals("2005")) {
                        // The "2005" text is replaced before the toast so the reader sees the
                        // recharge message rather than the code.
                        nextPageError = "账户余额不足，请先充值";
                        ActivityNavigator.openRecharge(getContext(), BookReadActivity.REQUEST_RECHARGE_NEXT_PAGE);
                    }
                    ToastUtils.showToastWithDuration(nextPageError, Toast.LENGTH_SHORT);
                    // Cleared after showing, so the prompt appears once per failure until a new
                    // load fails again.
                    nextPageError = null;
                }
            }

        }
    }


    /**
     * Without an animator, or without a usable snapshot, this scrolls the list (smoothly when
     * haveAnim is set); with both, it hands the snapshot to the animator and jumps, so the
     * animation covers the jump.
     */
    private void scrollPage(boolean isNext, int pageRead, boolean haveAnim) {
        if (pageRecycler == null) {
            return;
        }
        if (animator == null) {
            if (haveAnim) {
                pageRecycler.smoothScrollToPosition(pageRead);
            } else {
                pageRecycler.scrollToPosition(pageRead);
            }
        } else {
            Bitmap bitmap = getAnimBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                if (haveAnim) {
                    pageRecycler.smoothScrollToPosition(pageRead);
                } else {
                    pageRecycler.scrollToPosition(pageRead);
                }
            } else {
                animator.showBitmap(bitmap, isNext);
                pageRecycler.scrollToPosition(pageRead);
            }
        }
    }

    @Override
    public void repaginate() {
        // Marking the chapter as selected sends showReadState down the branch that opens page 0 of
        // the repaginated chapter.
        bookReadBean.isSelChapter = true;
        bookReadBean.isPreChapter = false;
        // Prefers the chapter being read; if it was never stored, the last chapter received is
        // used.
        BookChapterDetailBean readChapter = loadedChapters.get(bookReadBean.chapterRead);
        bookLoader.readBook(bookReadBean, readChapter == null ? currentChapter : readChapter, false);
    }

    /**
     * The first (first=true) or last loaded chapter, whose previous or next chapter is preloaded.
     */
    private BookChapterDetailBean getEdgeChapter(boolean first) {
        List<BookReadChapterBean> chapters = bookReadBean.chapters;
        // Before anything is paginated, the chapter from the latest showChapter stands in for both
        // edges.
        if (chapters.isEmpty()) {
            return currentChapter;
        }
        // Returns null when the edge chapter was never stored in loadedChapters, and callers then
        // skip the preload.
        return loadedChapters.get(chapters.get(first ? 0 : chapters.size() - 1).chapter);
    }

    @Override
    public void setPrePage() {
        int prePosition = bookReadBean.pageRead - 1;
        long chapter = bookReadBean.chapterRead;
        ReaderLog.debugWithTag("setPrePage", "prePosition=" + prePosition + " bookReadBean.chapterRead=" + bookReadBean.chapterRead);
        // At page 0 the position stays where it is, and only the preload and error steps below
        // run.
        if (prePosition >= 0) {
            chapter = bookReadBean.getSelChapter(prePosition);
            ReaderLog.debugWithTag("setPrePage", "chapter=" + chapter);
            if (chapter != bookReadBean.chapterRead) {
                bookReadBean.chapterRead = chapter;
                titleView.setText(bookReadBean.getChapterTitle());
            }
            bookReadBean.pageRead = prePosition;
            scrollPage(false, prePosition, true);
            updateProgress();
        }

        if (chapter != bookReadBean.firstChapterId) {
            // Preloads the chapter before the first paginated one once the reader is within the
            // first six pages of everything paginated.
            if (bookReadBean.pageRead < 6) {
                BookChapterDetailBean preChapter = getEdgeChapter(true) == null ? null : getEdgeChapter(true).getPreviousChapter();
                if (preChapter != null && !bookReadBean.isChapterExist(preChapter.getId())) {
                    // prePosition == -1 is true only when the turn was made from page 0, that is,
                    // when the reader tried to move past the first loaded page.
                    chapterLoader.loadChapter(bookReadBean.book, preChapter.getId(), false, true, prePosition == -1, false);
                }
            }
            ReaderLog.debugWithTag("setPrePage", "bookReadBean.pageRead=" + bookReadBean.pageRead + " getBookChapterDetailFailMsgPre=" + prePageError);
            // Errors are shown only on page 0, the edge where a missing previous chapter blocks
            // the turn.
            if (bookReadBean.pageRead == 0) {
                if (!TextUtils.isEmpty(prePageError)) {
                    if (prePageError.equals("您尚未登录，请先登录")) {
                        ActivityNavigator.openLogin(getContext(), BookReadActivity.REQUEST_LOGIN_PRE_PAGE);
                    } else if (prePageError.equals("2005")) {
                        prePageError = "账户余额不足，请先充值";
                        ActivityNavigator.openRecharge(getContext(), BookReadActivity.REQUEST_RECHARGE_PRE_PAGE);
                    }
                    ToastUtils.showToastWithDuration(prePageError, Toast.LENGTH_SHORT);
                    prePageError = null;
                }
            }

        }
    }

    private void initView(Context context) {
        // Created before the loaders and adapter because their callbacks and the adapter read it.
        bookReadBean = new BookReadBean();

        initChapterLoader();
        initBookLoader();

        View view = LayoutInflater.from(context).inflate(R.layout.layout_book_read, this, false);
        addView(view);

        timeView = view.findViewById(R.id.read_time);
        progressView = view.findViewById(R.id.read_progress);
        batteryProgress = view.findViewById(R.id.batter_progress);
        titleView = view.findViewById(R.id.book_read_title);
        pageRecycler = view.findViewById(R.id.book_read_view);
        // A horizontal linear layout lays pages side by side, so a scroll to a position shows one
        // page.
        LinearLayoutManager layout = new LinearLayoutManager(context);
        layout.setOrientation(RecyclerView.HORIZONTAL);
        pageRecycler.setLayoutManager(layout);
        pageAdapter = new PageAdapter(this);
        pageRecycler.setAdapter(pageAdapter);

        percentFormat = new DecimalFormat("0.0");
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so this receiver gets the current
                // level soon after registering and not only on later changes.
                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // 获取当前电量
                    int level = intent.getIntExtra("level", 0);
                    // 刷新
                    if (batteryProgress != null) {
                        batteryProgress.setProgress(level);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        getContext().registerReceiver(batteryReceiver, filter);

        // 24-hour hour:minute text, set once now and then again on each tick from
        // TimeCountdownManager.
        timeFormat = new SimpleDateFormat("HH:mm");
        timeView.setText(TimeUtils.formatDate(System.currentTimeMillis(), timeFormat));
        TimeCountdownManager.getInstance().addTickListener("BookReadView", new TimeCountdownManager.TickListener() {
            @Override
            public void onTimeTick() {
                // Guards against a tick arriving when the time view is no longer set.
                if (timeView == null) {
                    return;
                }
                timeView.setText(TimeUtils.formatDate(System.currentTimeMillis(), timeFormat));
            }
        });
    }

    /**
     * Handles the codes sent by the login and recharge screens opened in setPrePage and
     * setNextPage. Login codes retry only if now logged in; otherwise the login
     * error is restored so the next turn prompts again. Recharge codes always retry. Other codes
     * are ignored.
     */
    @Override
    public void onRequestResult(int requestCode) {
        switch (requestCode) {
            case BookReadActivity.REQUEST_LOGIN_PRE_PAGE:
                if (UserUtils.isLoggedIn()) {
                    prePageError = null;
                    nextPageError = null;
                    setPrePage();
                } else {
                    prePageError = "您尚未登录，请先登录";
                }
                break;
            case BookReadActivity.REQUEST_RECHARGE_PRE_PAGE:
                prePageError = null;
                nextPageError = null;
                setPrePage();
                break;
            case BookReadActivity.REQUEST_LOGIN_NEXT_PAGE:
                if (UserUtils.isLoggedIn()) {
                    prePageError = null;
                    nextPageError = null;
                    setNextPage();
                } else {
                    nextPageError = "您尚未登录，请先登录";
                }
                break;
            case BookReadActivity.REQUEST_RECHARGE_NEXT_PAGE:
                prePageError = null;
                nextPageError = null;
                setNextPage();
                break;
            default:
                break;
        }
    }

    /**
     * Starts a book. With useRecord set, the saved record's chapter is preferred and the record is
     * kept for showReadState to restore the page. pageRead always resets to 0 here.
     */
    @Override
    public void initBook(long book, long chapterId, String name, boolean useRecord, long firstChapterId, long lastChapterId) {
        if (useRecord) {
            pendingRecord = ReadRecordHelper.getReadRecord(book);
            if (pendingRecord == null) {
                bookReadBean.chapterRead = chapterId;
            } else {
                bookReadBean.chapterRead = pendingRecord.chapterId;
            }
        } else {
            bookReadBean.chapterRead = chapterId;
        }
        bookReadBean.book = book;
        bookReadBean.pageRead = 0;
        bookReadBean.name = name;
        bookReadBean.firstChapterId = firstChapterId;
        bookReadBean.lastChapterId = lastChapterId;

        ReaderLog.debugAllWithTag("initBook", "bookReadBean.book=" + bookReadBean.book, " bookReadBean.chapterRead=" + bookReadBean.chapterRead, " chapterId=" + chapterId, " bookReadBean.pageRead=" + bookReadBean.pageRead);
        chapterLoader.loadChapter(bookReadBean.book, bookReadBean.chapterRead, true, false, false, true);
    }

    @Override
    public void setPageIndex(int pageIndex, boolean hasAnim) {
        // Maps an outside page index to a list position; -1 means that page is not paginated, and
        // nothing changes.
        int pos = bookReadBean.getOutPosition(pageIndex);
        if (pos == -1) {
            return;
        }
        bookReadBean.pageRead = pos;
        if (hasAnim) {
            pageRecycler.smoothScrollToPosition(pos);
        } else {
            pageRecycler.scrollToPosition(pos);
        }
        updateProgress();
    }

    @Override
    public boolean isNeedLogin() {
        // True after a book-start login failure, or after a "2005" failure on a selected chapter
        // before any chapter loaded; both of those open screens with REQUEST_FINISH.
        return needLogin;
    }
}
