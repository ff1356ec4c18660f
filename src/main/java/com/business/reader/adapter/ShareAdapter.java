/*
 * Supplies share targets from two parallel resource arrays, share_icon for icons and share_name
 * for labels, matched by position.
 */
package com.business.reader.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.reader.R;

public class ShareAdapter extends BaseAdapter {

    private Context context;
    /**
     * Icons are read by the same index as names, so share_icon needs an entry for every name; an
     * undefined entry yields the default resource id 0.
     */
    private TypedArray icons;
    private String[] names;

    public ShareAdapter(Context context) {
        this.context = context;
        this.icons = this.context.getResources().obtainTypedArray(R.array.share_icon);
        this.names = this.context.getResources().getStringArray(R.array.share_name);
    }

    @Override
    public int getCount() {
        // The row count comes from names alone.
        return names == null ? 0 : names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no convertView is passed in; reused rows keep their views,
        // and the icon and text are set again on every call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_share, null);
        }
        ImageView iv = convertView.findViewById(R.id.share_icon);
        TextView tv = convertView.findViewById(R.id.share_name);
        iv.setBackgroundResource(icons.getResourceId(position, 0));
        tv.setText(names[position]);
        return convertView;
    }
}
