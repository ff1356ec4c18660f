/*
 * Search bar whose behaviour depends on the hosting Context. Inside SearchActivity the field is
 * editable, the cancel view hides the keyboard and closes the activity, and each non-blank text
 * change goes, trimmed, to the OnSearchListener. Anywhere else the field acts as a non-focusable
 * button: a tap may log an analytics event chosen by searchType and then opens SearchActivity. The
 * bar's height and top padding make room for the status bar.
 */
package com.business.reader.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.business.reader.R;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.ui.activity.SearchActivity;

import util.KeyboardUtils;
import util.StatusBarUtils;

public class SearchLayout extends FrameLayout {

    private Context context;
    private RelativeLayout container;
    private EditText searchEdit;
    private TextView cancelView;
    /**
     * Read from the searchType XML attribute in init; views built in code keep 0.
     */
    private int searchType = 0;

    /**
     * Optional; with no listener set, text changes in SearchActivity are dropped.
     */
    private OnSearchListener searchListener;

    /**
     * The container's height is title_height plus the status bar height, and its top padding is
     * search_top_padding plus the status bar height. For example, a 24px status bar and a 48px
     * title_height give a 72px bar.
     */
    private void updateLayout() {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        int titleHeightSize = getResources().getDimensionPixelOffset(R.dimen.title_height);
        int topPadding = getResources().getDimensionPixelOffset(R.dimen.search_top_padding) + statusBarHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, titleHeightSize + statusBarHeight);
        int sidePadding = getResources().getDimensionPixelOffset(R.dimen.search_padding);
        container.setPadding(sidePadding, topPadding, sidePadding, 0);
        container.setLayoutParams(params);
    }

    public EditText getSearchEdit() {
        return searchEdit;
    }

    public void setOnSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public SearchLayout(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The single-argument constructor passes null attrs, which yields the attribute defaults.
        TypedArray styledAttributes = this.context.obtainStyledAttributes(attrs, R.styleable.SearchLayout);
        // With the default 0 a click logs no event, while 1 and 2 label
        // the entry click.
        searchType = styledAttributes.getInt(R.styleable.SearchLayout_searchType, searchType);
        // Values must be read before recycle; the TypedArray cannot be used afterwards.
        styledAttributes.recycle();
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_search, null);

        container = contentView.findViewById(R.id.search_container);
        searchEdit = contentView.findViewById(R.id.search_edit);
        cancelView = contentView.findViewById(R.id.cancel);
        // Runs before addView, so the bar already has its status-bar-adjusted size when attached.
        updateLayout();
        addView(contentView);

        // Mode switch: an instanceof check on the Context, made once at construction.
        if (context instanceof SearchActivity) {
            cancelView.setOnClickListener(v -> {
                // The keyboard is hidden before finishing so it does not linger over the previous
                // screen.
                KeyboardUtils.hideKeyboard(this);
                ((SearchActivity) this.context).finish();
            });

            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Blank or whitespace-only text is not reported, so clearing the field fires
                    // no search. Typing "ab" fires "a" and then "ab", one call per change.
                    if (s != null && !TextUtils.isEmpty(s.toString().trim())) {
                        notifySearch(s.toString().trim());
                    }
                }
            });
            searchEdit.setFocusable(true);//设置输入框可聚集
            searchEdit.setFocusableInTouchMode(true);//设置触摸聚焦
        } else {
            // Not focusable, so a tap raises no keyboard and only the click listener below runs.
            searchEdit.setFocusable(false);
            searchEdit.setFocusableInTouchMode(false);
            searchEdit.setOnClickListener(v -> {
                switch (searchType) {
                    case 1:
                        UmengHelper.onEventWithLabel("EntrySearchClick", "bookShelf");
                        break;
                    case 2:
                        UmengHelper.onEventWithLabel("EntrySearchClick", "bookRoom");
                        break;
                    default:
                        break;
                }
                // The new SearchActivity builds its own SearchLayout, which takes the editable
                // branch.
                Intent intent = new Intent(this.context, SearchActivity.class);
                this.context.startActivity(intent);
            });
        }
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void focusSearchEdit() {
        KeyboardUtils.showKeyboard(searchEdit);
    }

    /**
     * Returns this so it can be chained after construction or lookup.
     */
    public SearchLayout showCancelButton() {
        cancelView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Called from afterTextChanged with text that is already trimmed and non-empty.
     */
    private void notifySearch(String s) {
        if (searchListener != null) {
            searchListener.onSearch(s);
        }
    }

    public interface OnSearchListener {
        void onSearch(String word);
    }

}
