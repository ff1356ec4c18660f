/*
 * Connects BookDetailActivity to its layout. The constructor looks up each annotated view by id,
 * stores it in the activity's fields, and gives each clickable view a listener that calls the
 * matching handler. The clickable views are also kept here so unbind can detach their listeners
 * and null every field. After unbind the activity's view fields are null, which is why its
 * callbacks check their views for null.
 */
package com.business.reader.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.business.reader.R;
import com.business.reader.widget.AutoTextLayout;

public class BookDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the bindings as already released.
     */
    private BookDetailActivity target;

    /**
     * These references are kept so unbind can remove the listeners. Of these views, only the add
     * view is also stored on the activity.
     */
    private View addButton;
    private View backButton;
    private View shareButton;
    private View chapterParentView;
    private View allChapterParentView;
    private View readButton;

    @UiThread
    public BookDetailActivity_ViewBinding(BookDetailActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @CallSuper
    @Override
    public void unbind() {
        BookDetailActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields lets its later callbacks detect a released screen through
        // their null checks.
        target.imageView = null;
        target.titleView = null;
        target.authorView = null;
        target.numberView = null;
        target.timeView = null;
        target.descView = null;
        target.labelView = null;
        target.chapterView = null;
        target.updateView = null;
        target.allChapterView = null;
        target.freeView = null;
        target.addView = null;

        // Each listener is removed before its reference is dropped, so the views stop calling into
        // the activity.
        this.addButton.setOnClickListener(null);
        this.addButton = null;
        this.backButton.setOnClickListener(null);
        this.backButton = null;
        this.shareButton.setOnClickListener(null);
        this.shareButton = null;
        this.chapterParentView.setOnClickListener(null);
        this.chapterParentView = null;
        this.allChapterParentView.setOnClickListener(null);
        this.allChapterParentView = null;
        this.readButton.setOnClickListener(null);
        this.readButton = null;
    }

    @UiThread
    public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the layout, and the quoted
        // description appears in the error message.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.authorView = Utils.findRequiredViewAsType(source, R.id.author, "field 'authorView'", TextView.class);
        target.numberView = Utils.findRequiredViewAsType(source, R.id.number, "field 'numberView'", TextView.class);
        target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
        target.descView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descView'", TextView.class);
        target.labelView = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelView'", AutoTextLayout.class);
        target.chapterView = Utils.findRequiredViewAsType(source, R.id.chapter, "field 'chapterView'", TextView.class);
        target.updateView = Utils.findRequiredViewAsType(source, R.id.update, "field 'updateView'", TextView.class);
        target.allChapterView = Utils.findRequiredViewAsType(source, R.id.all_chapter, "field 'allChapterView'", TextView.class);
        // freeView is only shown and hidden, so it stays a plain View with no cast.
        target.freeView = Utils.findRequiredView(source, R.id.free, "field 'freeView'");
        // The add view is both a field and a click target. It is found once, cast for the field,
        // and kept uncast here for the listener.
        View addView = Utils.findRequiredView(source, R.id.add, "field 'addView' and method 'addClick'");
        target.addView = Utils.castView(addView, R.id.add, "field 'addView'", TextView.class);
        this.addButton = addView;
        // The debouncing listener suppresses repeat clicks fired in quick succession before the
        // handler runs.
        addView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.addClick(source);
            }
        });

        // The remaining views have click handlers but no fields, so only this class holds
        // references to them.
        backButton = Utils.findRequiredView(source, R.id.back, "method 'backClick'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.backClick(source);
            }
        });

        shareButton = Utils.findRequiredView(source, R.id.share, "method 'shareClick'");
        shareButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.shareClick(source);
            }
        });

        chapterParentView = Utils.findRequiredView(source, R.id.chapter_parent, "method 'chapterClick'");
        chapterParentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.chapterClick(source);
            }
        });

        allChapterParentView = Utils.findRequiredView(source, R.id.all_chapter_parent, "method 'allChapterClick'");
        allChapterParentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.allChapterClick(source);
            }
        });

        readButton = Utils.findRequiredView(source, R.id.read, "method 'readClick'");
        readButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.readClick(source);
            }
        });
    }
}
