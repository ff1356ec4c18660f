/*
 * Sets horizontal offsets for items in a grid of 2, 3 or 4 columns so the outer columns keep a
 * side margin and each inner gap is split between its two neighbours. The constructor derives the
 * gap from screen width and image width dimensions; getItemOffsets picks a column from the item's
 * adapter position and assigns left and right. Any other span count gets no offsets.
 */
package com.business.reader.mine.library;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.business.reader.R;
import com.business.reader.analytics.ReaderLog;
import com.common.library.base.BaseApplication;

public class LibraryItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spaceMiddle;
    private int spaceSide;

    /**
     * Both spacings start at library_margin_h; for 2 columns the gap stays that margin. For 3
     * columns there are two gaps: with screen 1080, image 300 and side 30, (1080 - 900 - 60) / 2 =
     * 60, halved to 30 per item side. For 4 columns the leftover is divided by three gaps. If
     * images and side margins are wider than the screen, the gap turns negative.
     */
    public LibraryItemDecoration(int spanCount) {
        this.spanCount = spanCount;
        spaceMiddle = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.library_margin_h);
        spaceSide = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.library_margin_h);
        int screenWidth = BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        switch (spanCount) {
            case 3:
                int imageWidth = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.library_big_image_width);
                spaceMiddle = (screenWidth - imageWidth * 3 - spaceSide * 2) / 2;
                break;
            case 4:
                int smallImageWidth = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.library_small_image_width);
                spaceMiddle = (screenWidth - smallImageWidth * 4 - spaceSide * 2) / 3;
                break;
            default:
                break;
        }
        // Each neighbouring item takes half of the gap between them
        spaceMiddle = spaceMiddle / 2;
    }

    /**
     * The super call clears outRect, so an unhandled span count leaves zero offsets.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The column is taken as position modulo span count, which is right only when every item
        // fills exactly one span and the first item sits in column 0. A detached view returns -1,
        // and -1 % n is -1 in Java, so it falls into the right-edge branch.
        int position = parent.getChildAdapterPosition(view);
        int left;
        switch (spanCount) {
            case 2:
                left = position % 2;
                ReaderLog.debugWithTag("LibraryItemDecoration", "spanCount=" + spanCount + " left=" + left + " spaceSide=" + spaceSide + " spaceMiddle=" + spaceMiddle);
                // Each item gets half a gap on its inner side, so two neighbours together make one
                // full gap: side + half, half + side.
                if (left == 0) {
                    outRect.left = spaceSide;
                    outRect.right = spaceMiddle;
                } else {
                    outRect.left = spaceMiddle;
                    outRect.right = spaceSide;
                }
                break;
            case 3:
                left = position % 3;
                ReaderLog.debugWithTag("LibraryItemDecoration", "spanCount=" + spanCount + " left=" + left + " spaceSide=" + spaceSide + " spaceMiddle=" + spaceMiddle);
                // Outer columns get the side margin on their outer edge, and the middle column
                // gets half a gap on both sides.
                if (left == 0) {
                    outRect.left = spaceSide;
                    outRect.right = spaceMiddle;
                } else if (left == 1) {
                    outRect.left = outRect.right = spaceMiddle;
                } else {
                    outRect.left = spaceMiddle;
                    outRect.right = spaceSide;
                }
                break;
            case 4:
                left = position % 4;
                ReaderLog.debugWithTag("LibraryItemDecoration", "spanCount=" + spanCount + " left=" + left + " spaceSide=" + spaceSide + " spaceMiddle=" + spaceMiddle);
                // Columns 1 and 2 are both inner, so each takes half a gap on both sides, giving
                // three full gaps across the row.
                if (left == 0) {
                    outRect.left = spaceSide;
                    outRect.right = spaceMiddle;
                } else if (left == 1) {
                    outRect.left = outRect.right = spaceMiddle;
                } else if (left == 2) {
                    outRect.left = outRect.right = spaceMiddle;
                } else {
                    outRect.left = spaceMiddle;
                    outRect.right = spaceSide;
                }
                break;
            default:
                break;
        }
    }
}
