/*
 * Reports one request's outcome: parsed data on success, or a display-ready message on error.
 */
package com.business.reader.net;

public interface ApiCallback<V> {
    void onSuccess(V dataBean);
    void onError(String msg);
}
