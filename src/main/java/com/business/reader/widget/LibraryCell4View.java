/*
 * Four-column variant of LibraryCell1View that uses the type1 book item layout, whose number does
 * not match its column count. The parent's init reads both overrides while it builds the grid.
 */
package com.business.reader.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.business.reader.R;

public class LibraryCell4View extends LibraryCell1View {

    public LibraryCell4View(Context context) {
        super(context);
    }

    public LibraryCell4View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LibraryCell4View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public LibraryCell4View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_library_cell_type1;
    }

    @Override
    public int getSpanCount() {
        // Used for both the grid column count and the item decoration, giving four books per row.
        return 4;
    }


}
