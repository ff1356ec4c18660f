package com.business.reader.widget;

import android.content.Context;

import com.business.reader.bean.BookBean;

import java.util.List;

public interface LibraryCell {

    /**
     * Called by the implementing views' constructors. It builds the grid from getSpanCount and
     * getItemLayoutId.
     */
    void init(Context context);

    /**
     * 显示图书（UI层）
     *
     * @param books 图书
     * @param title 分类名
     * @param clear 为true时替换数据并设置分类名,否则追加数据
     */
    void showBooks(List<BookBean> books, String title, boolean clear);

    /**
     * 返回BookItemLayoutId
     */
    int getItemLayoutId();

    /**
     * 返回图书格子个数
     */
    int getSpanCount();

}
