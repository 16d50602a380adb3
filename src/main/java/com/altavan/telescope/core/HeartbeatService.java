/*
 * Bound service that keeps one of two heartbeats running against the device's HTTP interface.
 * startAlbumHeartBeat runs a self-rescheduling task that sends a playback heartbeat every
 * ALBUM_HEART_BEAT_TIME. startGlobalHeartBeat switches to an RxJava interval that polls recording
 * and SD card state and publishes it to the app view model and to EventBus. Switching in either
 * direction stops the other heartbeat, and the start, stop and exit methods and the album task all
 * lock the service's monitor. Clients reach these methods through the ServiceBinder returned from
 * onBind.
 */
package com.altavan.telescope.core;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.blankj.utilcode.util.LogUtils;
import com.altavan.telescope.entity.eventbus.EventBusMessage;
import com.altavan.telescope.utils.CommonUtils;
import com.altavan.telescope.utils.NetworkManager;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

@AndroidEntryPoint
public class HeartbeatService extends Hilt_HeartbeatService {
    private final ServiceBinder binder = new ServiceBinder();
    /**
     * Set by HeartbeatService_MembersInjector; every request in this class goes through it.
     */
    @Inject
    OkHttpClient okHttpClient;
    //专用于SD卡推送心跳和录像心跳
    private Disposable disposableSendHeartbeat;
    /**
     * Stops the album heartbeat loop on its next run
     */
    private boolean isStopAlbumHeart;
    /**
     * True from the album task's first run until a run sees isStopAlbumHeart; startAlbumHeartBeat
     * checks it so repeated calls don't start extra loops.
     */
    private boolean isStartAlbumHeart;

