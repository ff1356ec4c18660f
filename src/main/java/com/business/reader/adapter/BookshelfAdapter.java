package com.business.reader.adapter;

import android.view.View;

import com.business.reader.R;
import com.business.reader.bean.BookshelfBean;
import com.business.reader.utils.ActivityNavigator;
import com.common.library.widget.ImageLoader;

import d.b.a.c.a.c_2;
import d.b.a.c.a.e_2;

public class BookshelfAdapter extends c_2<BookshelfBean, e_2> implements c_2.k {

    public BookshelfAdapter() {
        super(R.layout.item_bookshelf);
        // Registers this adapter as its own c_2.k listener, handled by the three-argument override
        // below.
        a(this);
    }

    @Override
    protected void a(e_2 baseViewHolder, BookshelfBean item) {
        if (item != null) {
            ImageLoader.load(baseViewHolder.e(R.id.book_image), item.image);
            baseViewHolder.a(R.id.book_name, item.name);
        }
    }

    @Override
    public void a(c_2 adapter, View view, int position) {
        BookshelfBean item = (BookshelfBean) i(position);
        // Null items are skipped here and in the bind above, so a missing position opens nothing.
        if (item != null) ActivityNavigator.openBookDetail(view.getContext(), item.id);
    }
}
