/*
 * Event carrying a list of ModuleBean. The setter returns the event itself, so it can be built in
 * one expression, and toString prints the list.
 */
package com.business.reader.event;

import com.business.reader.bean.ModuleBean;

import java.util.List;

public class LibraryEvent {
    private List<ModuleBean> moduleBeanList;

    public List<ModuleBean> getModuleBeanList() {
        return moduleBeanList;
    }

    @Override
    public String toString() {
        return "LibraryEvent{" +
                "moduleBeanList=" + moduleBeanList +
                '}';
    }

    public LibraryEvent setModuleBeanList(List<ModuleBean> moduleBeanList) {
        this.moduleBeanList = moduleBeanList;
        return this;
    }
}
