/*
 * Asks the server to take one book off the bookshelf, shows a centered toast naming the book for
 * the outcome, and reports the result to the attached view when there is one. The requesting flag
 * allows one request at a time: it is set before the call and cleared in both callbacks, so a
 * second tap in between only gets a busy toast. The chaining helpers let a caller detach the old
 * view, attach a new one and start a removal in one expression.
 */
package com.business.reader.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.business.reader.analytics.ReaderLog;
import com.business.reader.base.BasePresenter;
import com.business.reader.bean.NullBean;
import com.business.reader.contract.CacheContract;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;

import util.ToastUtils;

/**
 * Removes a book from the bookshelf. Methods return this so calls can be chained, as in
 * unbind().bind(v).removeBookChained(id, name).
 */
public class RemoveBookPresenter extends BasePresenter<CacheContract.View> implements CacheContract.Presenter {

    //正在请求中
    private boolean requesting = false;

    public RemoveBookPresenter unbind() {
        super.detachView();
        return this;
    }

    public RemoveBookPresenter removeBookChained(long bookId, String bookName) {
        removeBook(bookId, bookName);
        return this;
    }

    public RemoveBookPresenter bind(CacheContract.View view) {
        super.attachView(view);
        return this;
    }

    @Override
    public void removeBook(long bookId, final String bookName) {
        // Until one of the two callbacks below runs, every further call stops here without
        // touching the network.
        if (requesting) {
            ToastUtils.showCenterToast("请求频繁，请稍后再试",Toast.LENGTH_SHORT);
            return;
        }
        requesting = true;
        ApiClient.getInstance().removeFromBookshelf(bookId, new ApiCallback<NullBean>() {
            @Override
            public void onSuccess(NullBean nullBean) {
                ReaderLog.debugWithTag("RemoveBookShelfPresenter","Success!!!");
                //需要先判断View是否有效
                if (view != null) {
                    // The success toast is shown whether or not a view is attached; only
                    // onRemoveResult needs the view.
                    view.onRemoveResult(true, "Success");
                    ToastUtils.showCenterToast("《"+bookName+"》已移出书架",Toast.LENGTH_SHORT);
                }else{
                    ToastUtils.showCenterToast("《"+bookName+"》已移出书架",Toast.LENGTH_SHORT);
                }
                requesting = false;
            }

            @Override
            public void onError(String msg) {
                ReaderLog.debugWithTag("RemoveBookShelfPresenter","msg="+msg);
                //需要先判断View是否有效
                if (view != null) {
                    boolean isSuccess = false;
                    // A message equal to "1999" counts as success. For example, msg "1999" gives
                    // the removed toast and onRemoveResult(true, "1999"), while any other text, or
                    // null, gives the retry toast and onRemoveResult(false, msg).
                    if(!TextUtils.isEmpty(msg)&&msg.equals("1999")){
                        isSuccess = true;
                        ToastUtils.showCenterToast("《"+bookName+"》已移出书架",Toast.LENGTH_SHORT);
                    }else{
                        ToastUtils.showCenterToast("《"+bookName+"》未能移出书架，请重试",Toast.LENGTH_SHORT);
                    }
                    view.onRemoveResult(isSuccess, msg);
                }else if("1999".equals(msg)){
                    ToastUtils.showCenterToast("《"+bookName+"》已移出书架",Toast.LENGTH_SHORT);
                }else{
                    ToastUtils.showCenterToast("《"+bookName+"》未能移出书架，请重试",Toast.LENGTH_SHORT);
                }
                requesting = false;
            }
        });
    }

}
