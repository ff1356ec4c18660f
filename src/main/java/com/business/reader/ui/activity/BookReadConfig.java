/*
 * Holds the reader's display settings in one lazily created instance that the whole process
 * shares. The constructor reads each saved setting once from the "BOOK_READ_CONFIG_SP" preference
 * file, and each setter writes its change back to that file. Alongside the saved values the class
 * derives layout numbers. Content width and height are the screen size minus padding, characters
 * per row come from content width and word size, and row count comes from content height and a row
 * height the caller supplies. Row count stays 0 until setRowHeight is called, because nothing else
 * computes it. Setters return the instance so calls can be chained.
 */
package com.business.reader.ui.activity;

import androidx.annotation.ColorInt;

import com.business.reader.R;
import com.business.reader.analytics.ReaderLog;
import com.common.library.base.BaseApplication;
import util.DisplayUtils;
import util.SpUtils;

public class BookReadConfig {

    public static final int THEME_COLOR_1 = 0xffffe3f9;

    public static final int THEME_COLOR_2 = 0xffe3f1ff;

    public static final int THEME_COLOR_3 = 0xffdaffc9;

    public static final int THEME_COLOR_4 = 0xfff7f7f7;

    public static final int WORD_STYLE_0 = 0;

    public static final int WORD_STYLE_1 = 1;

    public static final int WORD_STYLE_2 = 2;

    public static final int WORD_STYLE_3 = 3;

    /**
     * Word size in sp; calculateCharsPerRow turns it into pixels with sp2px before dividing the
     * width.
     */
    public static final int DEFAULT_WORD_SIZE = 18;

    public static final int DEFAULT_LINE_SPACING = 6;

    public static final int TEXT_COLOR_NIGHT = 0xfffff7d6;
    public static final int WORD_SIZE_SMALL = 10;
    public static final int WORD_SIZE_LARGE = 24;
    /**
     * Brightness used when no brightness value has been saved yet.
     */
    public static final int DEFAULT_SCREEN_BRIGHT = 50;

    private static final String BG_COLOR_KEY = "KEY_BG_COLOR";
    private static final String WORD_STYLE_KEY = "KEY_WORD_STYLE";
    private static final String WORD_SIZE_KEY = "KEY_WORD_SIZE";
    private static final String SHOW_GUIDE_KEY = "KEY_SHOW_GUIDE";
    private static final String SCREEN_BRIGHT_KEY = "KEY_SCREEN_BRIGHT";
    private static final String SP_FILE_NAME = "BOOK_READ_CONFIG_SP";

    private int wordStyle;
    private int bgColor;
    private int wordSize;
    private boolean showGuide;
    private int rowHeight;
    private int rowCount;
    /**
     * How many characters of the current word size fit across contentWidth; it is recomputed
     * whenever the word size changes.
     */
    private int charsPerRow;
    private int screenBright;
    private int contentHeight;
    private int contentWidth;

    /**
     * Runs once, on the first getInstance call; the saved settings must be loaded before
     * calculateDisplaySize, because the chars-per-row step reads wordSize.
     */
    private BookReadConfig() {
        bgColor = loadBgColor();
        wordStyle = loadWordStyle();
        wordSize = loadWordSize();
        showGuide = loadShowGuide();
        screenBright = loadScreenBright();

        ReaderLog.debugAllWithTag("BookReadConfig"
                , new String[]{
                    "bgColor=" + bgColor
                    , "wordStyle=" + wordStyle
                    , "wordSize=" + wordSize
                    , "showGuide=" + showGuide
                    , "screenBright=" + screenBright
                });


        calculateDisplaySize();
    }

    /**
     * The holder class is initialized only on first access, and class initialization runs the
     * constructor exactly once, even when several threads call this at the same time.
     */
    public static BookReadConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public int getBgColor() {
        return bgColor;
    }

    /**
     * An unchanged color skips the preference write; otherwise the field and the stored value are
     * updated together.
     */
    public BookReadConfig setBgColor(@ColorInt int bgColor) {
        if (this.bgColor == bgColor)
            return this;

        this.bgColor = bgColor;
        SpUtils.put(SP_FILE_NAME,BG_COLOR_KEY, bgColor);
        return this;
    }

