// Stand-in for the update plugin's install step (not served): what to do with a downloaded APK.
package apkupdate.plugin.download.core.callback;

import android.content.Context;

import java.io.File;

public interface InstallStrategy {
    void install(Context context, File apk);
}
