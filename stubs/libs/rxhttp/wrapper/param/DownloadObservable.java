/*
 * Stand-in for RxHttp (rxhttp.wrapper.param), which no registry here serves: a download to a file
 * through OkHttp. The plain client follows the JVM's proxy settings. The transfer runs on the io
 * scheduler, where the saved path arrives too; only progress is handed to the Android main thread.
 */
package rxhttp.wrapper.param;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.entity.Progress;

/**
 * Runs the whole transfer in download on the io scheduler and emits Progress items, then the saved
 * path, through one Observable, which onMainProgress splits: each Progress is scheduled on the
 * main thread for the consumer, and only the path goes downstream. A body of unknown length
 * reports 0 and then a final 100, with nothing in between.
 */
public final class DownloadObservable {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final String path;
    private final boolean append;

    DownloadObservable(String url, String path, boolean append) {
        this.url = url;
        this.path = path;
        this.append = append;
    }

    /** Emits the saved path once the file is complete, after progress 0 to 100 to the consumer. */
    public Observable<String> onMainProgress(Consumer<Progress> progressConsumer) {
        return Observable.<Object>create(this::download)
                .subscribeOn(Schedulers.io())
                .doOnNext(item -> {
                    if (item instanceof Progress) {
                        AndroidSchedulers.mainThread().scheduleDirect(() -> {
                            try {
                                progressConsumer.accept((Progress) item);
                            } catch (Throwable e) {
                                throw Exceptions.propagate(e);
                            }
                        });
                    }
                })
                .filter(item -> item instanceof String)
                .map(item -> (String) item);
    }

    private void download(ObservableEmitter<Object> emitter) {
        File file = new File(path);
        long offset = append && file.exists() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(url);
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        Call call = CLIENT.newCall(builder.build());
        emitter.setCancellable(call::cancel);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // A server that ignores the range sends the whole file again.
            if (response.code() != 206) {
                offset = 0;
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            long total = length < 0 ? -1 : offset + length;
            long done = offset;
            int lastPercent = total > 0 ? (int) (done * 100 / total) : 0;
            emitter.onNext(new Progress(lastPercent));
            try (InputStream in = body.byteStream();
                 OutputStream out = new FileOutputStream(file, offset > 0)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            emitter.onNext(new Progress(percent));
                        }
                    }
                }
            }
            if (lastPercent != 100) {
                emitter.onNext(new Progress(100));
            }
            emitter.onNext(path);
            emitter.onComplete();
        } catch (IOException e) {
            emitter.tryOnError(e);
        }
    }
}
