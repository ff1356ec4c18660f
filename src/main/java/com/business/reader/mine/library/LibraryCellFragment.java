/*
 * Shows one category page of the library: loadData asks the presenter for the category stored in
 * the arguments, and showLibrary fills the list with the current module's entries. The page for
 * category 0 also posts the full module list on EventBus for other subscribers. Callers create it
 * with newInstance and then setCategoryId.
 */
package com.business.reader.mine.library;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.business.reader.R;
import com.business.reader.adapter.LibraryModuleAdapter;
import com.business.reader.analytics.ReaderLog;
import com.business.reader.base.BasePresenterFragment;
import com.business.reader.bean.LibraryBean;
import com.business.reader.event.LibraryEvent;
import com.business.reader.contract.LibraryContract;
import com.business.reader.presenter.LibraryPresenter;

import org.greenrobot.eventbus.EventBus;

public class LibraryCellFragment extends BasePresenterFragment<LibraryPresenter> implements LibraryContract.View {

    private RecyclerView recyclerView;
    private LibraryModuleAdapter libraryAdapter;
    /**
     * Must be set through setCategoryId before loadData runs. Otherwise the request uses 0. It is
     * kept in the arguments too, so a fragment that the system recreates loads the same category.
     */
    private int categoryId = 0;

    public LibraryCellFragment() {
        super(R.layout.layout_library_cell, new LibraryPresenter());
    }

    /**
     * The empty bundle is required: setCategoryId and loadData both call getArguments() and would
     * throw NullPointerException on a fragment built without it.
     */
    public static LibraryCellFragment newInstance() {
        LibraryCellFragment fragment = new LibraryCellFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        // The saved argument wins; the field is only the fallback when no key was stored, e.g. a
        // recreated fragment still reads 5 from its arguments.
        categoryId = getArguments().getInt("categoryId", categoryId);
        ReaderLog.debugWithTag("LibraryCellFragment", "-----loadData-----requestId=" + categoryId);
        presenter.loadLibrary(categoryId);
    }

    @Override
    public void showLibrary(LibraryBean data) {
        ReaderLog.debugWithTag("Library", "bean=" + data);
        if (data == null) {
            return;
        }
        // Only the first category publishes the module list
        if (data.getModules() != null && categoryId == 0) {
            EventBus.getDefault().post(new LibraryEvent().setModuleBeanList(data.getModules()));
        }
        // If initView has not created the adapter yet, the module entries are dropped.
        if (libraryAdapter != null && data.getCurrentModule() != null) {
            libraryAdapter.setNewData(data.getCurrentModule().getModules());
        }
    }

    /**
     * Returns this so it chains after newInstance, as in newInstance().setCategoryId(5); it must
     * follow newInstance because it writes into the arguments bundle.
     */
    public LibraryCellFragment setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        getArguments().putInt("categoryId", categoryId);
        return this;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.recycler_layout);
        libraryAdapter = new LibraryModuleAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(libraryAdapter);
    }

}
