/*
 * Sends HTTP requests and turns the server's JSON replies into calls on a ResultCallback. request
 * first checks connectivity; when offline it shows a dialog and reports an error. Otherwise it
 * builds headers with buildHeaders, picks the request type from the method and enqueues it with a
 * ResponseCallback. When that callback succeeds it passes the body to handleResponse, which
 * dispatches on the reply's code. On an expired token (1003), handleResponse either sends a single
 * refresh request or forces a new login, and it coordinates through the GET_NEW_TOKEN preference.
 * The static appContext must be set before any of this runs, because every path reads resources or
 * preferences from it.
 */
package app.http;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.device.CommonDialog;
import app.http2.HttpHeaders;
import app.http2.HttpParams;
import debug.DebugLog;
import app.request.HttpGetRequest;
import app.request.HttpPostRequest;
import app.request.HttpPutRequest;
import app.util.AppUtil;
import push.PushAwakeHelper;

import com.google.android.gms.internal.measurement.LegacyApi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.http.bean.RequestMethod;
import com.calvetec.hohempro.http.bean.ResponseResult;

import math.StringUtils;

import org.json.JSONObject;

public final class ApiClient {
    /**
     * 在多线程中可以出现空指针,加 volatile 修饰符,该变量的值会被存储到主存,
     * 每个线程都会去公共区域读取该变量的值。
     */
    public volatile static ApiClient instance;

    public static final Gson gson;

