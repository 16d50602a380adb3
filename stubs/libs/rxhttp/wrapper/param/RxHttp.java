/*
 * Stand-in for RxHttp (rxhttp.wrapper.param), which no registry here serves: a GET request whose
 * body is downloaded to a file through OkHttp.
 */
package rxhttp.wrapper.param;

public final class RxHttp {

    private final String url;

    private RxHttp(String url) {
        this.url = url;
    }

    public static RxHttp get(String url) {
        return new RxHttp(url);
    }

    /** Downloads to path; with append, an existing file is continued from its end. */
    public DownloadObservable toDownloadObservable(String path, boolean append) {
        return new DownloadObservable(url, path, append);
    }
}
