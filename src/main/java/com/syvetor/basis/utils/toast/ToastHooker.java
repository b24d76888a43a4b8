/*
 * At class load, reflection finds a field of Toast and, on that field's declared type, a handler
 * field, both named by decrypted strings and made accessible. hookHandler reads a given toast's
 * inner object and replaces its handler with a HandlerProxy around the original. If lookup failed,
 * the fields stay null and hookHandler's resulting exception is caught and printed, leaving the
 * toast unchanged.
 */
package com.syvetor.basis.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.syvetor.vipgift.StringDecryptor;

import java.lang.reflect.Field;


public class ToastHooker extends Toast {
    private static Field tnField;
    private static Field handlerField;

    public ToastHooker(Context context) {
        super(context);
    }

    // Replaces the toast's internal handler with one that swallows exceptions.
    public static void hookHandler(Toast toast) {
        try {
            Object tnObject = tnField.get(toast);
            Handler originHandler = (Handler) handlerField.get(tnObject);
            handlerField.set(tnObject, new HandlerProxy(originHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        byte[] tnFieldName = {};
        byte[] tnFieldNamekey = {};
        byte[] mHandlerFieldName = {};
        byte[] mHandlerFieldNamekey = {};
        try {
            tnField = Toast.class.getDeclaredField(StringDecryptor.decrypt(tnFieldName, tnFieldNamekey));
            tnField.setAccessible(true);
            // Looks up the handler on the declared type of the first field, not on the runtime
            // class of its value.
            handlerField = tnField.getType().getDeclaredField(StringDecryptor.decrypt(mHandlerFieldName, mHandlerFieldNamekey));
            handlerField.setAccessible(true);
        } catch (Exception ignore) {
        }
    }
}
