/*
 * Renders library page modules, each tagged with an item type from 0 to 4 that maps to its own
 * layout. convert finds the LibraryCell whose id matches that type and hands it the module's books
 * and name to draw.
 */
package com.business.reader.adapter;

import com.business.reader.R;
import com.business.reader.analytics.ReaderLog;
import com.business.reader.bean.LibraryBean;
import com.business.reader.widget.LibraryCell;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class LibraryModuleAdapter extends BaseMultiItemQuickAdapter<LibraryBean.Module, BaseViewHolder> {

    public LibraryModuleAdapter() {
        // The adapter starts with no data and gets its rows later; every item type it shows needs
        // a layout registered through addItemType below.
        super(null);
        addItemType(0, R.layout.item_library0);
        addItemType(1, R.layout.item_library1);
        addItemType(2, R.layout.item_library2);
        addItemType(3, R.layout.item_library3);
        addItemType(4, R.layout.item_library4);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LibraryBean.Module item) {
        LibraryCell libraryCell = null;

        // The whole module is logged on each bind, so its string form shows up in debug output for
        // every row.
        ReaderLog.debugWithTag("Library", "item=" + item);
        // A type outside 0 to 4 matches no case, so libraryCell stays null and showBooks is
        // skipped, leaving the row empty.
        switch (item.getItemType()) {
            case 0:
                libraryCell = baseViewHolder.getView(R.id.library0);
                break;
            case 1:
                libraryCell = baseViewHolder.getView(R.id.library1);
                break;
            case 2:
                libraryCell = baseViewHolder.getView(R.id.library2);
                break;
            case 3:
                libraryCell = baseViewHolder.getView(R.id.library3);
                break;
            case 4:
                libraryCell = baseViewHolder.getView(R.id.library4);
                break;
        }
        if (libraryCell != null) libraryCell.showBooks(item.getBooks(), item.getName(), true);
    }
}
