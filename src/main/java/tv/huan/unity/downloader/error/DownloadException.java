/*
 * Checked exception that carries only a detail message, never a cause.
 */
package tv.huan.unity.downloader.error;

public class DownloadException extends Exception {
    private static final long serialVersionUID = 1L;

    public DownloadException(String detailMessage) {
        super(detailMessage);
    }
}
