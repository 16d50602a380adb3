package com.altavan.telescope.utils;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CommonUtils {

    /**
     * mm holds hours, ss minutes and ms seconds. Only minutes:seconds within the hour are
     * returned. E.g. 3725000 ms gives mm=1, ss=2, ms=5 and returns "02:05".
     */
    public static String getMediaTime(int timeMs) {
        int mm = timeMs / 3600 / 1000;
        int ss = (timeMs - mm * 3600 * 1000) / 60 / 1000;
        int ms = (timeMs - mm * 3600 * 1000 - ss * 60 * 1000) / 1000;
        String hh2;
        String ss2;
        String ms2;
        if (mm < 10) {
            hh2 = "0" + String.valueOf(mm);
        } else {
            hh2 = String.valueOf(mm);
        }
        if (ss < 10) {
            ss2 = "0" + String.valueOf(ss);
        } else {
            ss2 = String.valueOf(ss);
        }
        if (ms < 10) {
            ms2 = "0" + String.valueOf(ms);
        } else {
            ms2 = String.valueOf(ms);
        }
        return ss2 + ":" + ms2;
    }

    public static void runWithIoThread(Runnable runnable) {
        runWithIoThread(runnable, 0);
    }


    public static void runWithIoThread(Runnable runnable, long delay) {
        // delay emits on the computation scheduler, and observeOn moves run onto the io pool.
        // Single.just rejects a null runnable. Exceptions from run are printed, not rethrown.
        Single.just(runnable).delay(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new BiConsumer<Runnable, Throwable>() {
                    @Override
                    public void accept(Runnable runnable, Throwable throwable) {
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
