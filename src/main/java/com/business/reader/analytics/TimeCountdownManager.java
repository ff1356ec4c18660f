/*
 * Process-wide timer hub with two independent sources, which start() sets up and stop() tears
 * down. A receiver for ACTION_TIME_TICK calls every tick listener once a minute. An Rx interval
 * that emits each second on the main thread lowers every countdown by 1000 ms and reports the
 * formatted remaining time; once an entry reaches zero it is removed. Listeners and countdowns
 * live in maps keyed by tag, so adding under an existing tag replaces the earlier one. stop() also
 * clears the singleton, so the next getInstance() builds a new manager.
 */
package com.business.reader.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import util.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TimeCountdownManager {
    /**
     * Non-null while the receiver is registered; start() checks it so repeated calls register only
     * one receiver.
     */
    private BroadcastReceiver timeTickReceiver = null;
    private HashMap<String, TickListener> tickListeners;
    private HashMap<String, CountdownEntry> countdowns;

    /**
     * Holds the interval subscription; start() does not subscribe a second interval while it is
     * set.
     */
    private CompositeDisposable disposable;

    public static TimeCountdownManager getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (TimeCountdownManager.class) {
                if (instance == null) {
                    instance = new TimeCountdownManager();
                }
            }
        }
        return instance;
    }

    private static TimeCountdownManager instance;

    public void start(Context ctx) {
        if (timeTickReceiver == null) {
            timeTickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                        if (tickListeners != null) {
                            // A copy, so a listener may add or remove listeners from its callback.
                            for (TickListener listener : new ArrayList<>(tickListeners.values())) {
                                if (listener != null) {
                                    listener.onTimeTick();
                                }
                            }
                        }
                    }
                }
            };

            // The filter registers only ACTION_TIME_TICK, which the system broadcasts once a
            // minute.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            // The receiver is registered through the given context, so stop() needs a context that
            // can unregister it, or unregisterReceiver throws IllegalArgumentException.
            ctx.registerReceiver(timeTickReceiver, intentFilter);
        }

        if (disposable == null) {
            // interval(0, ...) emits right away. A countdown added later is first lowered at the
            // next emission, which can come less than a second after it was added.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(Integer.MAX_VALUE)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // onSubscribe runs inside the subscribe call itself, so disposable is
                            // already set when start() returns.
                            if (disposable == null) {
                                disposable = new CompositeDisposable();
                            }
                            disposable.add(d);
                        }

                        @Override
                        public void onNext(Long value) {
                            if (countdowns == null) {
                                return;
                            }
                            // Finished tags are removed after the loop, and the loop runs over a
                            // copy, so neither this nor a listener that adds or removes a
                            // countdown changes the map while it is iterated.
                            List<String> keys = new ArrayList<>();
                            for (Map.Entry<String, CountdownEntry> entry : new ArrayList<>(countdowns.entrySet())) {
                                if (entry == null) {
                                    continue;
                                }
                                String key = entry.getKey();
                                CountdownEntry countDown = entry.getValue();
                                // Entries whose listener has been cleared are neither lowered nor
                                // removed here.
                                if (countDown.listener != null) {
                                    // Example: a 3000 ms countdown reports 2000 and then 1000 with
                                    // isEnd false, then reaches 0 and gets the end text with isEnd
                                    // true. Any start value up to 1000, including zero or a
                                    // negative value, ends on the first emission.
                                    countDown.remainingMillis -= 1000;
                                    ReaderLog.debugWithTag("TimeHelper", "countDown.countDown=" + countDown.remainingMillis);

                                    if (countDown.remainingMillis <= 0) {
                                        countDown.listener.onCountdown("结束", key, true);
                                        if (!TextUtils.isEmpty(key)) {
                                            keys.add(key);
                                        }
                                    } else {
                                        countDown.listener.onCountdown(
                                                TimeUtils.formatDuration(countDown.remainingMillis), key, false);
                                    }
                                }

                            }

                            for (String key : keys) {
                                countdowns.remove(key);
                            }
                            keys.clear();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public void stop(Context ctx) {
        if (timeTickReceiver != null) {
            ctx.unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }

        if (tickListeners != null) {
            tickListeners.clear();
            tickListeners = null;
        }

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        if (countdowns != null) {
            for (CountdownEntry entry : countdowns.values()) {
                entry.listener = null;
            }
            countdowns.clear();
            countdowns = null;
        }
        // Callers that still hold the old instance keep a stopped manager; only getInstance()
        // hands out a new one.
        instance = null;
    }

    public void removeTickListener(String tag) {
        if (tickListeners == null) {
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            return;
        }

        tickListeners.remove(tag);
    }

    /**
     * Empty tags and null listeners are ignored, and a repeated tag replaces the earlier listener.
     */
    public void addTickListener(String tag, TickListener listener) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        if (listener == null) {
            return;
        }

        if (tickListeners == null) {
            tickListeners = new HashMap<>();
        }

        tickListeners.put(tag, listener);
    }

    /**
     * time is the remaining duration in milliseconds and drops by 1000 on each one-second
     * emission.
     */
    public void addCountdown(String tag, long time, CountdownListener listener) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        if (listener == null) {
            return;
        }

        if (countdowns == null) {
            countdowns = new HashMap<>();
        }

        countdowns.put(tag, new CountdownEntry().setRemainingMillis(time).setListener(listener));
    }

    public void removeCountdown(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        if (countdowns == null) {
            return;
        }

        // Clearing the listener as well as removing the entry means a copy of the map already
        // being looped over in onNext skips it, because the copy holds the same entry objects.
        CountdownEntry countDown = countdowns.remove(tag);
        if (countDown != null) {
            countDown.listener = null;
        }
    }

    public interface CountdownListener {
        void onCountdown(String remainTime, String tag, boolean isEnd);
    }

    private static class CountdownEntry {
        long remainingMillis;
        CountdownListener listener;

        public CountdownEntry setRemainingMillis(long remainingMillis) {
            this.remainingMillis = remainingMillis;
            return this;
        }

        public CountdownEntry setListener(CountdownListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface TickListener {
        void onTimeTick();
    }
}
