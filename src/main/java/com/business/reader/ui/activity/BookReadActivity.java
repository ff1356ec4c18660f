/*
 * Runs the full-screen reading screen for one book. initView reads the book name, id and optional
 * chapter id from the intent and styles the read view from the shared reading config. trackPage
 * wires the overlay widgets to this activity and asks the chapter view to load the chapter list.
 * The onChapterFirstId callback opens the book at the requested chapter, or at the first one.
 * menuMode records which overlay is open, so the back key closes it before leaving, and a tap
 * closes it before turning pages. Setting changes are written to the config and repaginate the
 * text, and onDestroy releases every widget and posts a closed event.
 */
package com.business.reader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.business.reader.R;
import com.business.reader.analytics.ReaderLog;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.base.BaseActivity;
import com.business.reader.bean.BookReadProgressBean;
import com.business.reader.share.ShareDialog;
import com.business.reader.event.BookReadClosedEvent;
import com.business.reader.utils.ActivityNavigator;
import com.business.reader.utils.UserUtils;
import com.business.reader.widget.BookReadBottomView;
import com.business.reader.widget.BookReadBrightView;
import com.business.reader.widget.BookReadChaptersView;
import com.business.reader.widget.BookReadClickView;
import com.business.reader.widget.BookReadProgressView;
import com.business.reader.widget.BookReadSettingView;
import com.business.reader.widget.BookReadTopView;
import com.business.reader.widget.ReadView;
import com.business.reader.widget.SlideImageView;
import util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 读书页
 */
