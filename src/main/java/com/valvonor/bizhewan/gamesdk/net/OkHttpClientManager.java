/*
 * Wraps one shared OkHttp client to send GET requests, form POSTs and multipart uploads, attaching
 * the same app, user and device headers to each request. The public static entry points forward to
 * private methods on the singleton. Those methods build a Request and either run it in place for
 * the blocking variants or hand it to deliveryResult to run asynchronously. deliveryResult unwraps
 * a JSON envelope of code, msg and data and converts data with Gson into the callback's declared
 * type. It then reports success or failure on the main thread through mDelivery, and an envelope
 * code of 400 also clears stored login data when BZSDKManager.appContext is set.
 */
package com.valvonor.bizhewan.gamesdk.net;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valvonor.bizhewan.gamesdk.BZSDKManager;
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;
import com.valvonor.bizhewan.gamesdk.utils.DeviceInfo;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.FileNameMap;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpClientManager {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile OkHttpClientManager mInstance;
    /**
     * Shared by every request, so the dispatcher limits and connection pool set in the constructor
     * apply across all calls made through this class.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper; callbacks and view changes are posted through it because OkHttp
     * runs enqueue callbacks on its own worker threads.
     */
    private Handler mDelivery;
    /**
     * Converts the envelope's data string into callback.mType whenever that type is not String.
     */
    private Gson mGson;
    /**
     * Maps any failure (network IOException, JSON or Gson parse error, or ServerException) to the
     * code and message handed to the callback.
     */
    private ExceptionHandle exceptionHandle;

    private OkHttpClientManager() {
        // Up to 200 requests run at once, at most 64 of them to the same host; further enqueued
        // calls wait in the dispatcher's queue until a slot frees.
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(200);
        dispatcher.setMaxRequestsPerHost(64);
        // Connect, write and read each time out after 30 seconds; up to 32 idle connections are
        // kept alive for 5 minutes, and only HTTP/1.1 is offered to servers.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES))
                .dispatcher(dispatcher)
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .build();

        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
        exceptionHandle = new ExceptionHandle();
    }

    /**
     * The unsynchronized check skips locking once the instance exists, and the second check inside
     * the lock stops two threads that both saw null from each building a client.
     */
    public static OkHttpClientManager getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Unlike the other entry points this is an instance method, yet it still routes the call to
     * the singleton rather than to this.
     */
    public void getAsyn(String url, ResultCallback callback) {
        getInstance()._getAsyn(url, callback);
    }

    /**
     * The raw Map goes to the overload taking Map<String, String>, where its values are
     * URL-encoded into the query string.
     */
    public static void getAsyn(String url, ResultCallback callback, Map map) {
        getInstance()._getAsyn(url, callback, map);
    }

    /**
     * Blocks the calling thread until the whole body is read and returns it whatever the HTTP
     * status; the code/msg/data envelope is not unwrapped here.
     */
    public static String getAsString(String url) throws IOException {
        return getInstance()._getAsString(url);
    }

    /**
     * Sends only the shared headers; see buildPostRequest(String) for the request method that
     * results.
     */
    public static void postAsyn(String url, ResultCallback callback) {
        getInstance()._postAsyn(url, callback);
    }

    public static void postAsyn(String url, ResultCallback callback, Map<String, String> params) {
        getInstance()._postAsyn(url, callback, params);
    }

    /**
     * Entries in listParams become indexed keys such as ids[0] and ids[1]; both maps must be
     * non-null or the form is sent empty (see map2Params).
     */
    public static void postAsyn(String url, ResultCallback callback, Map<String, String> params, Map<String, List<String>> listParams) {
        getInstance()._postAsyn(url, callback, params, listParams);
    }

    public static void postAsyn(String url, ResultCallback callback, Param... params) {
        getInstance()._postAsyn(url, callback, params);
    }

    /**
     * Blocks until the response arrives; the caller owns the returned Response and must read or
     * close its body.
     */
    public static Response post(String url, Param... params) throws IOException {
        return getInstance()._post(url, params);
    }

    public static String postAsString(String url, Param... params) throws IOException {
        return getInstance()._postAsString(url, params);
    }

    /**
     * Uploads one file with no other form fields; fieldFile becomes the multipart part name.
     */
    public static void postFileAsyn(String url, File file, String fieldFile,
                                    ResultCallback callback) throws IOException {
        getInstance()._postAsyn(url, callback, file, fieldFile);
    }

    /**
     * files and fileKeys are paired by index, so fileKeys needs at least as many entries as files;
     * a null params map yields no text parts.
     */
    private void _postAsyn(String url, ResultCallback callback, File[] files, String[] fileKeys, Map<String, String> params) throws IOException {
        LogUtils.i(UrlUtils.getRealUrlFromMap(url, params));
        Request request = buildMultipartFormRequest(url, files, fileKeys, map2Params(params));
        deliveryResult(callback, request);
    }

    private void _postAsyn(String url, ResultCallback callback, File file, String fileKey)
            throws IOException {
        LogUtils.i(UrlUtils.getRealUrl(url));
        Request request = buildMultipartFormRequest
                (url, new File[]{file}, new String[]{fileKey}, null);
        deliveryResult(callback, request);
    }

    private void _postAsyn(String url, ResultCallback callback, File file, String fileKey,
                           Map<String, String> params) {
        LogUtils.i(UrlUtils.getRealUrlFromMap(url, params));
        Param[] paramsArr = map2Params(params);
        Request request = buildMultipartFormRequest(url, new File[]{file}, new String[]{fileKey}, paramsArr);
        deliveryResult(callback, request);
    }

    /**
     * Synchronous GET: executes on the caller's thread and returns the live Response without
     * checking its status.
     */
    private Response _getAsyn(String url) throws IOException {
        LogUtils.i(UrlUtils.getRealUrl(url));
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("device-type", "1")
                .addHeader("sdk-version", "2.5")
                .addHeader("sdk-type", ConfigInfo.SDK_TYPE)
                .addHeader("game-version", ConfigInfo.game_version + "")
                .addHeader("bz-version-code", ConfigInfo.bz_version_code + "")
                .addHeader("appid", UrlUtils.getAppid())
                .addHeader("channel-id", UrlUtils.getChannelId())
                .addHeader("uid", UrlUtils.getUserId())
                .addHeader("guid", UrlUtils.getUserSubId())
                .addHeader("token", UrlUtils.getUserToken())
                .addHeader("oaid", UrlUtils.getOaid())
                .addHeader("imei", UrlUtils.getImei())
                .addHeader("androidid", DeviceInfo.getInstance().getAndroidID())
                .addHeader("deviceid", DeviceInfo.getInstance().getDeviceID())
                .addHeader("meid", DeviceInfo.getInstance().getMEID())
                .addHeader("bzid", DeviceInfo.getInstance().getBzDeviceId())
                .build();
        Call call = mOkHttpClient.newCall(request);
        return call.execute();
    }

    private String _getAsString(String url) throws IOException {
        LogUtils.i(UrlUtils.getRealUrl(url));
        Response execute = _getAsyn(url);
        // string() reads the body fully and closes it, so the Response needs no separate close.
        return execute.body().string();
    }

    /**
     * Builds a GET for the url exactly as given, with no query parameters added, and hands it to
     * deliveryResult.
     */
    private void _getAsyn(final String url, final ResultCallback callback) {
        if (ConfigInfo.isDebug) {
            LogUtils.i("GET-Request--------");
            LogUtils.i("GET-Request" + UrlUtils.getRealUrl(url));
        }
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("device-type", "1")
                .addHeader("sdk-version", "2.5")
                .addHeader("sdk-type", ConfigInfo.SDK_TYPE)
                .addHeader("game-version", ConfigInfo.game_version + "")
                .addHeader("bz-version-code", ConfigInfo.bz_version_code + "")
                .addHeader("appid", UrlUtils.getAppid())
                .addHeader("channel-id", UrlUtils.getChannelId())
                .addHeader("uid", UrlUtils.getUserId())
                .addHeader("guid", UrlUtils.getUserSubId())
                .addHeader("token", UrlUtils.getUserToken())
                .addHeader("oaid", UrlUtils.getOaid())
                .addHeader("imei", UrlUtils.getImei())
                .addHeader("androidid", DeviceInfo.getInstance().getAndroidID())
                .addHeader("deviceid", DeviceInfo.getInstance().getDeviceID())
                .addHeader("meid", DeviceInfo.getInstance().getMEID())
                .addHeader("bzid", DeviceInfo.getInstance().getBzDeviceId())
                .build();
        deliveryResult(callback, request);
    }

    /**
     * params must be non-null, since its keySet is iterated to build the query string; the debug
     * log runs before that iteration.
     */
    private void _getAsyn(String url, ResultCallback callback, Map<String, String> params) {
        // A null or empty url is rejected with NullPointerException, thrown synchronously to the
        // caller rather than delivered to the callback.
        if (url == null || "".equals(url)) {
            throw new NullPointerException("url is empty！");
        }
        if (ConfigInfo.isDebug) {
            String realUrl = UrlUtils.getRealUrlFromMap(url, params);
            LogUtils.i("GET-Request--------");
            LogUtils.i("requestUrl=" + realUrl);
        }
        StringBuilder stringBuilderParams = new StringBuilder();
        int i = 0;
        // Each non-null value is UTF-8 URL-encoded and written as key=value, joined with &; a null
        // value adds no pair. E.g. {a: "x y"} gives a=x+y.
        for (String key : params.keySet()) {
            if (i > 0) {
                stringBuilderParams.append("&");
            }
            try {
                if (params.get(key) != null) {
                    stringBuilderParams.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every JVM must support, so this branch only prints the trace
                // and continues with the next key.
                e.printStackTrace();
            }
            i++;
        }
        String targetUrl = String.format(url.contains("?") ? ((url.endsWith("?") || url.endsWith("&")) ? "%s%s" : "%s&%s") : "%s?%s", url, stringBuilderParams.toString());
        final Request request = new Request.Builder()
                .addHeader("device-type", "1")
                .addHeader("sdk-version", "2.5")
                .addHeader("sdk-type", ConfigInfo.SDK_TYPE)
                .addHeader("game-version", ConfigInfo.game_version + "")
                .addHeader("bz-version-code", ConfigInfo.bz_version_code + "")
                .addHeader("appid", UrlUtils.getAppid())
                .addHeader("channel-id", UrlUtils.getChannelId())
                .addHeader("uid", UrlUtils.getUserId())
                .addHeader("guid", UrlUtils.getUserSubId())
                .addHeader("token", UrlUtils.getUserToken())
                .addHeader("oaid", UrlUtils.getOaid())
                .addHeader("imei", UrlUtils.getImei())
                .addHeader("androidid", DeviceInfo.getInstance().getAndroidID())
                .addHeader("deviceid", DeviceInfo.getInstance().getDeviceID())
                .addHeader("meid", DeviceInfo.getInstance().getMEID())
                .addHeader("bzid", DeviceInfo.getInstance().getBzDeviceId())
                .url(targetUrl)
                .build();
        deliveryResult(callback, request);
    }

    /**
     * No body or method is set on this builder, so OkHttp's default method, GET, applies to the
     * request.
     */
    private Request buildPostRequest(String url) {
        // Same header list as every other builder in this class; a header change must be made in
        // all six copies to keep requests consistent.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("device-type", "1")
                .addHeader("sdk-version", "2.5")
                .addHeader("sdk-type", ConfigInfo.SDK_TYPE)
                .addHeader("game-version", ConfigInfo.game_version + "")
                .addHeader("bz-version-code", ConfigInfo.bz_version_code + "")
                .addHeader("appid", UrlUtils.getAppid())
                .addHeader("channel-id", UrlUtils.getChannelId())
                .addHeader("uid", UrlUtils.getUserId())
                .addHeader("guid", UrlUtils.getUserSubId())
                .addHeader("token", UrlUtils.getUserToken())
                .addHeader("oaid", UrlUtils.getOaid())
                .addHeader("imei", UrlUtils.getImei())
                .addHeader("androidid", DeviceInfo.getInstance().getAndroidID())
                .addHeader("deviceid", DeviceInfo.getInstance().getDeviceID())
                .addHeader("meid", DeviceInfo.getInstance().getMEID())
                .addHeader("bzid", DeviceInfo.getInstance().getBzDeviceId())
                .build();
        return request;
    }

    private Response _post(String url, Param... params) throws IOException {
        // The log shows params rendered into the URL by UrlUtils, but the request itself sends
        // them as a form body.
        LogUtils.i(UrlUtils.getRealUrlFromArray(url, params));
        Request request = buildPostRequest(url, params);
        return mOkHttpClient.newCall(request).execute();
    }

    private String _postAsString(String url, Param... params) throws IOException {
        LogUtils.i(UrlUtils.getRealUrlFromArray(url, params));
        Response response = _post(url, params);
        return response.body().string();
    }

    /**
     * Params whose value is null are dropped by buildPostRequest before the form is built.
     */
    private void _postAsyn(String url, ResultCallback callback, Param... params) {
        LogUtils.i(UrlUtils.getRealUrlFromArray(url, params));
        Request request = buildPostRequest(url, params);
        deliveryResult(callback, request);
    }

    private void _postAsyn(String url, ResultCallback callback) {
        // A null or empty url throws synchronously, before any request is built or callback
        // invoked.
        if (url == null || "".equals(url)) {
            throw new NullPointerException("url is empty！");
        }
        if (ConfigInfo.isDebug) {
            LogUtils.i("POST-Request--------");
            LogUtils.i(url);
        }
        Request request = buildPostRequest(url);
        deliveryResult(callback, request);
    }

    private void _postAsyn(String url, ResultCallback callback, Map<String, String> params) {
        if (url == null || "".equals(url)) {
            throw new NullPointerException("url is empty！");
        }
        if (ConfigInfo.isDebug) {
            LogUtils.i("POST-Request--------");
            LogUtils.i(UrlUtils.getRealUrlFromMap(url, params));
        }
        // A null map becomes an empty Param array, so the POST goes out with an empty form body.
        Param[] paramsArr = map2Params(params);
        Request request = buildPostRequest(url, paramsArr);
        deliveryResult(callback, request);
    }

    private void _postAsyn(String url, ResultCallback callback, Map<String, String> params, Map<String, List<String>> listParams) {
        if (url == null || "".equals(url)) {
            throw new NullPointerException("url is empty！");
        }
        if (ConfigInfo.isDebug) {
            LogUtils.i("POST-Request--------");
            LogUtils.i(UrlUtils.getRealUrlFromMap(url, params));
        }
        // If either map is null, map2Params logs an error and returns no params, so even the plain
        // params are dropped from the form.
        Param[] paramsArr = map2Params(params, listParams);
        Request request = buildPostRequest(url, paramsArr);
        deliveryResult(callback, request);
    }

    /**
     * 异步基于post的文件上传，多文件带参数上传
     */
    public static void postAsyn(String url, ResultCallback callback, File[] files, String[] fileKeys, Map<String, String> params) throws IOException {
        getInstance()._postAsyn(url, callback, files, fileKeys, params);
    }

    public static void postAsyn(String url, ResultCallback callback, File file, String fileKey, Map<String, String> params) throws IOException {
        getInstance()._postAsyn(url, callback, file, fileKey, params);
    }

    /**
     * Builds a multipart/form-data POST: one text part per non-null param value first, then one
     * file part per file, each named by the matching fileKeys entry and typed by guessMimeType.
     */
    private Request buildMultipartFormRequest(String url, File[] files,
                                              String[] fileKeys, Param[] params) {
        // Lets callers pass null params; the loop below then adds no text parts.
        params = validateParam(params);

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        for (Param param : params) {
            if (param.value != null) {
                // Text parts are created with no media type, so each part carries only its
                // Content-Disposition header.
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + param.key + "\""),
                        RequestBody.create(null, param.value));
            }
        }
        if (files != null) {
            RequestBody fileBody = null;
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file != null) {
                    // Logs the size in whole kilobytes by integer division, e.g. 1500 bytes logs
                    // 1.
                    LogUtils.i("file size:" + (file.length() / 1024));
                }
                String fileName = file.getName();
                // The file body is read when OkHttp writes the request, so the file must still
                // exist and be readable at send time, not only when this runs.
                fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
                builder.addPart(Headers.of("Content-Disposition",
                        "form-data; name=\"" + fileKeys[i] + "\"; filename=\"" + fileName
                                + "\""), fileBody);
            }
        }

        RequestBody requestBody = builder.build();
        return new Request.Builder()
                .url(url)
                .addHeader("device-type", "1")
                .addHeader("sdk-version", "2.5")
                .addHeader("sdk-type", ConfigInfo.SDK_TYPE)
                .addHeader("game-version", ConfigInfo.game_version + "")
                .addHeader("bz-version-code", ConfigInfo.bz_version_code + "")
                .addHeader("appid", UrlUtils.getAppid())
                .addHeader("channel-id", UrlUtils.getChannelId())
                .addHeader("uid", UrlUtils.getUserId())
                .addHeader("guid", UrlUtils.getUserSubId())
                .addHeader("token", UrlUtils.getUserToken())
                .addHeader("oaid", UrlUtils.getOaid())
                .addHeader("imei", UrlUtils.getImei())
                .addHeader("androidid", DeviceInfo.getInstance().getAndroidID())
                .addHeader("deviceid", DeviceInfo.getInstance().getDeviceID())
                .addHeader("meid", DeviceInfo.getInstance().getMEID())
                .addHeader("bzid", DeviceInfo.getInstance().getBzDeviceId())
                .post(requestBody)
                .build();
    }

    /**
     * Returns the text after the last '/', or the whole path when there is none; e.g. a/b/c.png
     * gives c.png, and c.png stays c.png.
     */
    private String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1);
    }

    /**
     * Posted to the main looper because an ImageView may only be changed on the UI thread.
     */
    private void setErrorResId(final ImageView view, final int errorResId) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                view.setImageResource(errorResId);
            }
        });
    }

    /**
     * 根据文件的后缀名，获得文件类型
     */
    private String guessMimeType(String fileName) {
        // Looks the type up from the file name in the platform's file-name map; names the map does
        // not recognize fall back to the generic binary type below.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(fileName);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * Flattens plain params and list params into one array, plain entries first, then each list
     * element keyed as name[index]. E.g. {a: 1} and {ids: [x, y]} give a=1, ids[0]=x, ids[1]=y in
     * an array of length 3.
     */
    private Param[] map2Params(Map<String, String> params, Map<String, List<String>> paramsl) {
        if (params == null || paramsl == null) {
            LogUtils.e("params and paramsl can't been null");
            return new Param[0];
        }
        // Counts the list elements first so the array can be sized exactly as list elements plus
        // plain entries.
        int size = 0;
        for (Map.Entry<String, List<String>> entry : paramsl.entrySet()) {
            size += entry.getValue().size();
        }
        Param[] res = new Param[size + params.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            res[i++] = new Param(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, List<String>> entry : paramsl.entrySet()) {
            for (int k = 0; k < entry.getValue().size(); k++) {
                res[i++] = new Param(entry.getKey() + "[" + k + "]", entry.getValue().get(k));
            }
        }
        return res;
    }

    /**
     * Copies each entry to a Param in the map's iteration order; a null map gives an empty array,
     * and null values are kept here for the request builders to filter.
     */
    private Param[] map2Params(Map<String, String> params) {
        if (params == null) return new Param[0];
        int size = params.size();
        Param[] res = new Param[size];
        Set<Map.Entry<String, String>> entries = params.entrySet();
        int i = 0;
        for (Map.Entry<String, String> entry : entries) {
            res[i++] = new Param(entry.getKey(), entry.getValue());
        }
        return res;
    }

    private static final String TAG = "requestUrl=";

    /**
     * Runs the request on OkHttp's dispatcher; every outcome ends in sendSuccessResultCallback or
     * sendFailedStringCallback, both of which post to the main thread.
     */
    private void deliveryResult(final ResultCallback callback, final Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached when no response was obtained at all, e.g. a timeout or an unreachable
                // host.
                sendFailedStringCallback(request, e, callback);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    String method = request.method();    //请求的方法
                    String url = request.url().toString();  //请求的地址
                    String requestFullLink = method + " " + url;
                    // Only a 2xx status goes on to envelope parsing; any other status closes the
                    // body and fails with the HTTP code and reason phrase.
                    if (response.isSuccessful()) {
                        String string = response.body().string();
                        LogUtils.i("成功地址：" + requestFullLink);
                        Headers headers = request.headers();
                        int size = headers.size();
                        for (int i = 0; i < size; i++) {
                            // 不在日志中输出 token
                            String value = "token".equalsIgnoreCase(headers.name(i)) ? "***" : headers.value(i);
                            LogUtils.i("headers----" + headers.name(i) + ":" + value);
                        }
                        LogUtils.i("bizhesdk", "返回：" + string);
                        // The body must be a JSON object holding code, msg and data; a missing
                        // field or a non-object body throws JSONException, which is caught below
                        // and reported as a failure.
                        JSONObject jsonObject = new JSONObject(string);
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("msg");
                        // Android's getString coerces any non-null value to text, so an object or
                        // array under data arrives as its JSON string, ready for Gson.
                        String data = jsonObject.getString("data");
                        // Only code 1 counts as success; any other code becomes a ServerException
                        // carrying the server's code and msg.
                        if (code == 1) {
                            // With no callback, the parsed result is dropped and nothing is
                            // posted.
                            if (callback == null) return;
                            Type type = callback.mType;
                            // A callback declared for String receives the data text unparsed; any
                            // other type goes through Gson, whose JsonParseException is caught
                            // below.
                            if (callback.mType == String.class) {
                                //返回原json
                                sendSuccessResultCallback(data, message, callback);
                            } else {
                                Object o = mGson.fromJson(data, type);
                                sendSuccessResultCallback(o, message, callback);
                            }
                        } else {
                            // Both runnables go to the same main-thread queue, and this one is
                            // posted first, so login data is cleared before the failure callback
                            // runs.
                            if (code == 400) {
                                if (BZSDKManager.appContext != null) {
                                    mDelivery.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            UserManager.getInstance().clearLoginData(BZSDKManager.appContext);
                                        }
                                    });
                                }
                            }
                            ExceptionHandle.ServerException serverException = new ExceptionHandle.ServerException(code, message);
                            // response.request() is the last request OkHttp sent, which differs
                            // from request when redirects were followed, so logs show the final
                            // URL.
                            sendFailedStringCallback(response.request(), serverException, callback);
                        }
                    } else {
                        // The body is unread on this path, so it is closed here to release the
                        // connection.
                        response.body().close();
                        ExceptionHandle.ServerException serverException = new ExceptionHandle.ServerException(response.code(), response.message());
                        sendFailedStringCallback(response.request(), serverException, callback);
                    }
                } catch (IOException e) {
                    sendFailedStringCallback(response.request(), e, callback);
                } catch (JsonParseException e)//Json解析的错误
                {
                    sendFailedStringCallback(response.request(), e, callback);
                } catch (JSONException e) {
                    sendFailedStringCallback(response.request(), e, callback);
                }
            }

        });
    }

    /**
     * Prints the trace on the calling OkHttp thread, then on the main thread maps the exception
     * through exceptionHandle; with a null callback only the trace is printed.
     */
    private void sendFailedStringCallback(final Request request, final Exception e, final ResultCallback callback) {
        e.printStackTrace();
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                String method = request.method();    //请求的方法
                String url = request.url().toString();  //请求的地址
                String requestFullLink = method + " " + url;
                if (callback != null) {
                    // Timeouts get an extra error line naming the method and URL.
                    if (e instanceof SocketTimeoutException) {
                        LogUtils.e("接口超时：" + requestFullLink);
                        e.printStackTrace();
                    }
                    ExceptionHandle.MyResponeThrowable myResponeThrowable = exceptionHandle.handleException(e);
                    // handleError runs before onFailure, and both receive the same mapped code and
                    // message.
                    callback.handleError(myResponeThrowable.code, myResponeThrowable.message);
                    callback.onFailure(myResponeThrowable.code, myResponeThrowable.message);
                    LogUtils.e("请求失败：" + requestFullLink);
                    Headers headers = request.headers();
                    int size = headers.size();
                    for (int i = 0; i < size; i++) {
                        // 不在日志中输出 token
                        String value = "token".equalsIgnoreCase(headers.name(i)) ? "***" : headers.value(i);
                        LogUtils.e("headers----" + headers.name(i) + ":" + value);
                    }
                    LogUtils.e("code：" + myResponeThrowable.code);
                    LogUtils.e("message：" + myResponeThrowable.message);
                }
            }
        });
    }

    /**
     * Runs on the main thread; handleSuccessMsg receives the envelope's msg before onSuccess
     * receives the converted data, and a null callback makes this a no-op.
     */
    private void sendSuccessResultCallback(final Object object, final String msg, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.handleSuccessMsg(msg);
                    callback.onSuccess(object);
                }
            }
        });
    }

    /**
     * Builds a form-urlencoded POST with each non-null value added as key=value; FormBody encodes
     * the pairs, and a null array or all-null values give an empty form body.
     */
    private Request buildPostRequest(String url, Param[] params) {
        if (params == null) params = new Param[0];
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param : params) {
            if (param.value != null) {
                builder.add(param.key, param.value);
            }
        }
        RequestBody body = builder.build();
        return new Request.Builder()
                .url(url)
                .addHeader("device-type", "1")
                .addHeader("sdk-version", "2.5")
                .addHeader("sdk-type", ConfigInfo.SDK_TYPE)
                .addHeader("game-version", ConfigInfo.game_version + "")
                .addHeader("bz-version-code", ConfigInfo.bz_version_code + "")
                .addHeader("appid", UrlUtils.getAppid())
                .addHeader("channel-id", UrlUtils.getChannelId())
                .addHeader("uid", UrlUtils.getUserId())
                .addHeader("guid", UrlUtils.getUserSubId())
                .addHeader("token", UrlUtils.getUserToken())
                .addHeader("oaid", UrlUtils.getOaid())
                .addHeader("imei", UrlUtils.getImei())
                .addHeader("androidid", DeviceInfo.getInstance().getAndroidID())
                .addHeader("deviceid", DeviceInfo.getInstance().getDeviceID())
                .addHeader("meid", DeviceInfo.getInstance().getMEID())
                .addHeader("bzid", DeviceInfo.getInstance().getBzDeviceId())
                .post(body)
                .build();
    }

    /**
     * Turns null into an empty array so callers can loop over the result without a null check.
     */
    private Param[] validateParam(Param[] params) {
        if (params == null)
            return new Param[0];
        else return params;
    }

    private Map<String, String> mSessions = new HashMap<>();
}
