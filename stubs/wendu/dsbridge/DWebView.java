// Stand-in for DSBridge's DWebView (not served): a WebView whose JS reaches registered objects' @JavascriptInterface methods via _dsbridge.call.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DWebView extends WebView {
    private final Map<String, Object> objects = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String method, String args) {
                return dispatch(method, args);
            }
        }, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    public void evaluateJavascript(String script) {
        main.post(() -> super.evaluateJavascript(script, null));
    }

    private String dispatch(String method, String args) {
        int dot = method.lastIndexOf('.');
        Object target = objects.get(dot < 0 ? "" : method.substring(0, dot));
        if (target == null) return "";
        try {
            JSONObject arg = new JSONObject(args == null ? "{}" : args);
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(method.substring(dot + 1)) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                Class<?>[] types = m.getParameterTypes();
                if (types.length == 2 && types[1] == CompletionHandler.class) {
                    // The whole argument object, including _dscbstub, goes to the method; DSBridge
                    // itself passes only the value under its data field.
                    m.invoke(target, arg, handler(arg.optString("_dscbstub", null)));
                    return "";
                }
                // DSBridge wraps a synchronous result in JSON with code and data fields; this stub
                // returns the bare value unwrapped.
                if (types.length == 1) return String.valueOf(m.invoke(target, arg));
            }
        } catch (Exception e) {
            Log.e("DWebView", method, e);
        }
        return "";
    }

    private CompletionHandler handler(String callback) {
        return new CompletionHandler() {
            public void complete(String value) { send(value, true); }

            public void complete() { send(null, true); }

            public void setProgressData(String value) { send(value, false); }

            private void send(String value, boolean done) {
                if (callback == null) return;
                evaluateJavascript("try{" + callback + "(" + JSONObject.quote(value) + ");"
                        + (done ? "delete window." + callback + ";" : "") + "}catch(e){}");
            }
        };
    }
}
