/*
 * Shows one titled group of books as a grid: a header label above a RecyclerView whose column
 * count, item spacing and item layout come from getSpanCount and getItemLayoutId. Every
 * constructor calls init, which builds the grid. Subclasses change the grid only by overriding
 * those two getters.
 */
package com.business.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

public class LibraryCell1View extends RelativeLayout implements LibraryCell {

    private RecyclerView recycler;
    private BookCellAdapter adapter;
    private TextView title;

    public LibraryCell1View(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void init(Context context) {
        // Inflated without attaching; addView at the end of init attaches it with full width and
        // wrapped height.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_library_cell1, this, false);
        recycler = contentView.findViewById(R.id.library_cell_recycler);
        // getSpanCount runs during construction, before any subclass fields are set. The overrides
        // return constants, so LibraryCell3View, for example, still gets a 3-column grid and a
        // matching decoration.
        recycler.setLayoutManager(new GridLayoutManager(context, getSpanCount()));
        recycler.addItemDecoration(new LibraryItemDecoration(getSpanCount()));
        adapter = new BookCellAdapter(getItemLayoutId());
        recycler.setAdapter(adapter);
        title = contentView.findViewById(R.id.library_cell_title);
        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public LibraryCell1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LibraryCell1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public LibraryCell1View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public void showBooks(List<BookBean> books, String titleStr, boolean clear) {
        ReaderLog.debugWithTag("Library", "title=" + titleStr + "  books=" + books);
        // Null or empty lists are ignored entirely, so even with clear true the previous books and
        // title stay on screen.
        if (books == null || books.size() == 0) {
            return;
        }
        if (clear) {
            adapter.setNewData(books);
            // The title changes only on this path; appended pages keep the existing header.
            title.setText(titleStr);
        } else {
            adapter.addData(books);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_library_cell_type0;
    }

    @Override
    public int getSpanCount() {
        // One column, so each book takes a full-width row.
        return 1;
    }

}
