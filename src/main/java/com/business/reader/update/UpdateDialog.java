/*
 * Dialog with its own layout that shows an update's title and notes and hands the update to a
 * listener when the user confirms. For a forced update the close icon is hidden. UpdateChecker
 * also makes the dialog impossible to cancel, so confirming is the only way to leave it.
 */
package com.business.reader.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.reader.R;
import com.business.reader.bean.UpdateBean;

public class UpdateDialog extends AlertDialog {

    private UpdateBean updateInfo;
    private OnUpdateConfirmListener listener;

    /**
     * The update info must be non-null and have non-null content, because onCreate reads both.
     */
    UpdateDialog(Context context, UpdateBean info, OnUpdateConfirmListener listener) {
        super(context, R.style.base_dialog);
        this.updateInfo = info;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_update_dialog);
        TextView title = findViewById(R.id.self_update_title);
        TextView content = findViewById(R.id.self_update_content);
        ImageView close = findViewById(R.id.self_update_close);
        TextView updateNow = findViewById(R.id.self_update_now);

        String contentStr = updateInfo.content;
        // "<br>" markers in the notes become line breaks; when there are none, the text is used as
        // it is.
        content.setText(contentStr.contains("<br>") ?
                updateInfo.content.replace("<br>", "\n") : contentStr);
        title.setText(updateInfo.title);

        if (updateInfo.forceUpdate) {
            close.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        updateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button does nothing and the dialog stays open.
                if (listener != null) {
                    dismiss();
                    listener.onConfirm(updateInfo);
                }
            }
        });
    }

    public interface OnUpdateConfirmListener {
        void onConfirm(UpdateBean updateBean);
    }


}
