/*
 * Implements a top reading bar that starts hidden and slides in and out through show and hide.
 * initView inflates the bar content and maps the back, buy and share buttons to codes 1, 2 and 3,
 * sent through one optional OnTopClickListener. It then adds a thin divider under the content.
 * release removes the children and drops the listener and animations.
 */
package com.business.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.business.reader.R;

/**
 * 阅读页面顶部View
 */
public class BookReadTopView extends LinearLayout {

    private Animation inAnimation;
    private Animation outAnimation;
    private OnTopClickListener topClickListener;

    public BookReadTopView(Context context) {
        super(context);
        initView(context);
    }

    public BookReadTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BookReadTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public BookReadTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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

    public void setOnTopClickListener(OnTopClickListener listener){
        topClickListener = listener;
    }

    private void initView(Context context){
        setOrientation(VERTICAL);
        // Inflated without attaching so the root takes LinearLayout layout params, then added
        // first so it sits above the divider in the vertical stack.
        View view =  LayoutInflater.from(context).inflate(R.layout.layout_book_read_top,this,false);
        view.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code passed to onTopClick is the only thing that tells the buttons apart: 1
                // for back, 2 for buy, 3 for share.
                if (topClickListener != null)
                    topClickListener.onTopClick(1);
            }
        });
        view.findViewById(R.id.buy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topClickListener != null)
                    topClickListener.onTopClick(2);
            }
        });
        view.findViewById(R.id.share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topClickListener != null)
                    topClickListener.onTopClick(3);
            }
        });
        addView(view);
        // The divider spans the full width, with its height taken from the gap_line dimension
        // resource as whole pixels.
        View line = new View(context);
        line.setBackgroundColor(0x1a000000);
        addView(line,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,context.getResources().getDimensionPixelSize(R.dimen.gap_line)));
        inAnimation = AnimationUtils.loadAnimation(context,R.anim.slide_top_in);
        outAnimation = AnimationUtils.loadAnimation(context,R.anim.slide_top_out);
        // Starts GONE, so the bar stays off screen until show is called.
        setVisibility(View.GONE);
    }

    public void release() {
        clearAnimation();
        removeAllViews();
        topClickListener = null;
        inAnimation = null;
        outAnimation = null;
    }


    /**
     * Receives 1, 2 or 3; this class sends no other value.
     */
    public interface OnTopClickListener{
        void onTopClick(int type);
    }
}
