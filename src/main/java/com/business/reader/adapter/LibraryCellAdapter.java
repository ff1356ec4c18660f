package com.business.reader.adapter;

import com.business.reader.R;
import com.business.reader.bean.BookBean;
import com.business.reader.utils.ActivityNavigator;
import com.common.library.widget.ImageLoader;

import d.b.a.c.a.c_2;
import d.b.a.c.a.e_2;

/**
 * Always uses the type0 cell layout. Tapping a row opens the detail page for that book's id.
 */
public class LibraryCellAdapter extends c_2<BookBean, e_2> {

    public LibraryCellAdapter() {
        super(R.layout.item_library_cell_type0);
    }

    @Override
    protected void a(e_2 baseViewHolder, BookBean item) {
        ImageLoader.load(baseViewHolder.e(R.id.library_cell_type0_image), item.image);
        baseViewHolder.a(R.id.library_cell_type0_title, item.name);
        baseViewHolder.a(R.id.library_cell_type0_desc, item.summary);
        baseViewHolder.a(R.id.library_cell_type0_author, item.author);
        baseViewHolder.a_4.setOnClickListener(v -> ActivityNavigator.openBookDetail(z, item.id));
    }
}
