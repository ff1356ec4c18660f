/*
 * Shows menu entries as rows in item_menu, each with an icon resource and a label taken from a
 * MenuBean.
 */
package com.business.reader.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.business.reader.R;
import com.business.reader.bean.MenuBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MenuAdapter extends BaseQuickAdapter<MenuBean, BaseViewHolder> {

    private Context context;
    private FragmentManager fragmentManager;

    public MenuAdapter(Context context, FragmentManager fragmentManager) {
        super(R.layout.item_menu);
        this.context = context;
        this.fragmentManager = fragmentManager;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, MenuBean item) {
        // drawableId goes straight to setImageResource, so it must be a valid drawable resource
        // id.
        baseViewHolder.setImageResource(R.id.menu_icon, item.drawableId);
        baseViewHolder.setText(R.id.menu_detail, item.menuName);
    }
}