    private int loadBgColor() {
        // When no color is stored, THEME_COLOR_4 is the default passed for the missing key.
        return (int) SpUtils.get(SP_FILE_NAME, BG_COLOR_KEY, THEME_COLOR_4);
    }

    /**
     * Row height is not persisted, and rowCount is recomputed at once by integer division: with
     * contentHeight 1810 and rowHeight 60, rowCount is 30.
     */
    public BookReadConfig setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
        calculateRowCount();
        return this;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    /**
     * Measured only from the constructor, so the content area reflects the display metrics at that
     * moment. Example: a 1080x1920 screen with 40 px horizontal and 60 px vertical padding gives a
     * content width of 1000 and a height of 1800.
     */
    private void calculateDisplaySize() {
        int screenHeight = BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
        int screenWidth = BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;

        int paddingVertical = BaseApplication.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.book_read_side_v);
        int paddingHorizontal = BaseApplication.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.book_read_side_h);

        contentWidth = screenWidth - (2 * paddingHorizontal);
        contentHeight = screenHeight - 2 * paddingVertical;

        calculateCharsPerRow();
    }

    private void calculateRowCount() {
        ReaderLog.debugWithTag("BookReadConfig", "displayWidth=" + contentHeight + " rowHeight=" + rowHeight);

        rowCount = contentHeight / rowHeight;
    }

    /**
     * Example: if sp2px turns word size 18 into 54 px, a 1000 px content width gives 1000 / 54 =
     * 18 characters, with the remainder dropped.
     */
    private void calculateCharsPerRow() {
        int wordSizePx = DisplayUtils.sp2px(wordSize);
        ReaderLog.debugWithTag("BookReadConfig", "displayWidth=" + contentWidth + " wordSize=" + wordSize + " pxSize=" +wordSizePx);

        charsPerRow = contentWidth / wordSizePx;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getCharsPerRow() {
        return charsPerRow;
    }

    /**
     * The value is stored as given, with no range check; it is written only when it differs from
     * the current one.
     */
    public BookReadConfig setScreenBright(int val) {
        if (screenBright == val)
            return this;

        screenBright = val;
        SpUtils.put(SP_FILE_NAME, SCREEN_BRIGHT_KEY, val);
        return this;
    }

    public int getScreenBright() {
        return screenBright;
    }

    private int loadScreenBright() {
        return (int) SpUtils.get(SP_FILE_NAME, SCREEN_BRIGHT_KEY, DEFAULT_SCREEN_BRIGHT);
    }

    private boolean loadShowGuide() {
        // The guide counts as shown until false has been stored through setShowGuide.
        return (boolean) SpUtils.get(SP_FILE_NAME, SHOW_GUIDE_KEY, true);
    }

    private int loadWordSize() {
        return (int) SpUtils.get(SP_FILE_NAME, WORD_SIZE_KEY, DEFAULT_WORD_SIZE);
    }

    private int loadWordStyle() {
        return (int) SpUtils.get(SP_FILE_NAME, WORD_STYLE_KEY, WORD_STYLE_0);
    }

    /**
     * Changing the size recomputes charsPerRow but leaves rowCount as it was; only setRowHeight
     * updates rowCount.
     */
    public BookReadConfig setWordSize(int size) {
        if (wordSize == size)
            return this;
        wordSize = size;
        SpUtils.put(SP_FILE_NAME, WORD_SIZE_KEY, size);

        calculateCharsPerRow();
        return this;
    }

    public int getWordSize() {
        return wordSize;
    }

    public BookReadConfig setWordStyle(int style) {
        if (wordStyle == style)
            return this;

        wordStyle = style;
        SpUtils.put(SP_FILE_NAME, WORD_STYLE_KEY, style);
        return this;
    }

    public int getWordStyle() {
        return wordStyle;
    }

    /**
     * Unlike the other setters, this one writes the preference even when the value is unchanged.
     */
    public BookReadConfig setShowGuide(boolean val) {
        showGuide = val;
        SpUtils.put(SP_FILE_NAME, SHOW_GUIDE_KEY, val);
        return this;
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    private static class SingletonHolder {
        private static BookReadConfig INSTANCE = new BookReadConfig();
    }

}
