/*
 * Shows one section of a library list: the first book is featured with its cover, title, summary
 * and author, and the remaining books fill a grid of getSpanCount() columns through
 * BookCellAdapter. The constructors run init, which inflates the layout, builds the grid from
 * getSpanCount and getItemLayoutId, and makes the featured area open that book's detail screen.
 * showBooks with isFirst replaces the featured book and the grid, while later calls append whole
 * lists to the grid.
 */
package com.business.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.business.reader.R;
import com.business.reader.adapter.BookCellAdapter;
import com.business.reader.analytics.ReaderLog;
import com.business.reader.bean.BookBean;
import com.business.reader.mine.library.LibraryItemDecoration;
import com.business.reader.utils.ActivityNavigator;
import com.common.library.widget.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LibraryCell0View extends RelativeLayout implements LibraryCell {

    private BookCellAdapter cellAdapter;
    private RecyclerView cellRecycler;

    private ImageView coverImage;
    private TextView titleView;
    private TextView descView;
    private TextView authorView;
    private TextView headerView;

    /**
     * The featured book; it stays null until the first showBooks with isFirst, and until then a
     * tap on the featured area does nothing.
     */
    private BookBean book;

    public LibraryCell0View(Context context) {
        super(context);
        init(context);
    }

    public LibraryCell0View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LibraryCell0View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public LibraryCell0View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs from the constructors, so overrides of getSpanCount or getItemLayoutId must
     * not rely on subclass fields.
     */
    @Override
    public void init(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_library_cell0, this, false);

        cellRecycler = contentView.findViewById(R.id.library_cell_recycler);

        // The span count sizes both the grid and LibraryItemDecoration, so the spacing matches the
        // column count.
        GridLayoutManager manager = new GridLayoutManager(context, getSpanCount());
        cellRecycler.setLayoutManager(manager);

        cellRecycler.addItemDecoration(new LibraryItemDecoration(getSpanCount()));
        // Each grid item is inflated from getItemLayoutId, so a subclass can change the item
        // layout without touching this setup.
        cellAdapter = new BookCellAdapter(getItemLayoutId());
        cellRecycler.setAdapter(cellAdapter);

        coverImage = contentView.findViewById(R.id.library_cell_type0_image);
        titleView = contentView.findViewById(R.id.library_cell_type0_title);
        descView = contentView.findViewById(R.id.library_cell_type0_desc);
        authorView = contentView.findViewById(R.id.library_cell_type0_author);

        contentView.findViewById(R.id.library_cell_single).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (book != null) {
                    ActivityNavigator.openBookDetail(getContext(), book.id);
                }
            }
        });
        headerView = contentView.findViewById(R.id.library_cell_title);

        // Full width and wrap content height, so the cell grows with the number of grid rows.
        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void showBooks(List<BookBean> books, String title, boolean isFirst) {
        ReaderLog.debugWithTag("Library", "title=" + title + "  books=" + books);
        // A null or empty list leaves the cell showing whatever it showed before.
        if (books == null || books.size() == 0) {
            return;
        }
        if (isFirst) {
            // The bound list is only read: the first book is featured and a copy of the rest
            // goes to the grid, so a rebind shows the same books.
            BookBean bookBean = books.get(0);
            ImageLoader.load(coverImage, bookBean.image);
            titleView.setText(bookBean.name);
            descView.setText(bookBean.summary);
            authorView.setText(bookBean.author);
            headerView.setText(title);
            book = bookBean;
            // With a single book, subList(1, 1) is empty, so the grid is cleared and only the
            // featured book shows.
            cellAdapter.setNewData(new ArrayList<>(books.subList(1, books.size())));
        } else {
            // Later pages go to the grid whole, with no book taken out to feature.
            cellAdapter.addData(books);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_library_cell_type1;
    }

    @Override
    public int getSpanCount() {
        // Four columns, used both for the GridLayoutManager and for the item spacing.
        return 4;
    }
}
