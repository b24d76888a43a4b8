// Stand-in for the update plugin's download notification factory (not served): a listener that shows a request's progress.
package apkupdate.plugin.download.core.callback;

import apkupdate.plugin.download.core.model.DownloadRequest;

public interface NotificationCreator {
    DownloadListener create(DownloadRequest request);
}