    public HeartbeatService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Neither heartbeat outlives the service.
        isStopAlbumHeart = true;
        stopSendHeartbeat();
        super.onDestroy();
    }

    /**
     * Interval of the album heartbeat
     */
    private static final long ALBUM_HEART_BEAT_TIME = 3 * 1000L;
    /**
     * Each run either ends the loop and clears isStartAlbumHeart, or marks the loop running, fires
     * one heartbeat on an IO thread and passes itself back to CommonUtils.runWithIoThread with
     * ALBUM_HEART_BEAT_TIME, repeating roughly every 3000 ms until a stop is seen.
     */
    private final Runnable albumTask = new Runnable() {
        @Override
        public void run() {
            // The service's own monitor, the one its start and stop methods hold.
            synchronized (HeartbeatService.this) {
                if (isStopAlbumHeart) {
                    isStartAlbumHeart = false;
                    return;
                }
                isStartAlbumHeart = true;
                CommonUtils.runWithIoThread(() -> {
                    Request req = new Request.Builder()
                            .url("http://192.72.1.1/cgi-bin/Config.cgi?action=set&property=Playback&value=heartbeat")
                            .build();
                    Call call = okHttpClient.newCall(req);
                    // The reply is only closed and its body ignored; a failure is printed, and the
                    // next run still goes ahead.
                    try (Response response = call.execute()) {

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
                CommonUtils.runWithIoThread(albumTask, ALBUM_HEART_BEAT_TIME);
            }
        }
    };

    /**
     * Stops the recording heartbeat and starts the album heartbeat
     */
    public synchronized void startAlbumHeartBeat() {
        // Runs under the monitor, so the recording poll is gone before the album loop starts; if a
        // poll was running, IS_NOT_RECORDING is posted.
        stopSendHeartbeat();
        isStopAlbumHeart = false;
        // Example: startGlobalHeartBeat and then startAlbumHeartBeat within 3 s. The pending run
        // has not cleared isStartAlbumHeart yet, so nothing new starts, and that run, finding the
        // stop flag cleared again, carries on.
        if (!isStartAlbumHeart) {
            albumTask.run();
        }
    }

    /**
     * Only sets the flag; the album loop ends at its next run, up to 3 s later.
     */
    public synchronized void startGlobalHeartBeat() {
        isStopAlbumHeart = true;
        startSendHeartbeat();
    }

    public synchronized void stopSendHeartbeat() {
        // Returns at once when no poll is running, so repeated calls post no further events.
        if (disposableSendHeartbeat == null) return;
        disposableSendHeartbeat.dispose();
        disposableSendHeartbeat = null;
        EventBus.getDefault().post(new EventBusMessage("IS_NOT_RECORDING"));
    }

    /**
     * Polls the recording and SD card state every 3 seconds
     */
    private void startSendHeartbeat() {
        // Disposing any earlier subscription first means a restart leaves only one interval
        // polling.
        if (disposableSendHeartbeat != null) {
            disposableSendHeartbeat.dispose();
            disposableSendHeartbeat = null;
        }
        Request request = new Request.Builder()
                .url("http://192.72.1.1/cgi-bin/Config.cgi?action=BY2&property=ApkAppConnheartbeat").build();
        // The first tick comes 3 seconds after subscribing. A request that fails gives an empty
        // reply, which changes no state, and polling goes on.
        disposableSendHeartbeat = Observable.interval(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(l -> {
                    // When NetworkManager reports no device connection, stopSendHeartbeat disposes
                    // this subscription and posts IS_NOT_RECORDING.
                    if (!NetworkManager.isConnectedDVR()) { // 断开连接，则停止吧
                        stopSendHeartbeat();
                    }
                    try (Response response = okHttpClient.newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            // A non-success status becomes a canned reply that splits into three
                            // lines, so the parser marks recording off and leaves SD card state
                            // untouched.
                            return "0\nOK\nREC=0\n";
                        }
                        return response.body().string();
                    } catch (IOException e) {
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtils.i("sendHeartbeat: \n" + s);
                    String[] split = s.split("\n");
                    // 0  -> ret
                    // 1  -> OK
                    // 2  -> recording state (key=value)
                    // 3  -> SD card state (key=value)
                    if (split.length < 3) return;
                    // split[2] is key=value; a value of 1 or 2 sets recording true, and any other
                    // value sets it false. Each parsed reply posts one of the two events, even
                    // when the state has not changed.
                    String recordStringResponse = split[2];

                    if (recordStringResponse != null) {
                        String[] parts = recordStringResponse.split("=");
                        if (parts[1].equals("1") || parts[1].equals("2")) {
                            App.Companion.getAppViewModel().setRecording(true);
                            EventBus.getDefault().post(new EventBusMessage("IS_RECORDING"));
                        } else {
                            App.Companion.getAppViewModel().setRecording(false);
                            EventBus.getDefault().post(new EventBusMessage("IS_NOT_RECORDING"));
                        }
                    }

                    // SD card state is read only when the reply has exactly four lines (split
                    // drops a trailing empty line). A value of 2 means ready, and any other value
                    // posts IS_SDCARD_GONE.
                    if (split.length == 4) {
                        String sdCardResponse = split[3];
                        if (sdCardResponse != null) {
                            String[] sdParts = sdCardResponse.split("=");
                            if (sdParts[1].equals("2")) {
                                App.Companion.getAppViewModel().setSdCardReady(true);
                                EventBus.getDefault().post(new EventBusMessage("IS_SDCARD_READY"));
                            } else {
                                App.Companion.getAppViewModel().setSdCardReady(false);
                                EventBus.getDefault().post(new EventBusMessage("IS_SDCARD_GONE"));
                            }
                        }
                    }
                }, e -> LogUtils.e("Heartbeat", "Error:" + e.getMessage()));
    }

    /**
     * Returned from onBind; bound clients call getService to reach the start, stop and exit
     * methods directly.
     */
    public class ServiceBinder extends Binder {
        public HeartbeatService getService() {
            return HeartbeatService.this;
        }
    }

    /**
     * Stops both heartbeats, then asks the device to turn its WiFi off on an IO thread. It returns
     * without waiting, and a failure of that request is printed and swallowed.
     */
    public synchronized void exitApp() {
        isStopAlbumHeart = true;
        stopSendHeartbeat();
        CommonUtils.runWithIoThread(() -> {
            Request req = new Request.Builder()
                    .url("http://192.72.1.1/cgi-bin/Config.cgi?action=set&property=WiFi&value=off")
                    .build();
            Call call = okHttpClient.newCall(req);
            try (Response response = call.execute()) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
