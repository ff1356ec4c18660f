/*
 * Sends an add-to-bookshelf request for one book and reports the outcome as a centered toast and,
 * when a view is attached, through onAddResult. A single isRequesting flag blocks overlapping
 * requests: it is set before the call and cleared in both callbacks. The chaining methods bind,
 * addBookShelf and unbind wrap attachView, addBook and detachView and return this. A caller can
 * therefore write bind(v).addBookShelf(id, name) and later call unbind.
 */
package com.business.reader.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.business.reader.analytics.ReaderLog;
import com.business.reader.base.BasePresenter;
import com.business.reader.bean.NullBean;
import com.business.reader.contract.DownloadContract;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;

import util.ToastUtils;

public class AddBookShelfPresenter extends BasePresenter<DownloadContract.View> implements DownloadContract.Presenter {
    /**
     * True from the moment a request is sent until one of the two callbacks clears it.
     */
    private boolean isRequesting = false;

    @Override
    public void addBook(long bookId, String bookName) {
        // A repeat call while a request is pending is dropped with a toast rather than queued, so
        // the second book is not sent.
        if (isRequesting) {
            ToastUtils.showCenterToast("请求频繁，请稍后再试", Toast.LENGTH_SHORT);
            return;
        }
        isRequesting = true;
        ApiClient.getInstance().addToBookshelf(bookId, new ApiCallback<NullBean>() {
            @Override
            public void onSuccess(NullBean value) {
                ReaderLog.debugWithTag("AddBookShelfPresenter", "Success!!!");
                if (view != null) {
                    view.onAddResult(true, "Success");
                    // The success toast appears whether or not a view is attached, so the user
                    // sees the result even after unbind.
                    ToastUtils.showCenterToast("《" + bookName + "》已加入书架", Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showCenterToast("《" + bookName + "》已加入书架", Toast.LENGTH_SHORT);
                }
                isRequesting = false;
            }

            @Override
            public void onError(String msg) {
                ReaderLog.debugWithTag("AddBookShelfPresenter", "msg=" + msg);
                if (view != null) {
                    boolean result = false;
                    // An error message of exactly "2004" is treated as success: the success toast
                    // is shown and onAddResult gets true, with the raw message still passed as the
                    // second argument.
                    if (!TextUtils.isEmpty(msg) && msg.equals("2004")) {
                        result = true;
                        ToastUtils.showCenterToast("《" + bookName + "》已加入书架", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showCenterToast("《" + bookName + "》未能加入书架，请重试", Toast.LENGTH_SHORT);
                    }
                    view.onAddResult(result, msg);
                } else if ("2004".equals(msg)) {
                    ToastUtils.showCenterToast("《" + bookName + "》已加入书架", Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showCenterToast("《" + bookName + "》未能加入书架，请重试", Toast.LENGTH_SHORT);
                }
                isRequesting = false;
            }
        });
    }

    public AddBookShelfPresenter unbind() {
        super.detachView();
        return this;
    }

    public AddBookShelfPresenter addBookShelf(long bookId, String bookName) {
        this.addBook(bookId, bookName);
        return this;
    }

    /**
     * Attaches the view and returns this, so that bind and addBookShelf can be chained.
     */
    public AddBookShelfPresenter bind(DownloadContract.View view) {
        super.attachView(view);
        return this;
    }
}
