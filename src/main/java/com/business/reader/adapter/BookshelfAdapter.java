/*
 * Shows bookshelf entries as a cover and a name from item_bookshelf, and opens the book detail
 * screen when an entry is tapped, with the adapter acting as its own item click listener.
 */
package com.business.reader.adapter;

import android.view.View;

import com.business.reader.R;
import com.business.reader.bean.BookshelfBean;
import com.business.reader.utils.ActivityNavigator;
import com.common.library.widget.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BookshelfAdapter extends BaseQuickAdapter<BookshelfBean, BaseViewHolder> implements OnItemClickListener {

    public BookshelfAdapter() {
        super(R.layout.item_bookshelf);
        // Registers this adapter as its own OnItemClickListener, handled by the three-argument override
        // below.
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BookshelfBean item) {
        // A null item binds nothing, so the row keeps whatever a recycled view showed before.
        if (item != null) {
            ImageLoader.load(baseViewHolder.getView(R.id.book_image), item.image);
            baseViewHolder.setText(R.id.book_name, item.name);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItemOrNull returns null for a position outside the current data, so a tap that
        // arrives after the list changed does nothing.
        BookshelfBean item = getItemOrNull(position);
        if (item != null) ActivityNavigator.openBookDetail(view.getContext(), item.id);
    }
}
