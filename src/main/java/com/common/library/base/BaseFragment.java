/*
 * A base fragment that inflates the layout passed to its constructor. Once the view exists it
 * attaches the presenter, then runs the subclass's initView and initData in that order. The
 * presenter is detached in onDestroy, not onDestroyView, so when the view is recreated attachView
 * runs again with no detach in between.
 */
package com.common.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment that inflates its layout, attaches its presenter, then calls initView and initData.
 */
public abstract class BaseFragment<P extends BaseContract.BasePresenter> extends Fragment
        implements BaseContract.BaseView {

    protected Context context;
    protected View rootView;
    protected P presenter;
    private final int layoutId;

    protected BaseFragment(@LayoutRes int layoutId, P presenter) {
        this.layoutId = layoutId;
        this.presenter = presenter;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for openActivity and subclasses; it is null before onAttach and is not cleared on
        // detach.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null presenter is allowed for screens that have none.
        if (presenter != null) {
            presenter.attachView(this);
        }
        // initView runs first so that initData can use the views it sets up.
        initView(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    protected void openActivity(Class<?> cls) {
        // Uses the context saved in onAttach, so this must be called while the fragment is
        // attached.
        startActivity(new Intent(context, cls));
    }
}
