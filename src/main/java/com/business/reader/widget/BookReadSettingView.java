/*
 * Implements a bottom reading-settings panel that starts hidden and slides in and out through show
 * and hide. Every constructor runs initView, which inflates the layout and wires handlers for
 * font-size steps, four typeface choices and five background swatches. Each handler reports
 * through one optional OnSettingChangeListener. The panel itself keeps only the font size and
 * which style view is highlighted. Callers seed these with setFontSize and selectStyle, and
 * release drops the children, animations and listener.
 */
package com.business.reader.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.business.reader.R;
import com.business.reader.ui.activity.BookReadConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读页面设置View
 */
public class BookReadSettingView extends LinearLayout {

    private Animation inAnimation;
    private Animation outAnimation;
    private TextView sizeText;
    private OnSettingChangeListener settingListener;
    /**
     * Style views in the order style0 to style3, so list index n stands for the n-th style;
     * setStyleSelect depends on this order.
     */
    private List<TextView> styleViews;
    /**
     * The buttons move this one step at a time, but setFontSize stores any value without clamping.
     * sizeText is written only by setFontSize or a button click, so until then it shows whatever
     * the layout holds.
     */
    private int fontSize = 18;

    public BookReadSettingView(Context context) {
        super(context);
        initView(context);
    }

    public BookReadSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BookReadSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public BookReadSettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void show(){
        startAnimation(inAnimation);
        setVisibility(View.VISIBLE);
    }

    public void hide(){
        startAnimation(outAnimation);
        setVisibility(View.GONE);
    }
    
    private void initView(Context context){
        setOrientation(VERTICAL);
        // Being clickable, the panel consumes taps on its empty areas so they do not fall through
        // to views beneath it.
        setClickable(true);
        // Inflated against this view without attaching, so the layout root gets LinearLayout
        // layout params; it is added by addView only after every handler is set.
        View view =  LayoutInflater.from(getContext()).inflate(R.layout.layout_book_read_setting,this,false);
        sizeText = view.findViewById(R.id.word_size_size);
        view.findViewById(R.id.word_size_up).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grows only while below WORD_SIZE_LARGE, so clicks never go past WORD_SIZE_LARGE;
                // for example at 18 a click gives 19, sets the text to "19" and passes 19 to the
                // listener.
                if (fontSize < BookReadConfig.WORD_SIZE_LARGE){
                    fontSize ++;
                    sizeText.setText(""+fontSize);
                    if (settingListener != null)
                        settingListener.onFontSizeChange(fontSize);
                }
            }
        });
        view.findViewById(R.id.word_size_down).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shrinks only while above WORD_SIZE_SMALL. If setFontSize stored a value above
                // WORD_SIZE_LARGE, this button still steps it down one at a time while the up
                // button does nothing.
                if (fontSize > BookReadConfig.WORD_SIZE_SMALL){
                    fontSize --;
                    sizeText.setText(""+fontSize);
                    if (settingListener != null)
                        settingListener.onFontSizeChange(fontSize);
                }
            }
        });
        styleViews = new ArrayList<>();
        TextView style0 = view.findViewById(R.id.word_style_0);
        style0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is highlighted here before notifying, so the panel shows the
                // choice even with no listener set.
                setStyleSelect(BookReadConfig.WORD_STYLE_0);
                if (settingListener != null)
                    settingListener.onStyleSelect(BookReadConfig.WORD_STYLE_0);
            }
        });
        styleViews.add(style0);
        TextView style1 = view.findViewById(R.id.word_style_1);
        // Each remaining style preview is drawn in the typeface it selects, loaded from the app
        // assets; style0 keeps the layout's typeface.
        style1.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/kaiti.ttf"));
        style1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setStyleSelect(BookReadConfig.WORD_STYLE_1);
                if (settingListener != null)
                    settingListener.onStyleSelect(BookReadConfig.WORD_STYLE_1);
            }
        });
        styleViews.add(style1);
        TextView style2 = view.findViewById(R.id.word_style_2);
        style2.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/songti.ttf"));
        style2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setStyleSelect(BookReadConfig.WORD_STYLE_2);
                if (settingListener != null)
                    settingListener.onStyleSelect(BookReadConfig.WORD_STYLE_2);
            }
        });
        styleViews.add(style2);
        TextView style3 = view.findViewById(R.id.word_style_3);
        style3.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/wawati.ttf"));
        style3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setStyleSelect(BookReadConfig.WORD_STYLE_3);
                if (settingListener != null)
                    settingListener.onStyleSelect(BookReadConfig.WORD_STYLE_3);
            }
        });
        styleViews.add(style3);
        // Swatches only notify the listener and keep no selection state; the first passes a
        // literal color, the others BookReadConfig theme colors.
        view.findViewById(R.id.read_bg_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingListener != null)
                    settingListener.onBackgroundChange(0xFFFFF7D6);
            }
        });
        view.findViewById(R.id.read_bg_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingListener != null)
                    settingListener.onBackgroundChange(BookReadConfig.THEME_COLOR_1);
            }
        });
        view.findViewById(R.id.read_bg_3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingListener != null)
                    settingListener.onBackgroundChange(BookReadConfig.THEME_COLOR_2);
            }
        });
        view.findViewById(R.id.read_bg_4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingListener != null)
                    settingListener.onBackgroundChange(BookReadConfig.THEME_COLOR_3);
            }
        });
        view.findViewById(R.id.read_bg_5).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingListener != null)
                    settingListener.onBackgroundChange(BookReadConfig.THEME_COLOR_4);
            }
        });
        addView(view);
        // Animations are loaded after the content is added; the panel then starts GONE, so nothing
        // shows until show is called.
        inAnimation = AnimationUtils.loadAnimation(context,R.anim.slide_bottom_in);
        outAnimation = AnimationUtils.loadAnimation(context,R.anim.slide_bottom_out);
        setVisibility(View.GONE);
    }

    /**
     * Returns this so it can be chained with selectStyle when seeding the panel.
     */
    public BookReadSettingView setFontSize(int fontSize){
        this.fontSize = fontSize;
        if (sizeText != null)
            sizeText.setText(""+fontSize);
        return this;
    }

    public BookReadSettingView selectStyle(int style){
        setStyleSelect(style);
        return this;
    }

    /**
     * Gives the view at index style the selected color and all others the plain color. A style
     * outside 0 to 3 leaves every color unchanged, and a WORD_STYLE_n constant highlights the n-th
     * view only when its value equals n.
     */
    private void setStyleSelect(int style){
        if (styleViews == null) return;
        int count = styleViews.size();
        if (style < 0 || style >= count) return;
        for (int i=0;i<count;i++){
            TextView styleTextView = styleViews.get(i);
            if (styleTextView == null) continue;
            if (i == style){
                styleTextView.setTextColor(0xFF3484FF);
            }else{
                styleTextView.setTextColor(0xFF000000);
            }
        }
    }

    public void setOnSettingChangeListener(OnSettingChangeListener listener){
        settingListener = listener;
    }

    /**
     * Stops any running animation and removes the inflated content, so its click handlers no
     * longer fire, then drops the listener and animation references.
     */
    public void release() {
        clearAnimation();
        removeAllViews();
        settingListener = null;
        inAnimation = null;
        outAnimation = null;
    }

    /**
     * Receives a style constant, the new font size after each step, or an ARGB color int for the
     * background.
     */
    public interface OnSettingChangeListener{
        void onStyleSelect(int style);
        void onFontSizeChange(int size);
        void onBackgroundChange(int color);
    }
}
