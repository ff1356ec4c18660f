/*
 * Signals, with no details, that the page being shown failed to load.
 */
package com.business.reader.web.callback;

public interface PageErrorListener {
    void onError();
}
