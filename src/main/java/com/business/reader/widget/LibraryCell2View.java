/*
 * Two-column variant of LibraryCell1View that uses the type2 book item layout. The parent's init
 * reads both overrides while it builds the grid, so nothing else differs.
 */
package com.business.reader.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.business.reader.R;

public class LibraryCell2View extends LibraryCell1View {

    public LibraryCell2View(Context context) {
        super(context);
    }

    public LibraryCell2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LibraryCell2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public LibraryCell2View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_library_cell_type2;
    }

    @Override
    public int getSpanCount() {
        // Used for both the GridLayoutManager column count and the LibraryItemDecoration, giving
        // two books per row.
        return 2;
    }

}