    static {
        GsonBuilder jsonBuilder = new GsonBuilder();
        // Numbers read into untyped Object fields stay lazily parsed instead of becoming doubles,
        // so an id of 123 is not turned into 123.0.
        jsonBuilder.setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER);
        gson = jsonBuilder.create();
    }

    /**
     * Used by request, handleResponse, buildHeaders and getAppName, so it must be assigned before
     * the first call to any of them.
     */
    public static Context appContext;

    /**
     * Double-checked locking: the volatile read skips the lock once the instance exists, and the
     * second check stops two threads that both saw null from creating two clients.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /*
数据处理 基本情况
 * */
    public static void handleResponse(ApiClient apiClient, String resultData, ResultCallback callback) {
        ResponseResult dataResult = null;
        // A body that is not valid JSON is printed and leaves dataResult null, which sends control
        // to the empty-message error branch below.
        try {
            dataResult = gson.fromJson(resultData, ResponseResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataResult != null) {
            // For example, a reply with code 200 hands its data to onSuccess, while 202 or an
            // unlisted code such as 404 hands the server's own message to onError.
            switch (dataResult.getCode()) {
                case 200://请求成功
                    callback.onSuccess(dataResult.getData());
                    break;
                case 202://请求失败
                    callback.onError(dataResult.getMessage());
                    break;
                case 210://数据已经到最底层
                    callback.onError(appContext.getResources().getString(com.calvetec.hohempro.baselib.R.string.not_more_data));
                    break;
                case 500://系统异常
                    callback.onError(appContext.getResources().getString(com.calvetec.hohempro.baselib.R.string.system_error));
                    break;
                case 1003://token 失效
                    // Token expiry: one refresh at a time. A request that meets the expired token
                    // while the refresh is under way leaves the login alone; the refresh's own 1003
                    // (or a missing user id or token) clears it.
                    boolean isRetry = AppUtil.getBooleanPref(appContext, "GET_NEW_TOKEN", false);
                    // The refresh request is sent with a dispatcher of kind 12, so this is true
                    // only when the reply being handled is the refresh's own answer.
                    boolean isRefresh = callback instanceof CameraActionDispatcher && ((CameraActionDispatcher) callback).kind == 12;
                    final String userId = AppUtil.getStringPref(appContext, "USER_ID", "");
                    final String refreshToken = AppUtil.getStringPref(appContext, "USER_TOKEN", "");
                    // Traced cases: if the flag is false and a user id and token are stored, the
                    // else-if branch starts a refresh. If the flag is true and this is an ordinary
                    // request, neither branch runs. If the flag is true and this is the refresh's
                    // reply, the user is logged out.
                    if ((isRetry && isRefresh) || userId.length() == 0 || refreshToken.length() == 0) {
                        AppUtil.setBooleanPref(appContext, "GET_NEW_TOKEN", false);
                        // Clearing the stored token means later buildHeaders calls omit the
                        // X-Session-Token header.
                        AppUtil.setStringPref(appContext, "USER_TOKEN", "");
                        AppUtil.setStringPref(appContext, "PHONE_NUMBER", "");
                        EventBus.getDefault().post(new StartLoginEvent());
                    } else if (!isRetry) {
                        // The flag is set before the refresh is sent, so any other 1003 reply that
                        // arrives meanwhile sees it and does not start a second refresh.
                        AppUtil.setBooleanPref(appContext, "GET_NEW_TOKEN", true);
                        HttpParams params = new HttpParams();
                        params.addStringParam("token", refreshToken);
                        params.addStringParam("userId", userId);
                        //通过post 发送数据
                        getInstance().request(RequestMethod.POST, LegacyApi.REFRESH_TOKEN_URL, params, new CameraActionDispatcher(apiClient, 12));
                    }
                    // The request is answered, so its screen's busy flag clears.
                    callback.onError(dataResult.getMessage());
                    break;
                default://请求失败：
                    callback.onError(dataResult.getMessage());
                    break;
            }
        } else {
            // A reply that cannot be parsed reaches the caller as an empty error message, and this
            // branch skips the call when the callback is null.
            if (callback != null) {
                callback.onError("");
            }
        }
    }


    /**
     * 异步 请求处理
     *
     * @param method   : Post / Get....
     * @param url      :  api details
     * @param params   : data
     * @param callback : callback
     */
    public final void request(RequestMethod method, String url, Object params, ResultCallback callback) {
        PushAwakeHelper.Companion.getInstance();
        boolean isNetworkAvailable = false;
        try {
            // "connectivity" is the system service name that Context.CONNECTIVITY_SERVICE holds.
            ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no default network, and all four
                // checks must pass before the request counts as online.
                isNetworkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected()
                        && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED
                        && activeNetworkInfo.isAvailable();
            }
        } catch (Exception e) {
            // An exception here leaves isNetworkAvailable false, so the request is handled as
            // offline.
            DebugLog.getInstance();
            e.toString();
        }
        // When offline, the dialog is shown and the callback gets an error.
        if (!isNetworkAvailable) {
            showNetworkDialog(appContext);
            callback.onError(appContext.getResources().getString(com.calvetec.hohempro.baselib.R.string.The_network_not_connected_network_tip));
            return;
        }
        // params must match the method: HttpParams for POST and GET, JSONObject for POST_JSON, and
        // byte[] for PUT and uploads. Any other type fails at the cast with ClassCastException.
        switch (method) {
            case POST:

                HttpParams postParams = (HttpParams) params;
                postParams.toString();
                HttpPostRequest postRequest = new HttpPostRequest(url);
                postRequest.tag = this;
                postRequest.setHeaders(buildHeaders(appContext));//构建 HttpHeaders
                postRequest.setParams(postParams);
                postRequest.enqueue(new ResponseCallback(this, appContext, callback, 0));
                break;
            //通过post 发送 JSON 数据
            case POST_JSON:
                JSONObject postJsonObject = (JSONObject) params;
                HttpHeaders postJsonHeaders = buildHeaders(appContext);
                // The JSON body adds a Content-Type header on top of the common headers.
                postJsonHeaders.addHeader("Content-Type", "application/json");
                HttpPostRequest postJsonRequest = new HttpPostRequest(url);
                postJsonRequest.tag = this;
                postJsonRequest.setHeaders(postJsonHeaders);
                postJsonRequest.setJson(postJsonObject);
                postJsonRequest.enqueue(new ResponseCallback(this, appContext, callback, 1));
                break;
            case GET://获取 数据
                HttpParams getParams = (HttpParams) params;
                getParams.toString();
                HttpGetRequest getRequest = new HttpGetRequest(url);
                getRequest.tag = this;
                getRequest.setHeaders(buildHeaders(appContext));//构建 HttpHeaders
                getRequest.setParams(getParams);
                getRequest.enqueue(new ResponseCallback(this, appContext, callback, 2));
                break;
            case PUT:
            case UPLOAD_SINGLE_FILE:
                byte[] data = (byte[]) params;
                // PUT and upload requests use bare headers instead of buildHeaders, so they send
                // no user-agent or session token, only the user id (empty if none is stored).
                // Their reply goes to ToastResponseCallback, which does not read the body.
                final HttpHeaders putHeaders = new HttpHeaders();
                putHeaders.addHeader("x-oss-meta-author", AppUtil.getStringPrefOrEmpty(appContext, "USER_ID"));
                HttpPutRequest putRequest = new HttpPutRequest(url);
                putRequest.tag = this;
                putRequest.setHeaders(putHeaders);
                putRequest.setData(data);
                putRequest.enqueue(new ToastResponseCallback(callback));//仅仅一个执行提示
                break;
            // Any other method sends nothing and never calls the callback.
            default:
                break;
        }
    }

    /**
     * 网络未连接提示框
     */
    public CommonDialog networkDialog = null;

    public final void showNetworkDialog(Context context) {
        try {
            String title = context.getResources().getString(com.calvetec.hohempro.baselib.R.string.tips);
            String msg = context.getResources().getString(com.calvetec.hohempro.baselib.R.string.The_network_not_connected_network_tip);
            String leftBtn = context.getResources().getString(com.calvetec.hohempro.baselib.R.string.cancel);
            String rightBtn = context.getResources().getString(com.calvetec.hohempro.baselib.R.string.ok);
            // One dialog is kept and reused across calls. It is built on appContext, while the
            // listener gets the context that was passed in.
            if (networkDialog == null) {
                networkDialog = new CommonDialog(appContext,
                        title, msg,
                        leftBtn, rightBtn, new NetworkDialogListener(context));
            }
            // This check stops repeated offline requests from showing the dialog more than once at
            // a time.
            if (!networkDialog.isShowing()) {
                networkDialog.show();
            }

        } catch (Exception ignored) {
            // If any step fails, the dialog is dropped, so the next call builds a new one.
            networkDialog = null;
        }
    }

    /**
     * 构建 HttpHeaders
     */
    public static HttpHeaders buildHeaders(Context context) {
        // The v0 prefix depends on whether the app name matches a fixed name, compared without
        // regard to case.
        String oem_token = getAppName(context).equalsIgnoreCase("Sample Gimbal") ? "ja" : "a";
        HttpHeaders headers = new HttpHeaders();
        PushAwakeHelper mPushAwakeHelper = PushAwakeHelper.Companion.getInstance();
        context.getApplicationContext();
        String languageCode = PushAwakeHelper.Companion.getLanguageCode();
        String versionCode = AudioDisplayUtils.getInstance().getVersionName(context);
        headers.addHeader("language-args", languageCode);

        String appName = getAppName(context);
        // An empty resource string falls back to a fixed default name.
        if (appName.length() <= 0) {
            appName = "Sample Gimbal";
        }
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String version = AudioDisplayUtils.getInstance().getVersionName(appContext);
        String ostype = Build.VERSION.RELEASE;

        // The format is name/version(brand model;android release). For example, version
        // "1.2.0-beta" on Android 13 gives "Name/1.2.0(Brand Model;android 13)".
        headers.addHeader("user-agent", StringUtils.builderOf(appName, "/").append(version.replace("-beta", "")).append("(").append(brand)
                .append(" ").append(model).append(";").append("android").append(" ").append(ostype).append(")").toString());

        // The prefix is joined to the version name without "-beta", so version "1.2.0-beta" with
        // prefix "a" becomes "a1.2.0".
        headers.addHeader("v0", oem_token + versionCode.replace("-beta", ""));
        final String token = AppUtil.getStringPrefOrEmpty(context, "USER_TOKEN");
        // When no token is stored, the header is left out, so requests go without a session.
        if (token.length() != 0) {
            headers.addHeader("X-Session-Token", token);
        }
        headers.toString();
        return headers;
    }

    public static String getAppName(Context context) {
        String appName;
        // The package name is always read from appContext, whatever context is passed. Only the
        // second package name uses app_pro_name; every other package, matched or not, uses
        // app_name.
        String pkName = appContext.getApplicationInfo().packageName;
        if ("com.example.samplegimbal".equals(pkName)) {
            appName = context.getResources().getString(com.calvetec.hohempro.baselib.R.string.app_name);
        } else if ("com.example.gimbalstudio".equals(pkName)) {
            appName = context.getResources().getString(com.calvetec.hohempro.baselib.R.string.app_pro_name);
        } else {
            appName = context.getResources().getString(com.calvetec.hohempro.baselib.R.string.app_name);
        }
        return appName;
    }

}
