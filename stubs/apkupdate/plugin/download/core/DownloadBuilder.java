// Stand-in for the update plugin's download settings (not served).
package apkupdate.plugin.download.core;

import apkupdate.plugin.download.core.callback.DownloadListener;
import apkupdate.plugin.download.core.callback.InstallStrategy;
import apkupdate.plugin.download.core.callback.NotificationCreator;
import iIiLLiiL1Ii.ILL1l1L.ILL1l1L.ILL1l1L.iIiLLiiL1Ii.IiiI1;

public class DownloadBuilder {
    public IiiI1 fileProvider;
    public InstallStrategy installHandler;
    public DownloadListener listener;
    public NotificationCreator notificationCreator;

    public static DownloadBuilder create() {
        return new DownloadBuilder();
    }

    public void setFileProvider(IiiI1 fileProvider) {
        this.fileProvider = fileProvider;
    }

    public void setInstallHandler(InstallStrategy installHandler) {
        this.installHandler = installHandler;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setNotificationCreator(NotificationCreator notificationCreator) {
        this.notificationCreator = notificationCreator;
    }
}
