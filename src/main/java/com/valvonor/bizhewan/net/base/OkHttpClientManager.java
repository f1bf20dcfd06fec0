/*
 * Sends HTTP requests through one shared OkHttp client. Every builder except the parameterised GET
 * attaches the same user, device, trace and channel headers. The public static methods all hand
 * off to the lazily created singleton, whose private overloads turn a URL, parameter maps, Param
 * arrays or files into GET, form or multipart requests. Asynchronous calls all end in
 * deliveryResult, which reads a JSON envelope of code, msg and data, converts data for the
 * callback and posts success or failure to the main thread through a Handler. Synchronous variants
 * run on the caller's thread and return the raw Response or body text. When EnvironmentUtils
 * reports debug and holds an env URL, replaceUrlHost rewrites the host of each request.
 */
package com.valvonor.bizhewan.net.base;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.kotiln.util.TraceUtil;
import com.valvonor.bizhewan.net.UrlUtils;
import com.valvonor.bizhewan.receiver.LogoutReceiver;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.DeviceInfo;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.Utils;
import com.valvonor.bizhewan.utils.debug.EnvironmentUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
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
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpClientManager {
    /**
     * Prefix put before the full URL in the log line of the parameterised GET.
     */
    private static final String TAG = "requestUrl=";
    /**
     * Compile-time true, so every DEBUG-guarded log call runs.
     */
    public static final boolean DEBUG = true;
    private static final String SESSION_KEY = "Set-Cookie";
    private static final String mSessionKey = "JSESSIONID";

    /**
     * volatile so that the double-checked locking in getInstance never publishes a reference to
     * another thread before construction has finished.
     */
    private static volatile OkHttpClientManager mInstance;
    private Map<String, String> mSessions = new HashMap<>();
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper; both send helpers post through it, so ResultCallback methods
     * always run on the UI thread.
     */
    private Handler mDelivery;
    /**
     * Turns the envelope's data text into callback.mType inside deliveryResult.
     */
    private Gson mGson;
    /**
     * Turns any failure exception into the code and message that callbacks receive.
     */
    private ExceptionHandle exceptionHandle;

    private OkHttpClientManager() {
        /**
         * 日志拦截器
         */
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // BODY level logs request and response lines, headers and bodies through HttpLogger; as a
        // network interceptor it sees each request as it goes on the wire, including headers
        // OkHttp adds itself.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // OkHttp's defaults are 64 concurrent calls and 5 per host; beyond 200 in total or 64 to
        // one host, calls wait in the dispatcher's queue.
        final Dispatcher dispatcher=new Dispatcher();
        dispatcher.setMaxRequests(200);
        dispatcher.setMaxRequestsPerHost(64);

        // TLS uses the platform's default certificate and hostname verification
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES))
                .dispatcher(dispatcher)
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(httpLoggingInterceptor)
                .build();
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
        exceptionHandle=new ExceptionHandle();
    }

    /**
     * The outer null check avoids locking once the instance exists; the inner one stops two
     * threads that both saw null from each building its own client.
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
     * Unlike the other entry points this is an instance method, yet it still goes through the
     * singleton rather than this object.
     */
    public void getAsyn(String url, ResultCallback resultCallback) {
        getInstance()._getAsyn(url, resultCallback);
    }

    /**
     * The params go into the URL query, and this path sends none of the identity headers; see the
     * private overload.
     */
    public static void getAsyn(String url, ResultCallback callback, Map params) {
        getInstance()._getAsyn(url, callback, params);
    }

    /**
     * Blocks until the whole body is read, so it must not run on Android's main thread, which
     * throws NetworkOnMainThreadException for network I/O.
     */
    public static String getAsString(String url) throws IOException {
        return getInstance()._getAsString(url);
    }

    /**
     * Sends no form fields; the private overload builds a request with headers only.
     */
    public static void postAsyn(String url, final ResultCallback resultCallback) {
        getInstance()._postAsyn(url, resultCallback);
    }

    /**
     * Writes device_type and version_code into the caller's map before sending, overwriting any
     * same-named keys. params must therefore be non-null and mutable, and the caller sees the
     * added entries afterwards.
     */
    public static void postAsyn(String url, final ResultCallback resultCallback, Map<String, String> params) {
        params.put("device_type", "1");
        params.put("version_code", Utils.getVersionCode() + "");
        getInstance()._postAsyn(url, resultCallback, params);
    }

    /**
     * Each list entry is sent as indexed keys such as name[0] and name[1]; see the two-map
     * map2Params.
     */
    public static void postAsyn(String url, final ResultCallback callback
            , Map<String, String> params, Map<String, List<String>> listparams) {

        getInstance()._postAsyn(url, callback, params, listparams);
    }

    /**
     * Param entries with null values are dropped when the form is built.
     */
    public static void postAsyn(String url, final ResultCallback callback, Param... params) {

        getInstance()._postAsyn(url, callback, params);
    }


    /**
     * Returns the open Response; the caller must close it or read its body fully, because OkHttp
     * keeps the connection until then.
     */
    public static Response post(String url, Param... params) throws IOException {
        return getInstance()._post(url, params);
    }

    public static String postAsString(String url, Param... params) throws IOException {
        return getInstance()._postAsString(url, params);
    }

    public static void postFileAsyn(String url, File file  , String fileKey, final ResultCallback callback) throws IOException {
        getInstance()._postAsyn(url, callback, file, fileKey);
    }

    /**
     * Each map entry becomes its own text part next to the file parts.
     */
    public static void postAsyn(String url
            , ResultCallback callback, File[] files, String[] fileKeys
            , Map<String, String> params)  throws IOException{
        getInstance()._postAsyn(url, callback, files, fileKeys, params);
    }

    public static void postAsyn(String url, final ResultCallback callback
            , File file, String fileKey, Map<String, String> params) throws IOException {
        getInstance()._postAsyn(url, callback, file, fileKey, params);
    }

    private void _postAsyn(String url, final ResultCallback callback
            , File[] files, String[] fileKeys, Map<String, String> params)  throws IOException{
        // reaUrl exists only for the log line; the request uses url, and the parameters travel as
        // multipart text parts.
        String reaUrl = UrlUtils.getRealUrlFromMap(url, params);
        LogUtils.i(reaUrl);
        Request request = buildMultipartFormRequest(url, files, fileKeys, map2Params(params));
        deliveryResult(callback, request);
    }

    private void _postAsyn(String url, final ResultCallback callback
            , File file, String fileKey) throws IOException {
        String reaUrl = UrlUtils.getRealUrl(url);
        LogUtils.i(reaUrl);
        // No text fields here: validateParam turns the null array into an empty one.
        Request request = buildMultipartFormRequest(url, new File[]{file}, new String[]{fileKey}, null);
        deliveryResult(callback, request);
    }

    private void _postAsyn(String url, final ResultCallback callback
            , File file, String fileKey, Map<String, String> params) {
        String reaUrl = UrlUtils.getRealUrlFromMap(url, params);
        LogUtils.i(reaUrl);
        Param[] paramsArr = map2Params(params);
        Request request = buildMultipartFormRequest(url, new File[]{file}, new String[]{fileKey}, paramsArr);
        deliveryResult(callback, request);
    }

    private String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
    }

    /**
     * 同步基于get的请求
     */
    private Response _getAsyn(String url) throws IOException {
        // The joined URL is only logged; the request targets url after replaceUrlHost.
        String reaUrl = UrlUtils.getRealUrl(url);
        LogUtils.i(reaUrl);
        // OkHttp rejects null header values, which is why each value getter below substitutes an
        // empty string for null.
        final Request request = new Request.Builder()
                .url(replaceUrlHost(url))
                .addHeader("device-type", "1")
                .addHeader("version-code", Utils.getVersionCode() + "")
                .addHeader("uid", getUserId())
                .addHeader("token", getUserToken())
                .addHeader("oaid", getOaid())
                .addHeader("imei", getImei())
                .addHeader("androidid", DeviceInfo.getInstance().getAndroidID())
                .addHeader("deviceid", DeviceInfo.getInstance().getDeviceID())
                .addHeader("meid", DeviceInfo.getInstance().getMEID())
                .addHeader("bzid", DeviceInfo.getInstance().getBzDeviceId())
                .addHeader("traceid", TraceUtil.INSTANCE.getTraceId())
                .addHeader("channel-id", getAppChannelId())
                .addHeader("ad-gid", AppConfig.AD_GID)
                .build();
        Call call = mOkHttpClient.newCall(request);
        // Blocks until the response headers arrive; the returned Response stays open, and its
        // owner must close it, as _getAsString does by reading the body.
        Response execute = call.execute();
        return execute;
    }

    private String _getAsString(String url) throws IOException {

        String reaUrl = UrlUtils.getRealUrl(url);
        LogUtils.i(reaUrl);
        Response execute = _getAsyn(url);
        // string() buffers the whole body in memory and closes the response.
        return execute.body().string();
    }

    private void _getAsyn(String url, final ResultCallback callback) {
        if (DEBUG) {
            LogUtils.e("GET-Request--------");
            LogUtils.e("GET-Request" + UrlUtils.getRealUrl(url));
        }
        final Request request = new Request.Builder()
                .url(replaceUrlHost(url))
                .addHeader("device-type", "1")
                .addHeader("version-code", Utils.getVersionCode() + "")
                .addHeader("uid", getUserId())
                .addHeader("token", getUserToken())
                .addHeader("oaid", getOaid())
                .addHeader("imei", getImei())
                .addHeader("androidid", DeviceInfo.getInstance().getAndroidID())
                .addHeader("deviceid", DeviceInfo.getInstance().getDeviceID())
                .addHeader("meid", DeviceInfo.getInstance().getMEID())
                .addHeader("bzid", DeviceInfo.getInstance().getBzDeviceId())
                .addHeader("traceid", TraceUtil.INSTANCE.getTraceId())
                .addHeader("channel-id", getAppChannelId())
                .addHeader("ad-gid", AppConfig.AD_GID)
                .build();
        // Hands the request to the shared asynchronous path, which reports back on the main
        // thread.
        deliveryResult(callback, request);
    }


    private void _getAsyn(String url, final ResultCallback callback, Map<String, String> params) {
        // A null or empty url fails at once on the caller's thread, before anything is queued; the
        // empty string also raises NullPointerException.
        if (url == null || "".equals(url)) {
            throw new NullPointerException("url is empty！");
        }
        // realUrl is only logged; the query string actually sent is built below.
        String realUrl = UrlUtils.getRealUrlFromMap(url, params);
        if (DEBUG) {
            LogUtils.e("GET-Request--------");
            LogUtils.e(TAG + realUrl);
        }
        StringBuilder sb = new StringBuilder();
        int pos = 0;

        // Joins key=value pairs with &, URL-encoding each value as UTF-8 (spaces become +) and
        // leaving keys as they are; a pair whose value is null is not written.
        for (String key : params.keySet()) {
            if (pos > 0) {
                sb.append("&");
            }
            try {
                if (params.get(key) != null) {
                    sb.append(String.format("%s=%s", key,
                            URLEncoder.encode(params.get(key), "utf-8")));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            pos++;
        }
        url = String.format(url.contains("?") ? "%s&%s" : "%s?%s", url, sb.toString());
        // This request carries none of the identity headers that the other builders add.
        final Request request = new Request.Builder()
                .url(replaceUrlHost(url))
                .build();
        deliveryResult(callback, request);
    }

    /**
     * Neither a body nor a method is set, so the request uses the builder's default GET method and
     * carries only the shared headers.
     */
    private Request buildPostRequest(String url) {
        Request request = new Request.Builder()
                .url(replaceUrlHost(url))
                .addHeader("device-type", "1")
                .addHeader("version-code", Utils.getVersionCode() + "")
                .addHeader("uid", getUserId())
                .addHeader("token", getUserToken())
                .addHeader("oaid", getOaid())
                .addHeader("imei", getImei())
                .addHeader("androidid", DeviceInfo.getInstance().getAndroidID())
                .addHeader("deviceid", DeviceInfo.getInstance().getDeviceID())
                .addHeader("meid", DeviceInfo.getInstance().getMEID())
                .addHeader("bzid", DeviceInfo.getInstance().getBzDeviceId())
                .addHeader("traceid", TraceUtil.INSTANCE.getTraceId())
                .addHeader("channel-id", getAppChannelId())
                .addHeader("ad-gid", AppConfig.AD_GID)
        .build();
        return request;
    }

    private Response _post(String url, Param... params) throws IOException {
        // The joined URL is only logged; the params go into the form body built by
        // buildPostRequest.
        String reaUrl = UrlUtils.getRealUrlFromArray(url, params);
        LogUtils.i(reaUrl);
        Request request=buildPostRequest(url,params);
        Call call = mOkHttpClient.newCall(request);
        // Synchronous: blocks the caller, and whoever receives the Response must close it.
        Response execute = call.execute();
        return execute;
    }

    private String _postAsString(String url, Param... params) throws IOException {
        String reaUrl = UrlUtils.getRealUrlFromArray(url, params);
        LogUtils.i(reaUrl);
        Response execute = _post(url, params);
        return execute.body().string();
    }

    private void _postAsyn(final String url, final ResultCallback callback, Param... params) {
        String reaUrl = UrlUtils.getRealUrlFromArray(url, params);
        LogUtils.i(reaUrl);
        Request request = buildPostRequest(url, params);
        deliveryResult(callback, request);
    }

    private void _postAsyn(final String url, final ResultCallback callback) {
        if (url == null || "".equals(url)) {
            throw new NullPointerException("url is empty！");
        }
        if (DEBUG) {
            LogUtils.e("POST-Request--------");
            LogUtils.i(url);
        }
        Request request = buildPostRequest(url);
        deliveryResult(callback, request);
    }

    private void _postAsyn(final String url, final ResultCallback callback, Map<String, String> params) {
        if (url == null || "".equals(url)) {
            throw new NullPointerException("url is empty！");
        }
        if (DEBUG) {
            LogUtils.e("POST-Request--------");
            LogUtils.e(UrlUtils.getRealUrlFromMap(url, params));
        }
        // A null map yields an empty form, because map2Params returns an empty array for null.
        Request request = buildPostRequest(url, map2Params(params));
        deliveryResult(callback, request);
    }

    /****
     * 支持多参数
     ***/
    private void _postAsyn(final String url, final ResultCallback callback
            , Map<String, String> params, Map<String, List<String>> listparams) {
        if (url == null || "".equals(url)) {
            throw new NullPointerException("url is empty！");
        }
        if (DEBUG) {
            LogUtils.e("POST-Request--------");
            LogUtils.i(UrlUtils.getRealUrlFromMap(url, params));
        }
        // If either map is null, map2Params returns an empty array, so the form goes out with no
        // fields at all, not merely without the list fields.
        Request request = buildPostRequest(url, map2Params(params, listparams));
        deliveryResult(callback, request);
    }

    private Request buildMultipartFormRequest(String url, File[] files,
                                              String[] fileKeys, Param[] params) {
        params = validateParam(params);
        MultipartBody.Builder mvb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each non-null value becomes a text part with only a Content-Disposition header; creating
        // it with a null media type leaves the part without a Content-Type. Null values are left
        // out.
        for (Param param : params) {
            if (param.value != null) {
                mvb.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + param.key + "\""),
                        RequestBody.create(null, param.value));
            }
        }

        // fileKeys must hold at least files.length entries, since fileKeys[i] names the part for
        // files[i]; parts keep the array order.
        if (files != null) {
            RequestBody fileBody = null;
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file != null) {
                    // Logs the size in whole kilobytes by integer division, so 1500 bytes logs as
                    // 1.
                    LogUtils.e("file size:" + (file.length() / 1024));
                }
                String fileName = file.getName();
                // The media type comes from the file name's extension via guessMimeType; OkHttp
                // reads the file when the body is written, not at this point.
                fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
                mvb.addPart(Headers.of("Content-Disposition",
                        "form-data; name=\"" + fileKeys[i] + "\"; filename=\"" + fileName + "\""),
                        fileBody);
            }
        }

        RequestBody requestBody = mvb.build();
        // The same identity headers as the other builders, sent with the multipart body as a POST.
        return new Request.Builder()
                .url(replaceUrlHost(url))
                .addHeader("device-type", "1")
                .addHeader("version-code", Utils.getVersionCode() + "")
                .addHeader("uid", getUserId())
                .addHeader("token", getUserToken())
                .addHeader("oaid", getOaid())
                .addHeader("imei", getImei())
                .addHeader("androidid", DeviceInfo.getInstance().getAndroidID())
                .addHeader("deviceid", DeviceInfo.getInstance().getDeviceID())
                .addHeader("meid", DeviceInfo.getInstance().getMEID())
                .addHeader("bzid", DeviceInfo.getInstance().getBzDeviceId())
                .addHeader("traceid", TraceUtil.INSTANCE.getTraceId())
                .addHeader("channel-id", getAppChannelId())
                .addHeader("ad-gid", AppConfig.AD_GID)
                .post(requestBody).build();
    }

    /**
     * Looks up the type by file extension in the JDK's file name map; a name with an unknown
     * extension, or none, gets application/octet-stream, so each file part always has a type.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    private void setErrorResId(final ImageView view, final int errorResId) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                view.setImageResource(errorResId);
            }
        });
    }

    /**
     * Flattens a plain map and a map of lists into one array, with plain entries first and then
     * each list item under key[index]. Example: {a: 1} and {ids: [x, y]} give a=1, ids[0]=x,
     * ids[1]=y.
     */
    private Param[] map2Params(Map<String, String> params, Map<String, List<String>> listparams) {
        // Both maps are required: if either one is null the result is empty, which drops the other
        // map's entries too.
        if (params == null || listparams == null) {
            LogUtils.e("params and paramsl can't been null");
            return new Param[0];
        }
        // A first pass counts the list items so the array can be sized exactly before it is
        // filled.
        int size = 0;
        Set<Map.Entry<String, List<String>>> listedata = listparams.entrySet();
        Iterator<Map.Entry<String, List<String>>> iterator2 = listedata.iterator();
        while (iterator2.hasNext()) {
            Map.Entry<String, List<String>> entry = iterator2.next();
            size += entry.getValue().size();
        }

        // The length is the plain entry count plus the total number of list items, so i ends at
        // res.length.
        Param[] res = new Param[params.size() + size];
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            res[i++] = new Param(entry.getKey(), entry.getValue());
        }

        Iterator<Map.Entry<String, List<String>>> iterator3 = listedata.iterator();
        while (iterator3.hasNext()) {
            Map.Entry<String, List<String>> entry = iterator3.next();
            for (int j = 0; j < entry.getValue().size(); j++) {
                res[i++] = new Param(entry.getKey() + "[" + j + "]", entry.getValue().get(j));
            }
        }
        //格式类似：name[0],name[1]
        return res;
    }

    /**
     * Copies entries in the map's own iteration order, which a HashMap does not fix. Null values
     * are kept here and dropped later by the request builders.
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

    private void deliveryResult(final ResultCallback callback, Request request) {
        // enqueue returns at once; both overrides below run on an OkHttp dispatcher thread, and
        // only the send helpers move results to the main thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection, timeout and cancellation errors arrive here before any response
                // exists, so the original request is passed for the timeout log.
                sendFailedStringCallback(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    // Only a 2xx HTTP status leads to envelope parsing; any other status is
                    // reported with the HTTP code and reason phrase.
                    if(response.isSuccessful()) {
                        // string() consumes and closes the body, so this branch needs no explicit
                        // close.
                        String json = response.body().string();
                        JSONObject object = new JSONObject(json);
                        // The body must be a JSON object containing code, msg and data; a missing
                        // key or a body that is not an object throws JSONException, which is
                        // reported as a failure below.
                        int code = object.getInt("code");
                        String message = object.getString("msg");
                        // getString turns a nested object or array into its JSON text, which Gson
                        // parses again below.
                        String data = object.getString("data");
                        // Success is decided by the body's code equal to 1, not by the HTTP
                        // status.
                        if (code == NetResult.SUCCESS) {
                            if (callback != null) {
                                // A callback typed for String receives the data text unchanged;
                                // any other mType goes through Gson, and text that does not fit
                                // raises JsonParseException, caught below.
                                if(callback.mType == String.class){
                                    sendSuccessResultCallback(data, message, callback);
                                }else {
                                    Object o = mGson.fromJson(data, callback.mType);
                                    sendSuccessResultCallback(o, message, callback);
                                }
                            }
                        }else if(code== NetResult.ERROR_CODE_EXPIRE){
                            // The logout broadcast is sent even when callback is null; the failure
                            // is then reported as for any other body code.
                            LogoutReceiver.sendLogoutBroadcast();
                            ExceptionHandle.ServerException exception = new ExceptionHandle.ServerException(code, message);
                            sendFailedStringCallback(response.request(), exception, callback);
                        }else{
                            ExceptionHandle.ServerException exception = new ExceptionHandle.ServerException(code, message);
                            sendFailedStringCallback(response.request(), exception, callback);
                        }
                    }else{
                        // The status and reason are read before close(); response.request() stays
                        // usable afterwards.
                        ExceptionHandle.ServerException exception = new ExceptionHandle.ServerException(response.code(), response.message());
                        response.close();
                        sendFailedStringCallback(response.request(), exception, callback);
                    }
                } catch (IOException e) {
                    // An IOException here comes from reading the body, for example when the stream
                    // breaks partway.
                    sendFailedStringCallback(response.request(), e, callback);
                } catch (JsonParseException e) {
                    sendFailedStringCallback(response.request(), e, callback);
                }catch (JSONException e) {
                    sendFailedStringCallback(response.request(), e, callback);
                }
            }
        });
    }

    /**
     * Prints the stack trace on the calling thread, then on the main thread turns the exception
     * into a code and message via ExceptionHandle and calls handleError before onFailure. With a
     * null callback nothing is reported, although the Runnable is still posted.
     */
    private void sendFailedStringCallback(final Request request, final Exception e, final ResultCallback callback) {
        e.printStackTrace();
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Timeouts also log the method and URL, so the slow endpoint shows up in the
                    // log.
                    if (e instanceof SocketTimeoutException) {
                        String requestInfo = request.method() + " " + request.url();
                        LogUtils.e("接口超时：" + requestInfo);
                        e.printStackTrace();
                    }
                    ExceptionHandle.MyResponeThrowable myResponeThrowable = exceptionHandle.handleException(e);
                    callback.handleError(myResponeThrowable.code, myResponeThrowable.message);
                    callback.onFailure(myResponeThrowable.code, myResponeThrowable.message);
                }
            }
        });
    }

    /**
     * Calls handleSuccessMsg with the envelope's msg and then onSuccess with the converted data,
     * both on the main thread; a null callback receives nothing.
     */
    private void sendSuccessResultCallback(final Object object, final String message, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.handleSuccessMsg(message);
                    callback.onSuccess(object);
                }
            }
        });
    }

    private Request buildPostRequest(String url, Param[] params) {
        // A null array gives an empty form; add() form-encodes each name and value, and null
        // values are skipped.
        if (params == null) {
            params = new Param[0];
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param : params) {
            if (param.value != null) {
                //addEncoded 不会对特殊符号进行编码
                builder.add(param.key, param.value);
            }
        }
        FormBody formBody = builder.build();
        return new Request.Builder()
                .url(replaceUrlHost(url))
                .addHeader("device-type", "1")
                .addHeader("version-code", Utils.getVersionCode() + "")
                .addHeader("uid", getUserId())
                .addHeader("token", getUserToken())
                .addHeader("oaid", getOaid())
                .addHeader("imei",getImei()).addHeader("androidid",DeviceInfo.getInstance().getAndroidID())
                .addHeader("deviceid",DeviceInfo.getInstance().getDeviceID()).addHeader("meid",DeviceInfo.getInstance().getMEID())
                .addHeader("bzid",DeviceInfo.getInstance().getBzDeviceId()).addHeader("traceid", TraceUtil.INSTANCE.getTraceId())
                .addHeader("channel-id", getAppChannelId())
                .addHeader("ad-gid", AppConfig.AD_GID)
                .post(formBody)
                .build();
    }

    private String getUserId() {
        // Empty string when no user is logged in, to satisfy the non-null header rule;
        // getUserToken follows the same rule.
        return UserManager.getInstance().getCurrentUser() != null ? UserManager.getInstance().getCurrentUser().getUid() : "";
    }
    private String getUserToken() {
        return UserManager.getInstance().getCurrentUser() != null ? UserManager.getInstance().getCurrentUser().getToken() : "";
    }

    private String getOaid(){
        // Empty when MyApplication has no value yet; getImei and getAppChannelId apply the same
        // fallback.
        return MyApplication.oaid != null?MyApplication.oaid:"";
    }

    private String getImei(){
        return MyApplication.imei != null?MyApplication.imei:"";
    }

    private String getAppChannelId(){
        return AppConfig.APP_CHANNEL_ID != null ? AppConfig.APP_CHANNEL_ID :"";
    }

    private String replaceUrlHost(String oldUrl) {
        String host = EnvironmentUtils.getInstance().getEnvUrl();
        if (EnvironmentUtils.getInstance().isDebug() && !TextUtils.isEmpty(host)) {
            String oldHost = Uri.parse(oldUrl).getHost();
            if (oldUrl.startsWith("https://")) {
                oldUrl = oldUrl.replace("https://", "");
            } else if(oldUrl.startsWith("http://")) {
                oldUrl = oldUrl.replace("http://", "");
            }
            oldUrl = oldUrl.replace(oldHost, host);

        }
        return oldUrl;
    }

    /**
     * Turns a null array into an empty one so the builders can loop without a null check.
     */
    private Param[] validateParam(Param[] params) {
        if (params == null) return new Param[0];
        else return params;
    }

    /**
     * Sends each line from the logging interceptor to LogUtils under one tag, so full headers and
     * bodies of every call appear in the app log.
     */
    class HttpLogger implements HttpLoggingInterceptor.Logger {

        @Override
        public void log(String message) {
            LogUtils.i("bizheLog-net", message);
        }
    }

}
