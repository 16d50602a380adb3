/*
 * Formats media positions as minutes:seconds text and runs tasks on an RxJava io thread,
 * optionally after a delay.
 */
package com.altavan.telescope.utils;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CommonUtils {

    /**
     * Only minutes:seconds within the hour are returned. E.g. 3725000 ms gives 1 hour, 2 minutes
     * and 5 seconds, and returns "02:05".
     */
    public static String getMediaTime(int timeMs) {
        // Integer division truncates each unit. For example, 65999 ms gives 0 hours, 1 minute and
        // 5 seconds, which becomes "01:05".
        int hours = timeMs / 3600 / 1000;
        int minutes = (timeMs - hours * 3600 * 1000) / 60 / 1000;
        int seconds = (timeMs - hours * 3600 * 1000 - minutes * 60 * 1000) / 1000;
        String hoursText;
        String minutesText;
        String secondsText;
        if (hours < 10) {
            hoursText = "0" + hours;
        } else {
            hoursText = String.valueOf(hours);
        }
        if (minutes < 10) {
            minutesText = "0" + minutes;
        } else {
            minutesText = String.valueOf(minutes);
        }
        if (seconds < 10) {
            secondsText = "0" + seconds;
        } else {
            secondsText = String.valueOf(seconds);
        }
        return minutesText + ":" + secondsText;
    }

    public static void runWithIoThread(Runnable runnable) {
        runWithIoThread(runnable, 0);
    }


    public static void runWithIoThread(Runnable runnable, long delay) {
        // The Single emits the runnable itself. delay moves the emission off the calling thread
        // and observeOn hands it to an io thread, so the task does not run on the caller's thread
        // even with delay 0. The returned Disposable is dropped, so a scheduled task cannot be
        // cancelled.
        Single.just(runnable).delay(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new BiConsumer<Runnable, Throwable>() {
                    @Override
                    public void accept(Runnable runnable, Throwable throwable) {
                        // The BiConsumer receives the value or an error. Exceptions thrown by the
                        // task are printed here and reach neither the caller nor RxJava's error
                        // handling.
                        if (runnable != null) {
                            try {
                                runnable.run();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
