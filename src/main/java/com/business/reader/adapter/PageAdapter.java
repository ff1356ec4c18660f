/*
 * Shows the pages of a book in a RecyclerView. It asks a PageInfoSource for the page count, for
 * the view to use for each page, and for each page's text, size and typeface.
 */
package com.business.reader.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.business.reader.widget.PageInfoSource;

public class PageAdapter extends RecyclerView.Adapter {

    private PageInfoSource pageView;

    public PageAdapter(PageInfoSource pageView) {
        this.pageView = pageView;
    }

    @Override
    public int getItemCount() {
        return pageView.getPageCount();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view from getBookView must be a TextView, because PageHolder casts itemView to one.
        return new PageHolder(pageView.getBookView());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView textView = ((PageHolder) holder).textView;
        // Size and typeface are applied again on every bind, so recycled pages pick up any change
        // in the source's settings once they are rebound.
        textView.setTextSize(pageView.getTextSize());
        textView.setTypeface(pageView.getTypeface());
        textView.setText(pageView.getPageText(position));
    }

    private static class PageHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public PageHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = (TextView) itemView;
        }
    }
}
