// Stand-in for DSBridge's CompletionHandler (not served): how a bridged Java method answers a JS call.
package wendu.dsbridge;

public interface CompletionHandler {
    void complete(String value);

    void complete();

    void setProgressData(String value);
}
