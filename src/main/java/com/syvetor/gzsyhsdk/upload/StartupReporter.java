/*
 * Builds a launch-report URL from the environment's base URL, two decoded path segments, the
 * product id and the device key, and hands it, along with a third decoded value, to UrlOpener.
 * Both methods assemble the URL in the same order, and neither uses its context argument.
 */
package com.syvetor.gzsyhsdk.upload;

import android.content.Context;

import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.UrlOpener;
import com.syvetor.gzsyhsdk.core.SdkFacade;
import com.syvetor.vipgift.StringDecryptor;

public class StartupReporter {

    public static void reportLaunch(Context context) {
        String deviceKey = SdkFacade.getDeviceKey();

        String _ab = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
        );
        String _cd = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
        );
        String _v = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
        );

        StringBuilder sb = new StringBuilder();
        // The debug flag selects which base URL prefixes the request.
        sb.append(ApiConfig.getBaseUrl(DebugConfig.isDebug()));
        sb.append(_ab);
        sb.append(AppConfig.PRODUCT_ID);
        sb.append(_cd);
        // The key is appended without encoding; a null key becomes the text "null".
        sb.append(deviceKey);

        String url = sb.toString();

        UrlOpener.open(url, _v);
    }

    public static void reportLaunchAgain(Context context) {
        String deviceKey = SdkFacade.getDeviceKey();

        String k1 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
        );
        String k2 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
        );
        String ver = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
        );

        StringBuilder buf = new StringBuilder();
        buf.append(ApiConfig.getBaseUrl(DebugConfig.isDebug()));
        buf.append(k1);
        buf.append(AppConfig.PRODUCT_ID);
        buf.append(k2);
        buf.append(deviceKey);

        UrlOpener.open(buf.toString(), ver);
    }
}
