package com.business.reader.adapter;

import com.business.reader.R;
import com.business.reader.analytics.ReaderLog;
import com.business.reader.bean.LibraryBean;
import com.business.reader.widget.LibraryCell;

import d.b.a.c.a.b_2;
import d.b.a.c.a.e_2;

public class LibraryModuleAdapter extends b_2<LibraryBean.Module, e_2> {

    public LibraryModuleAdapter() {
        // Starts with no data. Item types 0 to 4 each get their own layout, which must hold the
        // matching library0..library4 cell.
        super(null);
        f(0, R.layout.item_library0);
        f(1, R.layout.item_library1);
        f(2, R.layout.item_library2);
        f(3, R.layout.item_library3);
        f(4, R.layout.item_library4);
    }

    @Override
    protected void a(e_2 baseViewHolder, LibraryBean.Module item) {
        LibraryCell libraryCell = null;

        ReaderLog.debugWithTag("Library", "item=" + item);
        switch (item.getItemType()) {
            case 0:
                libraryCell = baseViewHolder.e(R.id.library0);
                break;
            case 1:
                libraryCell = baseViewHolder.e(R.id.library1);
                break;
            case 2:
                libraryCell = baseViewHolder.e(R.id.library2);
                break;
            case 3:
                libraryCell = baseViewHolder.e(R.id.library3);
                break;
            case 4:
                libraryCell = baseViewHolder.e(R.id.library4);
                break;
        }
        // Types outside 0 to 4 leave libraryCell null, and nothing is bound.
        if (libraryCell != null) libraryCell.showBooks(item.getBooks(), item.getName(), true);
    }
}
