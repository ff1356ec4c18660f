/*
 * Lays out a list of short texts as tappable rounded tags that wrap across rows. The view is a
 * vertical LinearLayout of horizontal row layouts, and every row gets the same fixed width, taken
 * from the screen width minus twice a side margin. Text, colour and background come from providers
 * queried by item index, and taps report that index back. setItems rebuilds all rows, while
 * addItems lays out only the new items and keeps filling the last unfilled row held in currentRow
 * and currentRowWidth. Providers must be set before items, because a change takes effect only for
 * items laid out in a later rebuild.
 */
package com.business.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.business.reader.R;
import com.business.reader.analytics.ReaderLog;

import java.util.List;

/**
 * 自适应文本的横向排列
 */
public class AutoTextLayout extends LinearLayout {

    /**
     * Index of the first item the next rebuild lays out; 0 means all rows are cleared and rebuilt
     * from scratch.
     */
    private int startIndex = 0;

    // 记录当前行信息
    private LinearLayout currentRow = null;

    /**
     * Width already used in currentRow: each placed item's text width plus horizontal padding,
     * plus the itemSpacing after it. An append restores this value to keep filling that row.
     */
    private int currentRowWidth = 0;

    // 里面ITEM的间隔
    private int itemSpacing;
    //行间距
    private int lineSpacing;
    //左右的padding
    private int paddingHorizontal;
    //上下的padding
    private int paddingVertical;
    //字体大小(单位px)
    private int textSize;

    //字体颜色
    private int textColor;

    //背景颜色
    private int backgroundColor;

    //圆角大小
    private int cornerRadius;

    //字体大小(单位sp)
    private int textSizeSp;

    /**
     * Row width budget in pixels, fixed at construction as screen width minus atlWidthMargin on
     * each side, e.g. 1080 - 2 × 48 = 984 with a 48 px margin. The layout's measured width is
     * never consulted.
     */
    private int layoutWidth;

    /**
     * Kept by reference; addItems extends this same list in place, so the list passed to setItems
     * must support addAll.
     */
    private List items;

    private OnItemClickListener clickListener;

    private TextProvider textProvider;

    private BackgroundProvider backgroundProvider;

    private TextColorProvider textColorProvider;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface TextProvider {
        String getText(int position);
    }

    public interface TextColorProvider {
        int getTextColor(int position);
    }

    public interface BackgroundProvider {
        Drawable getBackground(int position);
    }

    public AutoTextLayout(Context context) {
        this(context, null);
    }

