// Stand-in for the update plugin's downloader (not served): fetches the URL into the FileCreator's file off the main thread,
// reports to the listeners on the main thread, then hands the file to the install step.
package apkupdate.plugin.download.core.manager;

import android.os.Handler;
import android.os.Looper;

import apkupdate.plugin.download.core.DownloadBuilder;
import apkupdate.plugin.download.core.callback.DownloadListener;
import apkupdate.plugin.download.core.model.DownloadRequest;
import iIiLLiiL1Ii.ILL1l1L.ILL1l1L.ILL1l1L.illilL.li1Iiiil;
import org.lzh.framework.updatepluginlib.util.ILL1l1L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void start(DownloadRequest request, DownloadBuilder builder) {
        List<DownloadListener> listeners = new ArrayList<>();
        if (builder.listener != null) listeners.add(builder.listener);
        if (!request.silent && builder.notificationCreator != null) listeners.add(builder.notificationCreator.create(request));
        new Thread(() -> download(request, builder, listeners)).start();
    }

    private void download(DownloadRequest request, DownloadBuilder builder, List<DownloadListener> listeners) {
        post(listeners, DownloadListener::onStart);
        try {
            li1Iiiil update = new li1Iiiil(request.fileName);
            File file = request.silent ? builder.fileProvider.li1Iiiil(update) : builder.fileProvider.ILL1l1L(update);
            URLConnection conn = new URL(request.url).openConnection();
            long total = conn.getContentLengthLong();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long done = 0, reported = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (System.currentTimeMillis() - reported >= 200) {
                        reported = System.currentTimeMillis();
                        long current = done;
                        post(listeners, l -> l.onProgress(current, total));
                    }
                }
                long size = done;
                post(listeners, l -> l.onProgress(size, total));
            }
            post(listeners, l -> l.onComplete(file));
            if (builder.installHandler != null) {
                main.post(() -> builder.installHandler.install(ILL1l1L.li1Iiiil().I1lli(), file));
            }
        } catch (Exception e) {
            post(listeners, l -> l.onError(e));
        }
    }

    private void post(List<DownloadListener> listeners, Consumer<DownloadListener> event) {
        main.post(() -> {
            for (DownloadListener l : listeners) event.accept(l);
        });
    }
}
