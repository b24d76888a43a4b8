// Stand-in for the update plugin's download request (not served).
package apkupdate.plugin.download.core.model;

public class DownloadRequest {
    public boolean silent;
    public String url;
    public String fileName;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
