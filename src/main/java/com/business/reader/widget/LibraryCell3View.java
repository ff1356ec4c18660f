/*
 * Three-column variant of LibraryCell1View that uses the type3 book item layout. The parent's init
 * reads both overrides while it builds the grid, so nothing else differs.
 */
package com.business.reader.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.business.reader.R;

public class LibraryCell3View extends LibraryCell1View {

    public LibraryCell3View(Context context) {
        super(context);
    }

    public LibraryCell3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LibraryCell3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public LibraryCell3View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_library_cell_type3;
    }

    @Override
    public int getSpanCount() {
        // Used for both the GridLayoutManager column count and the LibraryItemDecoration, giving
        // three books per row.
        return 3;
    }
}
