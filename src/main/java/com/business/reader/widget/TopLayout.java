/*
 * Title bar that fills the status bar area: it pads its container down by the status bar height
 * and shows a title and a back button. The title and the back button's visibility come from XML
 * attributes. The back button finishes the hosting Activity.
 */
package com.business.reader.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.business.reader.R;

import util.StatusBarUtils;

public class TopLayout extends FrameLayout {

    private Context context;
    private RelativeLayout container;
    private TextView titleView;

    /**
     * Holds the last value passed to setTitle, including null or empty values that are not
     * displayed.
     */
    private String title;

    /**
     * The only constructor, so the view is built with an AttributeSet argument, as XML inflation
     * supplies.
     */
    public TopLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopLayout);
        // The back button is shown by default.
        String title = typedArray.getString(R.styleable.TopLayout_topTitle);
        boolean backVisible = typedArray.getBoolean(R.styleable.TopLayout_topBackVisible, true);
        typedArray.recycle();

        View contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_top, null);
        container = contentView.findViewById(R.id.container);
        titleView = contentView.findViewById(R.id.title);
        // Sizes the bar before it is added to this layout.
        adjustTitleBar();

        // Runs after titleView is found, so a title set in the XML attribute is shown at once.
        setTitle(title);
        addView(contentView);

        ImageView back = contentView.findViewById(R.id.back);
        back.setVisibility(backVisible ? VISIBLE : GONE);
        // The Context must be an Activity; any other Context makes the click throw
        // ClassCastException.
        back.setOnClickListener(v -> ((Activity) this.context).finish());
    }

    /**
     * The height is title_height plus the status bar height, and the top padding equals the status
     * bar height, so the title row sits just below the status bar.
     */
    private void adjustTitleBar() {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this.context);
        int titleHeightSize = getResources().getDimensionPixelOffset(R.dimen.title_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, titleHeightSize + statusBarHeight);
        container.setPadding(0, statusBarHeight, 0, 0);
        container.setLayoutParams(params);
    }


    public void setTitle(String title) {
        this.title = title;
        // A null or empty title is stored but not shown, so the previous text stays visible.
        if (titleView != null && !TextUtils.isEmpty(this.title)) {
            titleView.setText(this.title);
        }
    }
}
