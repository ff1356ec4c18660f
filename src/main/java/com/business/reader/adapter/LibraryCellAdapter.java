/*
 * Binds books into the fixed item_library_cell_type0 layout with cover, title, summary and author,
 * and opens the book detail screen for the tapped item, matching the type0 branch of
 * BookCellAdapter without the layout switch.
 */
package com.business.reader.adapter;

import com.business.reader.R;
import com.business.reader.bean.BookBean;
import com.business.reader.utils.ActivityNavigator;
import com.common.library.widget.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class LibraryCellAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {

    public LibraryCellAdapter() {
        super(R.layout.item_library_cell_type0);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BookBean item) {
        ImageLoader.load(baseViewHolder.getView(R.id.library_cell_type0_image), item.image);
        baseViewHolder.setText(R.id.library_cell_type0_title, item.name);
        baseViewHolder.setText(R.id.library_cell_type0_desc, item.summary);
        baseViewHolder.setText(R.id.library_cell_type0_author, item.author);
        // The listener is reset on every bind, so a recycled row always opens the book it is
        // currently showing.
        baseViewHolder.itemView.setOnClickListener(v -> ActivityNavigator.openBookDetail(getContext(), item.id));
    }
}
