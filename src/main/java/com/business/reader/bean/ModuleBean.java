/*
 * Getter-only category set by reflection; getModules returns null for any category that arrives
 * without sections.
 */
package com.business.reader.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 书城分类，当前分类还带有它的各个栏目
 */
public class ModuleBean implements Serializable {

    private int id;

    private String name;

    private List<LibraryBean.Module> modules;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<LibraryBean.Module> getModules() {
        return modules;
    }
}
