/*
 * Holds the library categories and the selected one. Module is one section within a category, and
 * its getItemType lets a multi-type list adapter pick a row layout per section. All fields are
 * private with getters only, so they stay null or 0 unless set by reflection, such as JSON
 * parsing.
 */
package com.business.reader.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 书城：三个分类及当前分类的栏目
 */
public class LibraryBean implements Serializable {

    private List<ModuleBean> modules;

    private ModuleBean currentModule;

    public List<ModuleBean> getModules() {
        return modules;
    }

    public ModuleBean getCurrentModule() {
        return currentModule;
    }

    /**
     * 栏目，itemType 0-4 决定展示样式
     */
    public static class Module implements MultiItemEntity, Serializable {

        private int itemType;

        private String name;

        private List<BookBean> books;

        @Override
        public int getItemType() {
            return itemType;
        }

        public String getName() {
            return name;
        }

        public List<BookBean> getBooks() {
            return books;
        }
    }
}
