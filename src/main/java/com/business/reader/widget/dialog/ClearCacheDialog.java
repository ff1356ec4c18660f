/*
 * A confirmation dialog for clearing the cache, built on AlertDialog with a custom layout. The
 * listener is optional and is read when the button is clicked, so it can be set before or after
 * show. clearCache is called on the main thread from the click.
 */
package com.business.reader.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.business.reader.R;
import com.business.reader.utils.FileCacheUtils;

/**
 * Asks before clearing the cache. Confirm deletes the cache directories, tells the listener and
 * closes; cancel only closes.
 */
public class ClearCacheDialog extends AlertDialog {

    private OnClearListener listener;

    public ClearCacheDialog(Context context) {
        super(context, R.style.base_dialog);
    }

    public void setOnClearListener(OnClearListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces AlertDialog's own layout, so both buttons come from dialog_clear_cache.
        setContentView(R.layout.dialog_clear_cache);

        findViewById(R.id.clear_cache_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.clear_cache_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs after clearCache returns, so it sees the cache as clearCache
                // left it.
                FileCacheUtils.clearCache(getContext());
                if (listener != null) {
                    listener.onClear();
                }
                dismiss();
            }
        });
    }

    public interface OnClearListener {
        void onClear();
    }
}