    private int spToPx(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    /**
     * 设置数据
     *
     * @param list 列表
     * @param <T>  类型
     */
    public <T> AutoTextLayout setItems(List<T> list) {
        // Starting at 0 makes rebuildViews discard every row, including a partly filled one,
        // before laying out the new list.
        startIndex = 0;
        items = list;
        rebuildViews();
        return this;
    }

    public AutoTextLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Items are stacked as rows, so the container itself is always vertical.
        setOrientation(VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoTextLayout, defStyleAttr, defStyleRes);
        paddingVertical = typedArray.getDimensionPixelSize(R.styleable.AutoTextLayout_atlTextPaddingVertical, dpToPx(8));
        paddingHorizontal = typedArray.getDimensionPixelSize(R.styleable.AutoTextLayout_atlItemPaddingHorizontal, dpToPx(8));
        lineSpacing = typedArray.getDimensionPixelSize(R.styleable.AutoTextLayout_atlLineSpacing, dpToPx(8));
        itemSpacing = typedArray.getDimensionPixelSize(R.styleable.AutoTextLayout_atlHorizontalSpacing, dpToPx(8));
        // The 13 sp default is converted to pixels here; textSize is used for measuring text, and
        // textSizeSp is what each TextView is given.
        textSize = typedArray.getDimensionPixelSize(R.styleable.AutoTextLayout_atlItemTextSize, spToPx(13));
        textColor = typedArray.getColor(R.styleable.AutoTextLayout_atlFontColor, 0xFF333333);
        backgroundColor = typedArray.getColor(R.styleable.AutoTextLayout_atlBackgroundColor, 0xFFF5F5F5);
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.AutoTextLayout_atlCornerRadius, dpToPx(2));
        layoutWidth = getResources().getDisplayMetrics().widthPixels - typedArray.getDimensionPixelSize(R.styleable.AutoTextLayout_atlWidthMargin, dpToPx(16)) * 2;
        // Converted back to whole sp for TextView.setTextSize, e.g. 39 px at a scaled density of
        // 3.0 gives 13.
        textSizeSp = pxToSp(textSize);
        typedArray.recycle();
        ReaderLog.debugWithTag("AutoTextLayout", "textSizeSp=" + textSizeSp);
    }

    /**
     * The one- and two-argument constructors chain to this one, so they read attributes with
     * defStyleRes 0.
     */
    public AutoTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    private int pxToSp(float pxValue) {
        float fontScale = getResources().getDisplayMetrics().scaledDensity;
        // A zero scaled density falls back to 13 instead of dividing by zero; otherwise the result
        // is truncated, so 40 px at 3.0 gives 13.
        return fontScale == 0 ? 13 : (int) (pxValue / fontScale);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AutoTextLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Places items from startIndex onward into rows. An item joins the current row if its width
     * still fits. Otherwise the row is closed, and the item waits in textView to open the next
     * row, either at the next non-empty item or after the loop. Example with layoutWidth 300 and
     * itemSpacing 10: widths 120, 150 and 80 give rowWidth 130, then 290. The third item overflows
     * (290 + 80 = 370), so it opens a second row with rowWidth 90.
     */
    private void rebuildViews() {
        ReaderLog.debugAllWithTag("AutoTextLayout", "textList=" + items, "getTextListener" + textProvider);
        // Without items or a text provider nothing can be laid out, so all rows and the
        // carried-over row state are dropped.
        if (items == null || textProvider == null) {
            currentRowWidth = 0;
            currentRow = null;
            removeAllViews();
            return;
        }
        // Full rebuild; for an append (startIndex above 0), the existing rows and the open row are
        // kept.
        if (startIndex == 0) {
            currentRowWidth = 0;
            currentRow = null;
            removeAllViews();
        }

        int totalCount = items.size();
        // Nothing new to lay out, e.g. after appending an empty list, so the existing rows stay as
        // they are.
        if (startIndex >= totalCount)
            return;
        // Paint at the pixel text size; widths measured with it decide row breaks before any view
        // is measured.
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        ReaderLog.debugWithTag("AutoTextLayout", "linearLayout=" + currentRow);
        // Holds an item that was created but not yet placed, because it overflowed the previous
        // row.
        TextView textView = null;
        // 从上次未放满的行继续排列
        int rowWidth;
        // The open row is detached so it can be re-added below any new rows, and so it is never
        // added to a parent twice.
        if (currentRow != null) {
            removeView(currentRow);
            rowWidth = currentRowWidth;
        } else {
            rowWidth = 0;
        }
        for (int index = startIndex; index < totalCount; index++) {
            String keyword = textProvider.getText(index);
            ReaderLog.debugWithTag("AutoTextLayout", "keyWord=" + keyword);
            // Empty texts are skipped without creating a view or using any width.
            if (TextUtils.isEmpty(keyword))
                continue;
            boolean isFirstItem = false;
            // A row is opened lazily, only once a non-empty item needs it.
            if (currentRow == null) {
                currentRow = new LinearLayout(getContext());
                currentRow.setOrientation(HORIZONTAL);
                isFirstItem = true;
            }
            // A pending overflowed item goes into the row just opened before the current item, so
            // the order is kept.
            if (textView != null) {
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (isFirstItem) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    params.setMargins(itemSpacing, 0, 0, 0);
                }
                currentRow.addView(textView, params);
                // If the pending item alone fills the row (its width plus spacing reaching
                // layoutWidth), that row is closed at once and a fresh one opened for the current
                // item.
                if (rowWidth >= layoutWidth) {
                    LayoutParams rowParams = new LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rowParams.setMargins(0, lineSpacing, 0, 0);
                    addView(currentRow, rowParams);
                    currentRow = new LinearLayout(getContext());
                    currentRow.setOrientation(HORIZONTAL);
                    rowWidth = 0;
                    isFirstItem = true;
                } else {
                    isFirstItem = false;
                }
            }
            // 创建新的TextView
            textView = new TextView(getContext());
            textView.setTextColor(textColorProvider == null ? textColor : textColorProvider.getTextColor(index));
            textView.setTextSize(textSizeSp);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setBackground(backgroundProvider == null ? createBackground(cornerRadius, backgroundColor) : backgroundProvider.getBackground(index));
            textView.setGravity(Gravity.CENTER);
            textView.setText(keyword);
            textView.setOnClickListener(new TextClickListener(index));
            textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            // Estimated item width is the measured text plus left and right padding; itemSpacing
            // is added to rowWidth only after the item is placed.
            int strOneWidth = (int) paint.measureText(keyword) + paddingHorizontal * 2;
            ReaderLog.debugAllWithTag("AutoTextLayout", "strWidth=" + rowWidth, "strOneWidth=" + strOneWidth, "layoutWidth=" + layoutWidth);
            int newWidth = rowWidth + strOneWidth;
            // Strictly greater, so an item ending exactly at layoutWidth still fits.
            if (newWidth > layoutWidth) {
                ReaderLog.debugWithTag("AutoTextLayout", "linearLayout.getChildCount()=" + currentRow.getChildCount());
                // The row is empty, so moving the item on would not help; it is placed alone, and
                // its single-line end ellipsis cuts it to the row width.
                if (currentRow.getChildCount() == 0) {
                    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (isFirstItem) {
                        params.setMargins(0, 0, 0, 0);
                    } else {
                        params.setMargins(itemSpacing, 0, 0, 0);
                    }
                    currentRow.addView(textView, params);
                    textView = null;
                    rowWidth = 0;
                } else {
                    // Otherwise the item stays pending and starts the next row, with its width
                    // and the spacing before the next item already counted.
                    rowWidth = strOneWidth + itemSpacing;
                }
                // In both branches the row is closed with a top margin of lineSpacing, and
                // currentRow is cleared so the next item opens a new row.
                LayoutParams rowParams = new LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowParams.setMargins(0, lineSpacing, 0, 0);
                addView(currentRow, rowParams);
                currentRow = null;
            } else {
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (isFirstItem) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    params.setMargins(itemSpacing, 0, 0, 0);
                }
                currentRow.addView(textView, params);
                textView = null;
                // The spacing that will sit before the next item is counted now.
                rowWidth = newWidth + itemSpacing;
            }
        }
        ReaderLog.debugWithTag("AutoTextLayout", "linearLayout=" + currentRow + " textView=" + textView);
        // An item still pending after the loop gets a row of its own; rowWidth already holds its
        // width plus spacing.
        if (textView != null) {
            currentRow = new LinearLayout(getContext());
            currentRow.setOrientation(HORIZONTAL);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            currentRow.addView(textView, params);
        }
        // The last row stays open, and its width is saved so the next addItems can keep filling
        // it.
        if (currentRow != null) {
            this.currentRowWidth = rowWidth;
            LayoutParams params = new LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, lineSpacing, 0, 0);
            addView(currentRow, params);
        }
    }

    /**
     * 追加ITEM数据
     *
     * @param list 列表
     * @param <T>  数据类型
     */
    public <T> AutoTextLayout addItems(List<T> list) {
        // With no list yet, the given list becomes the whole list and is laid out from index 0.
        if (items == null) {
            startIndex = 0;
            items = list;
        } else {
            // Only the new items are laid out: with 5 items held and 3 added, startIndex is 5, and
            // indices 5 to 7 continue the open row. The list passed here must not be null.
            startIndex = items.size();
            items.addAll(list);
        }
        rebuildViews();
        return this;
    }

    /**
     * 获取指定位置的ITEM信息
     *
     * @param position 位置
     * @param <T>      泛型
     */
    public <T> T getItem(int position) {
        // Returns null for no list or a position past the end; the cast is unchecked, so a wrong T
        // fails only where the result is used.
        if (items == null || position >= items.size())
            return null;
        return (T) items.get(position);
    }

    /**
     * 背景
     */
    public AutoTextLayout setBackgroundProvider(BackgroundProvider provider) {
        // Applies only to items laid out after this call; null brings back the default rounded
        // background.
        backgroundProvider = provider;
        return this;
    }

    /**
     * 文字颜色
     */
    public AutoTextLayout setTextColorProvider(TextColorProvider provider) {
        // Applies only to items laid out after this call; null brings back the attribute text
        // colour.
        textColorProvider = provider;
        return this;
    }

    /**
     * 获取TEXT
     */
    public AutoTextLayout setTextProvider(TextProvider provider) {
        // Must be set before setItems or addItems, since without it rebuildViews clears the
        // layout.
        textProvider = provider;
        return this;
    }

    /**
     * 设置点击监听
     */
    public AutoTextLayout setOnItemClickListener(OnItemClickListener listener) {
        // Read at tap time, so it may be set after items are laid out.
        clickListener = listener;
        return this;
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // 创建 ShapeDrawable
    private ShapeDrawable createBackground(int radius, int color) {
        // 定义圆角的半径（四个角都相同）
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        // 创建 RoundRectShape
        RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);

        // 创建 ShapeDrawable
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);

        // 设置背景颜色
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawable.getPaint().setColor(color);

        return shapeDrawable;
    }

    /**
     * Keeps the item's index in the full list, which stays valid across appends because appended
     * items continue the numbering.
     */
    private class TextClickListener implements OnClickListener {
        private int position;

        public TextClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        }
    }
}
