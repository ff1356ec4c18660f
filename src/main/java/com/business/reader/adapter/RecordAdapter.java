package com.business.reader.adapter;

import com.business.reader.R;
import com.business.reader.bean.RecordBean;

import d.b.a.c.a.c_2;
import d.b.a.c.a.e_2;

public class RecordAdapter extends c_2<RecordBean, e_2> {

    public RecordAdapter() {
        super(R.layout.item_record);
    }

    /**
     * content and change are put into the row as they are, with no formatting here.
     */
    @Override
    protected void a(e_2 baseViewHolder, RecordBean item) {
        baseViewHolder.a(R.id.title, item.content);
        baseViewHolder.a(R.id.money, item.change);
    }
}
