/*
 * A bottom-anchored dialog with a four-column grid of share channels that only its cancel label
 * closes. onAttach stores the Context that view inflation and the adapter use. onCreate registers
 * with EventBus and onDestroy unregisters, so share results reach onShareResult while the fragment
 * exists. A grid click logs the channel and builds a fixed ShareContent. For positions 0 and 1 it
 * hands that content to a ShareSender for a WeChat chat or timeline share.
 */
package com.business.reader.share;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.business.reader.AppApplication;
import com.business.reader.R;
import com.business.reader.adapter.ShareAdapter;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.event.PaymentQueryEvent;

import util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareDialog extends DialogFragment {

    private ShareAdapter adapter;
    private GridView shareGrid;
    private Context context;
    private ShareSender sender;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The window is shaped before inflation: full width, wrap height, pinned to the bottom,
        // with the decor padding removed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // Touch-outside and back-key cancel are both off, so the cancel label is the only way to
        // close the dialog.
        getDialog().setCancelable(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        // Uses the Context stored in onAttach, which the fragment lifecycle runs before
        // onCreateView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        shareGrid = view.findViewById(R.id.share_grid);
        TextView tvCancel = view.findViewById(R.id.share_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengHelper.onEventWithLabel("ShareChannelClick", "取消");
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // setStyle has to run in onCreate, before the dialog is created, or the style is ignored.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ShareDialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ShareAdapter(context);
        shareGrid.setAdapter(adapter);
        shareGrid.setNumColumns(4);
        shareGrid.setOnItemClickListener((parent, view1, position, id) -> {
            // The adapter's item at the clicked position is cast to String and logged as the
            // channel label.
            UmengHelper.onEventWithLabel("ShareChannelClick", (String) adapter.getItem(position));
            ShareContent shareContent = new ShareContent();
            // The JSON carries no imageUrl or shareType. ShareSender therefore sees an empty image
            // URL and type 0, which yields a webpage share with the bundled icon.
            shareContent.parseJson("{\"title\":\"示例书屋\",\n" +
                    "\"content\":\"精彩内容，尽在示例书屋！\",\n" +
                    "\"actionUrl\":\"http://admin.reader.example/?from=singlemessage&isappinstalled=0\""
                    + "\n}");
            switch (position) {
                case 0:
                    // Returning here shows a toast asking the user to install WeChat and leaves
                    // the dialog open.
                    if (!AppApplication.wxApi.isWXAppInstalled()) {
                        ToastUtils.showToastWithDuration("请先安装微信", Toast.LENGTH_SHORT);
                        return;
                    }
                    // The sender is created on the first WeChat click only. Later clicks reuse it
                    // with the ShareContent it was built from, which ShareSender has already
                    // rewritten, so the newly parsed object goes unused.
                    if (sender == null) {
                        sender = new ShareSender(context, shareContent);
                    }
                    sender.share(false);
                    break;
                case 1:
                    if (!AppApplication.wxApi.isWXAppInstalled()) {
                        ToastUtils.showToastWithDuration("请先安装微信", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (sender == null) {
                        sender = new ShareSender(context, shareContent);
                    }
                    sender.share(true);
                    break;
                case 2:
                case 3:
                    ToastUtils.showToast("敬请期待");
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(PaymentQueryEvent event) {
        // Only events with type 1 count as share results. errCode 0 shows a success toast; any
        // other code shows a failure toast. MAIN delivery lets the toasts run on the UI thread.
        if (event != null && event.type == 1) {
            if (event.errCode == 0) {
                ToastUtils.showToast("分享成功");
            } else {
                ToastUtils.showToast("分享失败");
            }
        }
    }
}
