package com.business.reader.adapter;

import com.business.reader.R;
import com.business.reader.bean.BookChapterBean;

import d.b.a.c.a.c_2;
import d.b.a.c.a.e_2;

public class ChapterAdapter extends c_2<BookChapterBean, e_2> {

    public ChapterAdapter() {
        super(R.layout.item_book_chapter);
    }

    @Override
    protected void a(e_2 baseViewHolder, BookChapterBean item) {
        baseViewHolder.a(R.id.title, item.getName());
        // Only status 1 gets the dark title colour and false for R.id.lock. Every other status,
        // including unknown ones, gets grey and true.
        if (item.getStatus() == 1) {
            baseViewHolder.h(R.id.title, 0xFF0A0A0A);
            baseViewHolder.d(R.id.lock, false);
        } else {
            baseViewHolder.h(R.id.title, 0xFFCCCCCC);
            baseViewHolder.d(R.id.lock, true);
        }
    }
}
