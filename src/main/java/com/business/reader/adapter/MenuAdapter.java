package com.business.reader.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.business.reader.R;
import com.business.reader.bean.MenuBean;

import d.b.a.c.a.c_2;
import d.b.a.c.a.e_2;

/**
 * Binds each MenuBean's drawableId and menuName into R.layout.item_menu rows.
 */
public class MenuAdapter extends c_2<MenuBean, e_2> {

    private Context context;
    private FragmentManager fragmentManager;

    public MenuAdapter(Context context, FragmentManager fragmentManager) {
        super(R.layout.item_menu);
        this.context = context;
        this.fragmentManager = fragmentManager;
    }


    @Override
    protected void a(e_2 baseViewHolder, MenuBean item) {
        baseViewHolder.d(R.id.menu_icon, item.drawableId);
        baseViewHolder.a(R.id.menu_detail, item.menuName);
    }
}
