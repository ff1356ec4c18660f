/*
 * Lists record entries; each row shows the entry's content as its title and its change value in
 * the money field.
 */
package com.business.reader.adapter;

import com.business.reader.R;
import com.business.reader.bean.RecordBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class RecordAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public RecordAdapter() {
        super(R.layout.item_record);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RecordBean item) {
        baseViewHolder.setText(R.id.title, item.content);
        // change is shown exactly as stored, with no formatting or sign added here.
        baseViewHolder.setText(R.id.money, item.change);
    }
}
