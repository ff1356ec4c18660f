/*
 * Gives callers a paged book's page count, each page's text, and the TextView, text size and
 * typeface used.
 */
package com.business.reader.widget;

import android.graphics.Typeface;
import android.widget.TextView;

public interface PageInfoSource {
    int getPageCount();
    String getPageText(int pageIndex);
    int getTextSize();
    TextView getBookView();
    Typeface getTypeface();
}
