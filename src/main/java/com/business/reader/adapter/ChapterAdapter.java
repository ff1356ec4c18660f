/*
 * Lists book chapters by name; the title is drawn dark with the lock hidden when status is 1, and
 * grey with the lock shown for any other status.
 */
package com.business.reader.adapter;

import com.business.reader.R;
import com.business.reader.bean.BookChapterBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ChapterAdapter extends BaseQuickAdapter<BookChapterBean, BaseViewHolder> {

    public ChapterAdapter() {
        super(R.layout.item_book_chapter);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BookChapterBean item) {
        baseViewHolder.setText(R.id.title, item.getName());
        // Only status 1 counts as open; 0, negative or any other value renders as locked.
        if (item.getStatus() == 1) {
            baseViewHolder.setTextColor(R.id.title, 0xFF0A0A0A);
            baseViewHolder.setVisible(R.id.lock, false);
        } else {
            baseViewHolder.setTextColor(R.id.title, 0xFFCCCCCC);
            baseViewHolder.setVisible(R.id.lock, true);
        }
    }
}