public class BookReadActivity extends BaseActivity implements
    BookReadTopView.OnTopClickListener,
    BookReadBottomView.OnBottomClickListener,
    BookReadClickView.OnClickActionListener,
    BookReadChaptersView.OnChapterListener,
    BookReadProgressView.OnProgressChangeListener,
    BookReadSettingView.OnSettingChangeListener {


    /**
     * Request codes for screens started for a result. The four login and recharge codes are
     * forwarded to the read view, and REQUEST_FINISH may close this screen.
     */
    public static final int REQUEST_FINISH = 10001;
    public static final int REQUEST_LOGIN_PRE_PAGE = 10002;
    public static final int REQUEST_RECHARGE_PRE_PAGE = 10003;
    public static final int REQUEST_LOGIN_NEXT_PAGE = 10004;
    public static final int REQUEST_RECHARGE_NEXT_PAGE = 10005;

    /**
     * Sentinel meaning no chapter. It is the default for a missing chapter extra, and
     * onChapterFirstId treats it as a failed load.
     */
    public static final long NO_CHAPTER_ID = -1;

    /** 默认无菜单 */
    private static final int MODE_NONE = -1;
    /** 菜单界面 */
    private static final int MODE_MENU = 0;
    /** 章节选择 */
    private static final int MODE_CHAPTERS = 1;
    /** 进度选择 */
    private static final int MODE_PROGRESS = 2;
    /** 设置界面 */
    private static final int MODE_SETTING = 3;
    /** 亮度设置 */
    private static final int MODE_BRIGHT = 4;

    @BindView(R.id.read_view)
    ReadView iBookReadView;
    @BindView(R.id.top_view)
    BookReadTopView bookReadTopView;
    @BindView(R.id.click_view)
    BookReadClickView bookReadClickView;
    @BindView(R.id.bottom_view)
    BookReadBottomView bookReadBottomView;
    @BindView(R.id.chapters_view)
    BookReadChaptersView bookReadChaptersView;
    @BindView(R.id.progress_view)
    BookReadProgressView bookReadProgressView;
    @BindView(R.id.setting_view)
    BookReadSettingView bookReadSettingView;
    @BindView(R.id.bright_view)
    BookReadBrightView bookReadBrightView;

    private String bookName;
    /**
     * Defaults to 0 when the intent has no bookId extra. The same id is used to load the chapter
     * list and to open the book.
     */
    private long bookId;

    /** 进入时传入的章节ID */
    private long chapterId;
    /** 未传入章节ID时为true */
    private boolean isFirstLoad =  true;
    /** 当前显示的菜单，初始为-1($MODE_NONE) */
    private int menuMode = MODE_NONE;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_read;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bookName = getIntent().getStringExtra("bookName");
        bookId = getIntent().getLongExtra("bookId", 0);
        // The chapter id is read under the key bookChapter, and a missing extra yields
        // NO_CHAPTER_ID.
        chapterId = getIntent().getLongExtra("bookChapter", NO_CHAPTER_ID);

        //设置翻页动画
        iBookReadView.setIBookReadAnim(new SlideImageView(this).setAnimCallback(bookReadClickView));
        // Style and size are applied before the row height is read, so the cached height matches
        // the current font.
        iBookReadView.setBgColor(BookReadConfig.getInstance().getBgColor());
        iBookReadView.setWordStyle(BookReadConfig.getInstance().getWordStyle());
        iBookReadView.setWordSize(BookReadConfig.getInstance().getWordSize());

        BookReadConfig.getInstance().setRowHeight(iBookReadView.getRowHeight());

        // Only an absent chapter extra counts as a first load. onChapterFirstId then replaces
        // chapterId with the book's first chapter.
        if (chapterId == NO_CHAPTER_ID) {
            isFirstLoad = true;
        } else {
            isFirstLoad = false;
        }
    }

    @Override
    public void trackPage() {

        UmengHelper.onEventWithMap("BookReadPage",
            UmengHelper.createEventParams().put("content", bookName).getParams());

        // Listeners are attached here rather than in initView, so events from these widgets reach
        // this activity only after this method runs.
        bookReadTopView.setOnTopClickListener(this);
        bookReadBottomView.setOnBottomClickListener(this);
        bookReadClickView.setOnClickActionListener(this);
        bookReadProgressView.setOnProgressChangeListener(this);
        // The setting view is preset to the saved size and style so it shows the current choices.
        bookReadSettingView.setFontSize(BookReadConfig.getInstance().getWordSize())
            .selectStyle(BookReadConfig.getInstance().getWordStyle())
            .setOnSettingChangeListener(this);
        // A null or empty book name is shown as two spaces in the chapter list title.
        bookReadChaptersView.setChapterListener(this)
            .setTitle(TextUtils.isEmpty(bookName) ? "  " : bookName)
            .loadChapters(bookId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // REQUEST_FINISH closes the screen only while the read view still waits for a login or
        // recharge. The four cases below fall through to default, so they also reach super.
        switch (requestCode) {
            case REQUEST_FINISH:
                if (iBookReadView.isNeedLogin()) {
                    finish();
                }
                break;
            case REQUEST_LOGIN_NEXT_PAGE:
            case REQUEST_RECHARGE_NEXT_PAGE:
            case REQUEST_RECHARGE_PRE_PAGE:
            case REQUEST_LOGIN_PRE_PAGE:
                // Only the request code is passed to the read view; resultCode and data are left
                // to super.
                iBookReadView.onRequestResult(requestCode);
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Each open overlay is closed and menuMode reset, so one back press dismisses the overlay
        // and the next one leaves the screen.
        switch (menuMode) {
            case MODE_MENU:
                menuMode = MODE_NONE;
                bookReadTopView.hide();
                bookReadBottomView.hide();
                break;
            case MODE_PROGRESS:
                menuMode = MODE_NONE;
                bookReadProgressView.hide();
                break;
            case MODE_CHAPTERS:
                menuMode = MODE_NONE;
                // 点击背景时目录已自行关闭，此时返回键直接退出
                if (bookReadChaptersView.getVisibility() != View.VISIBLE) {
                    super.onBackPressed();
                    break;
                }
                bookReadChaptersView.hide();
                break;
            case MODE_SETTING:
                menuMode = MODE_NONE;
                bookReadSettingView.hide();
                break;
            case MODE_BRIGHT:
                menuMode = MODE_NONE;
                bookReadBrightView.hide();
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Every widget is released and its field nulled, which the null checks in the chapter
        // callbacks rely on. The closed event is posted after this cleanup and before super.
        if (bookReadTopView != null) {
            bookReadTopView.release();
            bookReadTopView = null;
        }
        if (bookReadBottomView != null) {
            bookReadBottomView.release();
            bookReadBottomView = null;
        }
        if (bookReadClickView != null) {
            bookReadClickView.reset();
            bookReadClickView = null;
        }
        if (bookReadChaptersView != null) {
            bookReadChaptersView.release();
            bookReadChaptersView = null;
        }
        if (bookReadProgressView != null) {
            bookReadProgressView.release();
            bookReadProgressView = null;
        }
        if (bookReadSettingView != null) {
            bookReadSettingView.release();
            bookReadSettingView = null;
        }
        if (bookReadBrightView != null) {
            bookReadBrightView.release();
            bookReadBrightView = null;
        }
        if (iBookReadView != null) {
            iBookReadView.destroy();
            iBookReadView = null;
        }

        EventBus.getDefault().post(new BookReadClosedEvent());
        super.onDestroy();
    }


    @Override
    public void onTopClick(int action) {

        switch (action) {
            case 1:
                // Calls the base class back handling directly, skipping this class's override, so
                // the screen closes even while a menu is shown.
                super.onBackPressed();
                break;
            case 2:
                UmengHelper.onEventWithLabel("RechargeClick", "bookRead");
                // Recharging and sharing both require login, and logged-out users are sent to the
                // login screen instead. Other action values do nothing.
                if (UserUtils.isLoggedIn()) {
                    ActivityNavigator.openRecharge(this, -1);
                } else {
                    ActivityNavigator.openLogin(this);
                }
                break;
            case 3:
                UmengHelper.onEventWithLabel("ShareBtnClick", "chapter");
                if (UserUtils.isLoggedIn()) {
                    new ShareDialog().show(getSupportFragmentManager(), "share");
                } else {
                    ActivityNavigator.openLogin(this);
                }
                break;
        }
    }

    /** 底部菜单点击:打开对应的弹出界面并隐藏顶部栏和底部栏 */
    @Override
    public void onBottomClick(int action) {
        // Each action records the newly opened overlay in menuMode and hides the top and bottom
        // bars. The next back press, or for the non-chapter overlays the next tap, then closes it.
        switch (action) {
            case BookReadBottomView.ACTION_MENU:
                UmengHelper.onEventWithLabel("ReadMenuClick", "chapter");
                menuMode = MODE_CHAPTERS;
                bookReadChaptersView.show();
                bookReadTopView.hide();
                bookReadBottomView.hide();
                break;
            case BookReadBottomView.ACTION_PROGRESS://进度事件
                UmengHelper.onEventWithLabel("ReadMenuClick", "progress");
                menuMode = MODE_PROGRESS;
                //获取ReadView的进度信息:Title--章节名；count--总页数；Page--当前页
                BookReadProgressBean progressBean = iBookReadView.getProgressBean();
                // The read view's page is zero-based while the progress view is one-based. Page 0
                // of 12 shows as 1 of 12, and onProgressChange subtracts 1 again.
                bookReadProgressView.setTitle(progressBean.title).setMaxAndProgress(progressBean.count, progressBean.page + 1).show();
                bookReadTopView.hide();
                bookReadBottomView.hide();
                break;
            case BookReadBottomView.ACTION_SETTING:
                UmengHelper.onEventWithLabel("ReadMenuClick", "setting");
                menuMode = MODE_SETTING;
                bookReadSettingView.show();
                bookReadTopView.hide();
                bookReadBottomView.hide();
                break;
            case BookReadBottomView.ACTION_BRIGHT_AND_MODE:
                UmengHelper.onEventWithLabel("ReadMenuClick", "bright");
                menuMode = MODE_BRIGHT;
                bookReadBrightView.show();
                bookReadTopView.hide();
                bookReadBottomView.hide();
                break;
        }
    }


    /** 设置字号 */
    @Override
    public void onFontSizeChange(int textSize) {
        // The order matters: the size is applied and saved, the row height is recomputed from the
        // view, and only then is the book repaginated with that height.
        UmengHelper.onEventWithLabel("WordSizeStyle", "" + textSize);
        iBookReadView.setWordSize(textSize);
        BookReadConfig.getInstance().setWordSize(textSize);

        //更新缓存的行高
        BookReadConfig.getInstance().setRowHeight(iBookReadView.getRowHeight());
        iBookReadView.repaginate();
    }

    /** 设置字体类型 */
    @Override
    public void onStyleSelect(int style) {

        String event = null;
        // Styles outside the four constants leave the analytics label null.
        switch (style) {
            case BookReadConfig.WORD_STYLE_0:
                event = "系统字体";
                break;
            case BookReadConfig.WORD_STYLE_1:
                event = "楷体";
                break;
            case BookReadConfig.WORD_STYLE_2:
                event = "宋体";
                break;
            case BookReadConfig.WORD_STYLE_3:
                event = "华康娃娃体";
                break;
        }
        UmengHelper.onEventWithLabel("WordStyle", event);

        iBookReadView.setWordStyle(style);
        BookReadConfig.getInstance().setWordStyle(style);
        //更新缓存的行高
        BookReadConfig.getInstance().setRowHeight(iBookReadView.getRowHeight());
        iBookReadView.repaginate();
    }

    /** 设置背景色 */
    @Override
    public void onBackgroundChange(int color) {
        String event = null;
        // Colors not listed leave the analytics label null. The config is updated before the view,
        // so both hold the same color.
        switch (color) {
            case BookReadConfig.THEME_COLOR_3:
                event = "淡绿";
                break;
            case BookReadConfig.THEME_COLOR_2:
                event = "淡蓝";
                break;
            case BookReadConfig.THEME_COLOR_4:
                event = "淡灰";
                break;
            case BookReadConfig.THEME_COLOR_1:
                event = "淡红";
                break;
            case -2090:
                event = "淡黄";
                break;
        }
        UmengHelper.onEventWithLabel("BackgroundStyle", event);

        BookReadConfig.getInstance().setBgColor(color);
        iBookReadView.setBgColor(color);
    }

    /** 页面点击事件响应 */
    @Override
    public void onClickAction(int action) {
        // A tap closes any open overlay other than the chapter list and does not turn a page.
        // MODE_CHAPTERS has no case here, so it falls to default and is handled like MODE_NONE.
        switch (menuMode) {
            case MODE_MENU:
                menuMode = MODE_NONE;
                bookReadTopView.hide();
                bookReadBottomView.hide();
                break;
            case MODE_PROGRESS:
                menuMode = MODE_NONE;
                bookReadProgressView.hide();
                break;
            case MODE_SETTING:
                menuMode = MODE_NONE;
                bookReadSettingView.hide();
                break;
            case MODE_BRIGHT:
                menuMode = MODE_NONE;
                bookReadBrightView.hide();
                break;
            default:
                // A middle tap opens the menu. Side taps go straight to the read view.
                switch (action) {
                    case BookReadClickView.ACTION_PREV:
                        iBookReadView.setPrePage();
                        break;
                    case BookReadClickView.ACTION_CLICK:
                        //显示顶部栏和底部栏
                        UmengHelper.onEvent("ReadMiddleClick");
                        // Opening the menu sets MODE_MENU, so the next tap or back press hides
                        // both bars again.
                        menuMode = MODE_MENU;
                        bookReadTopView.show();
                        bookReadBottomView.show();
                        break;
                    case BookReadClickView.ACTION_NEXT:
                        iBookReadView.setNextPage();
                        break;
                }
                break;
        }
    }

    @Override
    public void onChapterSelected(long chapterId) {
        // The chapter list counts as closed once a chapter is picked, so the next back press
        // leaves the screen.
        menuMode = MODE_NONE;
        iBookReadView.setChapter(chapterId);
    }

    @Override
    public void onChapterCountChanged(int chapterCount) {
        // Guards against callbacks arriving after onDestroy has cleared the read view.
        if (iBookReadView == null) {
            return;
        }
        iBookReadView.setChapterCount(chapterCount);
    }

    @Override
    public void onChapterFirstId(long firstChapterId, long lastChapterId) {
        if (iBookReadView == null) {
            return;
        }
        ReaderLog.debugAllWithTag("onChapterFirstId", "chapterId=" + firstChapterId);
        // Both ids must be known, or a failure toast is shown and the book is not opened. For
        // example, opening without a chapter with first 101 and last 350 sets chapterId to 101 and
        // calls initBook with true, 101 and 350. Opening at chapter 200 instead calls initBook
        // with 200, false, 101 and 350.
        if (firstChapterId != NO_CHAPTER_ID && lastChapterId != NO_CHAPTER_ID) {
            if (isFirstLoad) {
                chapterId = firstChapterId;
                iBookReadView.initBook(bookId, chapterId, bookName, true, firstChapterId, lastChapterId);
            } else {
                iBookReadView.initBook(bookId, chapterId, bookName, false, firstChapterId, lastChapterId);
            }
            return;
        }
        ToastUtils.showCenterToast("书籍加载失败，请重新阅读！", Toast.LENGTH_SHORT);
    }

    @Override
    public void onProgressChange(int progress, boolean hasAnim) {
        // Converts the one-based progress back to a zero-based page index, so progress 5 selects
        // page 4.
        iBookReadView.setPageIndex(progress - 1, hasAnim);
    }
}
