/*
 * Stand-in for RxHttp (rxhttp.wrapper), which no registry here serves: how far a download is,
 * in percent from 0 to 100.
 */
package rxhttp.wrapper.entity;

public final class Progress {

    private final int progress;

    public Progress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
