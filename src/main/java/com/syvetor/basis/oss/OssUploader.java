/*
 * Uploads a local file to OSS in two stages: ApiRequest first fetches temporary STS credentials,
 * then an OSSClient built from them puts the file asynchronously. The three credential strings
 * live in fields of the one shared instance; a background task writes them just before uploadFile
 * reads them. Both the success reply and the error message are parsed for credentials. The
 * Callback gets true when the put succeeds and false when it fails or when the error message is
 * not JSON.
 */
package com.syvetor.basis.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用STS凭证将文件上传到oss服务器.
 */
public class OssUploader {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Created once, with the application context, when the singleton is built; every upload reuses
     * it.
     */
    private ApiRequest requestHelper = new ApiRequest(AppContextHolder.getContext());

    /**
     * fileName becomes the object key and filePath the local source; each call builds a new client
     * from whatever credentials the fields hold at that moment.
     */
    private void uploadFile(final String fileName, final String filePath, final Callback<Boolean> callback) {
        String endpoint = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        OSSClient oss = new OSSClient(AppContextHolder.getContext(), endpoint, credentialProvider);
        PutObjectRequest put = new PutObjectRequest(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), fileName, filePath);
        // Progress reports arrive but are ignored; only completion reaches the callback.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.onResult(true);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    // 本地异常如网络异常等。
                    clientExcepion.printStackTrace();
                }
                // Only the local client exception is logged; a service exception is not logged,
                // and both paths report false.
                callback.onResult(false);
            }
        });
    }

    /**
     * Holder idiom: the instance is created on first call, and JVM class initialization ensures it
     * is built exactly once.
     */
    public static OssUploader getInstance() {
        return OssUploader.InstanceHolder.instance;
    }

    private OssUploader() {
    }

    private static final class InstanceHolder {
        private static final OssUploader instance = new OssUploader();
    }

    /**
     * Parsing and upload run on ThreadHelper rather than inside the listener; a missing key
     * becomes an empty string through optString.
     */
    private void fetchCredentialsThenUpload(final String realFilePath, final String rawFilePath, final Callback<Boolean> callback, final JSONObject json) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                accessKeyId = json.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                accessKeySecret = json.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                securityToken = json.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                uploadFile(realFilePath, rawFilePath, callback);
            }
        });
    }

    /**
     * 先请求上传凭证, 再上传文件; 错误响应的内容也会尝试解析为凭证.
     */
    public void upload(final String realFilePath, final String rawFilePath, final Callback<Boolean> callback) {
        // The success reply goes straight to fetchCredentialsThenUpload.
        this.requestHelper.sendRequest(object -> {
            fetchCredentialsThenUpload(realFilePath, rawFilePath, callback, object);
        }, new Response.ErrorListener() {
            // The error's message text is treated as a credential JSON; if it does not parse, the
            // callback gets false and nothing is uploaded.
            private void parseErrorAndUpload(final VolleyError error, final String realFilePath, final String rawFilePath, final Callback<Boolean> callback) {
                final String message = error.getMessage();
                try {
                    final JSONObject object = new JSONObject(message);
                    accessKeyId = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    accessKeySecret = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    securityToken = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    uploadFile(realFilePath, rawFilePath, callback);
                } catch (JSONException e) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                // Parsing moves to ThreadHelper, as on the success path.
                ThreadHelper.execute(() -> {
                    parseErrorAndUpload(error, realFilePath, rawFilePath, callback);
                });
            }
        });
    }
}
