// Stand-in for the update plugin's download listener (not served).
package apkupdate.plugin.download.core.callback;

import java.io.File;

public interface DownloadListener {
    void onStart();

    void onProgress(long current, long total);

    void onComplete(File file);

    void onError(Throwable t);
}
