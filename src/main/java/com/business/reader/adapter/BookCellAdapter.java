/*
 * Binds a BookBean into one of four library cell layouts, chosen once by the layout id given to
 * the constructor. convert looks up only the views that exist in that layout and leaves the rest
 * null. It then fills every non-null view from the same item, so one set of null checks serves all
 * four layouts. The type3 layout also shows a limited-time countdown driven by
 * TimeCountdownManager, whose callback finds the label again by its tag. Tapping a cell opens the
 * book detail screen for the item's id.
 */
package com.business.reader.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.reader.R;
import com.business.reader.analytics.TimeCountdownManager;
import com.business.reader.bean.BookBean;
import com.business.reader.utils.ActivityNavigator;
import com.common.library.widget.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import util.TimeUtils;

public class BookCellAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {

    /**
     * This is the same id passed to super, and convert switches on it, so only the four
     * item_library_cell layouts get their views bound; any other layout gets just the click
     * listener.
     */
    private final int layoutResId;

    public BookCellAdapter(int layoutId) {
        super(layoutId);
        this.layoutResId = layoutId;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BookBean item) {
        // Only the fields for the current layout are assigned below; the rest stay null and are
        // skipped by the null checks that follow.
        ImageView type0Image = null, type1Image = null, type2Image = null, type3Image = null;
        TextView type0Title = null, type1Title = null, type2Title = null, type3Title = null;
        TextView type0Desc = null;
        TextView type0Author = null, type1Author = null, type2Author = null;
        TextView type3Time = null;

        switch (layoutResId) {
            case R.layout.item_library_cell_type0:
                type0Image = baseViewHolder.getView(R.id.library_cell_type0_image);
                type0Title = baseViewHolder.getView(R.id.library_cell_type0_title);
                type0Desc = baseViewHolder.getView(R.id.library_cell_type0_desc);
                type0Author = baseViewHolder.getView(R.id.library_cell_type0_author);
                break;
            case R.layout.item_library_cell_type1:
                type1Image = baseViewHolder.getView(R.id.library_cell_type1_image);
                type1Title = baseViewHolder.getView(R.id.library_cell_type1_title);
                type1Author = baseViewHolder.getView(R.id.library_cell_type1_author);
                break;
            case R.layout.item_library_cell_type2:
                type2Image = baseViewHolder.getView(R.id.library_cell_type2_image);
                type2Title = baseViewHolder.getView(R.id.library_cell_type2_title);
                type2Author = baseViewHolder.getView(R.id.library_cell_type2_author);
                break;
            case R.layout.item_library_cell_type3:
                type3Image = baseViewHolder.getView(R.id.library_cell_type3_image);
                type3Title = baseViewHolder.getView(R.id.library_cell_type3_title);
                type3Time = baseViewHolder.getView(R.id.library_cell_type3_time);
                break;
        }
        if (type0Image != null) ImageLoader.load(type0Image, item.image);
        if (type1Image != null) ImageLoader.load(type1Image, item.image);
        if (type2Image != null) ImageLoader.load(type2Image, item.image);
        if (type3Image != null) ImageLoader.load(type3Image, item.image);
        if (type0Title != null) type0Title.setText(item.name);
        if (type1Title != null) type1Title.setText(item.name);
        if (type2Title != null) type2Title.setText(item.name);
        if (type3Title != null) type3Title.setText(item.name);
        if (type0Desc != null) type0Desc.setText(item.summary);
        if (type0Author != null) type0Author.setText(item.author);
        if (type1Author != null) type1Author.setText(item.author);
        if (type2Author != null) type2Author.setText(item.author);
        if (type3Time != null) {
            // Tagging the label with "TimeCount" plus the id lets the callback find it through
            // findViewWithTag, so once a recycled holder is rebound to another book, ticks for the
            // old book find no view.
            type3Time.setTag("TimeCount" + item.id);
            // endTime is compared against currentTimeMillis, so remaining is in milliseconds; for
            // example, an endTime 60000 after now starts the label from
            // TimeUtils.formatDuration(60000).
            long remaining = item.endTime - System.currentTimeMillis();
            // The countdown runs only when an end time is set, is still in the future, and
            // activityId is 1; every other case shows the ended text.
            if (item.endTime > 0 && remaining > 0 && item.activityId == 1) {
                type3Time.setText("限免 " + TimeUtils.formatDuration(remaining));
                TimeCountdownManager.getInstance().addCountdown("TimeCount" + item.id,
                        remaining, new TimeCountdownManager.CountdownListener() {
                            @Override
                            public void onCountdown(String time, String tag, boolean isFinished) {
                                if (baseViewHolder != null && !TextUtils.isEmpty(tag)) {
                                    TextView tagText = baseViewHolder.itemView.findViewWithTag(tag);
                                    if (tagText != null) tagText.setText("限免 " + time);
                                }
                                // Clearing endTime on finish makes a later bind of this item take
                                // the else branch and show the ended label.
                                if (isFinished) item.endTime = 0;
                            }
                        });
            } else {
                type3Time.setText("限免 结束");
            }
        }

        baseViewHolder.itemView.setOnClickListener(v -> ActivityNavigator.openBookDetail(getContext(), item.id));
    }
}
