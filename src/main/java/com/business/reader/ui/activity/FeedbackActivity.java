/*
 * Collects free-text feedback and sends it through ApiClient.sendFeedback. A TextWatcher mirrors
 * the field into content and greys the commit button while the text is blank. The click handler
 * sends only non-blank text, and only when no request is in flight; the submitting flag guards
 * this and both callbacks clear it.
 */
package com.business.reader.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.business.reader.R;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.base.BaseActivity;
import com.business.reader.bean.NullBean;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;

import util.ToastUtils;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.suggest_content)
    EditText mSuggest;
    @BindView(R.id.commit)
    Button mCommit;

    /**
     * Latest text of the feedback field, copied by the watcher. It is null until the first edit,
     * which the click check handles through TextUtils.isEmpty.
     */
    private String content;
    /**
     * True from the start of a request until its success or error callback, so repeated taps send
     * one request.
     */
    private boolean submitting;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void trackPage() {
        UmengHelper.onEvent("IdeaPage");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mSuggest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                content = String.valueOf(editable);
                // Whitespace-only input counts as empty: "   " trims to length 0 and gets the grey
                // background.
                if (TextUtils.isEmpty(content) || content.trim().length() <= 0) {
                    mCommit.setBackgroundResource(R.drawable.gray_button_shape);
                } else {
                    mCommit.setBackgroundResource(R.drawable.button_shape);
                }
            }
        });

        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text is not sent, as the grey button shows.
                if (!submitting && !TextUtils.isEmpty(content) && content.trim().length() > 0) {
                    submitFeedback();
                }
            }
        });
    }

    private void submitFeedback() {
        submitting = true;
        ApiClient.getInstance().sendFeedback(content, new ApiCallback<NullBean>() {
            @Override
            public void onSuccess(NullBean result) {
                content = "";
                submitting = false;
                // Clearing the field also fires afterTextChanged, which turns the button grey
                // again.
                mSuggest.setText("");
                ToastUtils.showToast("你的意见我们已收到，感谢你的支持");
            }

            @Override
            public void onError(String errorMsg) {
                // The typed text is kept on error so the user can tap again.
                submitting = false;
                ToastUtils.showToast("提交失败，请稍后重试");
            }
        });
    }
}
