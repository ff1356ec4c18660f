/*
 * Forwards each message unchanged to ReaderLog.debug at debug level.
 */
package app.logging;

import com.business.reader.analytics.ReaderLog;

public class Logger {

    public static void log(String msg) {
        ReaderLog.debug(msg);
    }
}
