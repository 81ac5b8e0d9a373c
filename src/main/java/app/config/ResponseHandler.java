/*
 * Turns the outcome of an ApiClient request into updates on one target object, with the integer
 * mode choosing the target's type and which of its fields are touched. A ResponseHandler is passed
 * to ApiClient.getInstance().request as its ResultCallback, and the requester or presenter that
 * built it is stored as target. In most modes onSuccess first clears the target's loading or
 * inFlight flag, turns the reply into JSON, pulls out one field or the "lists" array, and hands
 * the typed value to a callback or writes it into the host screen. In most modes onError clears
 * the same flag and forwards the message. Modes 13 and 12 form a two-step avatar change: mode 13
 * starts the file upload with a mode 12 handler, and mode 12 then promotes pendingAvatarUrl.
 */
package app.config;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.RequestPresenter;

import app.ui.list.LabelAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.internal.measurement.SharedHelpers;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velronor.net.bean.LoginEntity;
import com.velronor.pro.activity.HomeProActivity;
import com.calvetec.hohempro.activity.ActivatiSteadyXActivity;
import com.calvetec.hohempro.activity.ForgetPwdActivity;
import com.calvetec.hohempro.activity.RegisterActivity;
import com.calvetec.hohempro.activity.ReleaseActivity;
import com.calvetec.hohempro.activity.UserInfoActivity;
import com.calvetec.hohempro.activity.bind.BindNewDeviceActivity;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.utils.FileUtils;
import com.google.gson.JsonParser;
import com.calvetec.hohempro.entity.LabelEntity;
import com.calvetec.hohempro.entity.UploadFileEntity;
import com.calvetec.hohempro.entity.UserInfoEntity;
import com.calvetec.hohempro.entity.v2.CourseOperationInfo;
import com.calvetec.hohempro.fragment.ProductListFragment;
import com.calvetec.hohempro.http.bean.RequestMethod;
import com.calvetec.hohempro.baselib.view.RoundImageView;
import app.device.DeviceEventRouter;
import app.device.DialogUtils;
import app.nav.GlideUtils;
import app.nav.ToastHelper;
import holder.ErrorCallbackHolder;
import logging.LogHelper;
import app.http.ApiClient;
import network.ErrorListener;
import app.http.ResultCallback;
import app.util.AppUtil;
import app.reflect.type.GenericTypeToken;
import app.work.SwitchTask;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// Routes a request result to the holder selected by mode.
public final class ResponseHandler implements ResultCallback {
    /**
     * Final, so onSuccess and onError always cast target to the same type for a given handler.
     */
    public final int mode;
    /**
     * The object each branch casts and updates; its required type depends on mode, as the
     * constructor lists.
     */
    public final Object target;

    /**
     * Target must match the type the chosen mode casts it to: mode 3 expects a
     * ProductListRequester, mode 4 a ProductTypeRequester, mode 12 a RequestPresenter whose host is a
     * UserInfoActivity. A mismatch throws ClassCastException on the first callback. Any mode
     * outside 0 to 16 takes the default branch, which expects a RequestPresenter whose host is a MessageCallback.
     */
    public ResponseHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onSuccess(Object data) {
        // Arrow cases do not fall through, so exactly one branch runs for each result.
        switch (mode) {
            // Unlike most modes, any exception while parsing is caught here and reaches the
            // callback's onError as its toString text.
            case 0 -> {
                ListCallbackHolder adapter = (ListCallbackHolder) target;
                try {
                    Gson gson = new Gson();
                    // Gson serialises the already decoded data again so it can be walked as a JSON
                    // tree. The reply must be an object holding a "lists" array; a missing key
                    // makes getAsJsonArray fail on null.
                    String raw = gson.toJson(data);
                    LogHelper.getInstance();
                    // For example, data serialising to {"lists":[{..},{..}]} yields the text
                    // "[{..},{..}]", which is then decoded into a two-element List.
                    String payloadJson = JsonParser.parseString(raw)
                            .getAsJsonObject()
                            .get("lists")
                            .getAsJsonArray()
                            .toString();
                    // The element type comes from BindDeviceDataList.getType and is wrapped in a
                    // GenericTypeToken before Gson.fromJson decodes the array with it.
                    Type payloadType = new BindDeviceDataList().getType();
                    GenericTypeToken payloadToken = new GenericTypeToken<>(payloadType);
                    List results = (List) (payloadJson != null ? gson.fromJson(
                            new StringReader(payloadJson),
                            payloadToken.getType()
                    ) : null);
                    adapter.callback.onListLoaded(results);
                } catch (Exception ex) {
                    adapter.callback.onError(ex.toString());
                }
            }
            // Clears loading before parsing, so the wrapper can request again even if a malformed
            // reply makes the parse below throw out of onSuccess.
            case 1 -> {
                ListCallbackWrapper wrapper = (ListCallbackWrapper) target;
                wrapper.loading = false;
                Gson gson = new Gson();
                String payloadJson = JsonParser.parseString(gson.toJson(data))
                        .getAsJsonObject()
                        .get("lists")
                        .getAsJsonArray()
                        .toString();
                Type payloadType = new CountryEntityList().getType();
                GenericTypeToken payloadToken = new GenericTypeToken<>(payloadType);
                List results = (List) (payloadJson != null ? gson.fromJson(
                        new StringReader(payloadJson),
                        payloadToken.getType()
                ) : null);
                wrapper.callback.onItemsLoaded(results);
            }
            // Mode 2 decodes labels and appends them to the host's selectedTypes and to its
            // category adapter.
            case 2 -> {
                ResultHolder holder = (ResultHolder) target;
                holder.loading = false;
                Gson gson = new Gson();
                String returnContent = gson.toJson(data);
                JsonArray responseInfo = JsonParser.parseString(returnContent)
                        .getAsJsonObject()
                        .get("lists")
                        .getAsJsonArray();
                LogHelper.getInstance();
                responseInfo.toString();
                String payloadJson = responseInfo.toString();
                Type payloadType = new LabelEntityList().getType();
                GenericTypeToken payloadToken = new GenericTypeToken<>(payloadType);
                List results = (List) (payloadJson != null ? gson.fromJson(
                        new StringReader(payloadJson),
                        payloadToken.getType()
                ) : null);
                // holder.callback must be a ReleaseActivity; any other type throws
                // ClassCastException after the list has been decoded.
                ReleaseActivity host = (ReleaseActivity) holder.callback;
                for (int i = 0; i < results.size(); i++) {
                    LogHelper.getInstance();
                    ((LabelEntity) results.get(i)).toString();
                }
                // Appends rather than replaces, so two replies of 3 labels each leave 6 entries in
                // selectedTypes.
                host.selectedTypes.addAll(results);
                LabelAdapter categoryAdapter = host.categoryAdapter;
                ArrayList items = categoryAdapter.items;
                // Both adapter types take the same path: items gain the results and the adapter is
                // refreshed.
                switch (categoryAdapter.type) {
                    case 0 -> {
                        items.addAll(results);
                        categoryAdapter.notifyDataSetChanged();
                    }
                    default -> {
                        items.addAll(results);
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
                host.categoryAdapter.notifyDataSetChanged();
            }
            // Pairs with ProductListRequester.request. Clearing loading first re-opens its guard
            // before the callback sees the products.
            case 3 -> {
                ProductListRequester requester = (ProductListRequester) target;
                requester.loading = false;
                Gson gson = new Gson();
                String payloadJson = JsonParser.parseString(gson.toJson(data))
                        .getAsJsonObject()
                        .get("lists")
                        .getAsJsonArray()
                        .toString();
                Type payloadType = new ProductInfoListToken().getType();
                GenericTypeToken payloadToken = new GenericTypeToken<>(payloadType);
                List results = (List) (payloadJson != null ? gson.fromJson(
                        new StringReader(payloadJson),
                        payloadToken.getType()
                ) : null);
                requester.callback.showProducts(results);
            }
            // Pairs with ProductTypeRequester.request, in the same order as mode 3.
            case 4 -> {
                ProductTypeRequester requester = (ProductTypeRequester) target;
                requester.loading = false;
                Gson gson = new Gson();
                String payloadJson = JsonParser.parseString(gson.toJson(data))
                        .getAsJsonObject()
                        .get("lists")
                        .getAsJsonArray()
                        .toString();
                Type payloadType = new ProductTypeListToken().getType();
                GenericTypeToken payloadToken = new GenericTypeToken<>(payloadType);
                List results = (List) (payloadJson != null ? gson.fromJson(
                        new StringReader(payloadJson),
                        payloadToken.getType()
                ) : null);
                requester.callback.showTypes(results);
            }
            // Only clears inFlight and logs; the reply body is not read.
            case 5 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight = false;
                Log.i("activateResult_TAG",
                        " 激活设备上报成功...");
            }
            // Mode 6 turns the reply into a CourseOperationInfo. postDelayed with 0 ms on the
            // fragment's RecyclerView queues the SwitchTask on the UI thread, so the task runs
            // after this callback returns. router.target must be a ProductListFragment.
            case 6 -> {
                ConfigHolder holder = (ConfigHolder) target;
                String botReply = FileUtils.toJson(data);
                CourseOperationInfo operationInfo = (CourseOperationInfo) FileUtils.parseCourseInfo(botReply);
                DeviceEventRouter router = holder.config;
                ((ProductListFragment) router.target).recyclerView.postDelayed(new SwitchTask(16, router, operationInfo), 0L);
                LogHelper.getInstance();
                Log.d("CoureseInfoPresenter", operationInfo.toString());
            }
            // Mode 7 stores the chosen country and the phone number in preferences, shows a toast,
            // and closes the forgot-password screen.
            case 7 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                FileUtils.toJson(data);
                ForgetPwdActivity host = (ForgetPwdActivity) holder.host;
                // 保存手机号和国家代码到缓存
                if (host.selectedCountry != null) {
                    AppUtil.setIntPref(
                        host.currentActivity,
                        host.selectedCountry.getPhoneCode(),
                        "country_code"
                    );
                    AppUtil.setIntPref(
                        host.currentActivity,
                        host.selectedCountry.getId(),
                        "country_id"
                    );
                    AppUtil.setStringPref(
                        host.currentActivity,
                        "country_name",
                        host.selectedCountry.getName()
                    );
                }
                // Saved whether or not a country was picked. trim drops surrounding spaces, so "
                // 5551234 " is stored as "5551234".
                String phone = host.phoneInput.getText().toString().trim();
                AppUtil.setStringPref(host.currentActivity, "PHONE_NUMBER", phone);
                String message = host.currentActivity.getResources().getString(2131952548);
                ToastHelper.getInstance().showToast(host.currentActivity, message);
                host.finish();
            }
            // Mode 8 reads webMenu.kfweb from the reply and passes its tpLink number and webUrl to
            // the holder's callback. Any missing key or wrong type lands in the catch below.
            case 8 -> {
                String jsonString = FileUtils.toJson(data);
                try {
                    ErrorCallbackHolder holder = (ErrorCallbackHolder) target;
                    if (holder.loading) {
                        Object host = holder.host;
                    }
                    JsonObject jsonBean = JsonParser.parseString(jsonString).getAsJsonObject();
                    // These casts throw ClassCastException if webMenu or kfweb is not an object. A
                    // missing key gives null, and the next get then throws NullPointerException;
                    // both are caught below.
                    JsonObject webMenu = (JsonObject) jsonBean.get("webMenu");
                    JsonObject cs = (JsonObject) webMenu.get("kfweb");
                    cs.get("title").getAsString();
                    String webUrl = cs.get("webUrl").getAsString();
                    // getAsInt throws if tpLink is text such as "abc"; that is caught below too.
                    int number = cs.get("tpLink").getAsInt();
                    // With no callback set, the parsed values are dropped.
                    if (holder.callback != null) {
                        holder.callback.onError(number, webUrl);
                    }
                } catch (Exception ex) {
                    // Calls this handler's own onError. In mode 8 that sends the fixed text to the
                    // same callback, if it is set.
                    onError("resolve json failed.");
                }
            }
            // Mode 9 decodes a LoginEntity and saves the phone, country and login data. It then
            // opens either the activation screen or the home screen, depending on a stored flag.
            case 9 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                String jsonString = new Gson().toJson(data);
                // Round-trips data through JSON to build a LoginEntity. Fields missing from the
                // reply keep Gson's defaults, such as null or 0.
                LoginEntity entity = (LoginEntity) new Gson().fromJson(jsonString, LoginEntity.class);
                RegisterActivity host = (RegisterActivity) holder.host;
                String phoneValue = host.phoneEdit.getText().toString().trim();
                AppUtil.setStringPref(host.currentActivity, "PHONE_NUMBER", phoneValue);
                // 保存手机号和国家代码到缓存
                if (host.selectedCountry != null) {
                    AppUtil.setIntPref(
                        host.currentActivity,
                        host.selectedCountry.getPhoneCode(),
                        "country_code"
                    );
                    AppUtil.setIntPref(
                        host.currentActivity,
                        host.selectedCountry.getId(),
                        "country_id"
                    );
                    AppUtil.setStringPref(
                        host.currentActivity,
                        "country_name",
                        host.selectedCountry.getName()
                    );
                }
                // 保存登录信息到数据源
                DialogUtils.saveLoginInfo(host.currentActivity, entity);
                // When the key was never stored, the default false sends the user to
                // HomeProActivity.
                boolean isGoActiviton = AppUtil.getBooleanPref(
                    host.currentActivity,
                    "IS_GO_ACTIVITON_PAGE",
                    false
                );
                LogHelper.getInstance();
                // Both branches reuse host.intent, change only its target class, then finish the
                // registration screen.
                if (isGoActiviton) {
                    // 跳转到激活页面
                    host.intent.setClass(host.currentActivity, ActivatiSteadyXActivity.class);
                    SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), host.intent, 67108864, host.currentActivity, host.intent);
                    host.finish();
                } else {
                    // 跳其他页面
                    host.intent.setClass(host.currentActivity, HomeProActivity.class);
                    SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), host.intent, 67108864, host.currentActivity, host.intent);
                    host.finish();
                }
            }
            // Mode 10 stores the reply's mailId as host.smsId, shows a toast and starts the
            // countdown timer. A reply without mailId makes getString throw JSONException, which
            // goes to the host's onError instead.
            case 10 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                String jsonString = FileUtils.toJson(data);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String mailId = jsonObject.getString("mailId");
                    ForgetPwdActivity host = (ForgetPwdActivity) ((RequestPresenter) target).host;
                    LogHelper.getInstance();
                    host.smsId = mailId;
                    ToastHelper.getInstance().showToast(host.currentActivity, host.currentActivity.getResources().getString(2131952543));
                    // Started only after the id is stored, so a parse failure leaves the timer
                    // idle.
                    host.countDownTimer.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((ForgetPwdActivity) holder.host).onError(e.toString());
                }
            }
            // Mode 11 passes the reply's resetToken to ForgetPwdActivity.resetPassword. Without
            // that key, the host's onError gets the JSONException text.
            case 11 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                String jsonString = FileUtils.toJson(data);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String resetToken = jsonObject.getString("resetToken");
                    ((ForgetPwdActivity) ((RequestPresenter) target).host).resetPassword(resetToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((ForgetPwdActivity) holder.host).onError(e.toString());
                }
            }
            // The handler built in mode 13 uses this mode. Once the upload succeeds, the URL that
            // mode 13 saved as pendingAvatarUrl becomes avatarUrl.
            case 12 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                UserInfoActivity host = (UserInfoActivity) holder.host;
                LogHelper.getInstance();
                ToastHelper.getInstance().showToastRes(2131952686, host.currentActivity);
                // Copied only on success, so a failed upload leaves avatarUrl unchanged.
                host.avatarUrl = host.pendingAvatarUrl;
            }
            // Mode 13 receives upload slots. It previews the picked file, reads it into memory,
            // and uploads it to the first slot's uploadUrl with a mode 12 handler.
            case 13 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                String jsonString = new Gson().toJson(data);
                // Round-trips data through JSON to build an UploadFileEntity. The loop below calls
                // size() on its list, so a reply without a list fails there.
                UploadFileEntity entity = (UploadFileEntity) new Gson().fromJson(jsonString, UploadFileEntity.class);
                LogHelper.getInstance();
                UserInfoActivity host = (UserInfoActivity) holder.host;
                for (int i = 0; i < entity.getList().size(); i++) {
                    ((UploadFileEntity.ListBean) entity.getList().get(i)).toString();
                }
                // show the picked image right away
                GlideUtils.getInstance();
                BaseLibActivity activity = host.currentActivity;
                String imagePath = host.tempFileName;
                RoundImageView avatarView = host.avatarImage;
                // The preview is skipped when the activity or view is gone, and a Glide failure is
                // only printed, so the upload still goes ahead.
                if (activity != null && avatarView != null) {
                    try {
                        ((RequestBuilder) Glide.with((Context) activity).load(imagePath).fitCenter()).into(avatarView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // read the picked image into memory
                // If the file cannot be read, the error goes to host.onError and no upload is
                // started.
                byte[] buffer = null;
                // Reads in 1024-byte chunks until read returns -1. A 2500-byte file takes reads of
                // 1024, 1024 and 452 bytes before the end is reached.
                try {
                    FileInputStream input = new FileInputStream(host.tempFileName);
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    byte[] chunk = new byte[1024];
                    while (true) {
                        int read = input.read(chunk);
                        if (-1 == read) {
                            break;
                        }
                        output.write(chunk, 0, read);
                    }
                    output.close();
                    input.close();
                    buffer = output.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                    host.onError(e.getMessage());
                    return;
                }
                try {
                    // start to upload avatar file
                    RequestPresenter pending = host.pendingTask;
                    // get(0) throws on an empty slot list. That is caught below and reaches
                    // host.onError, and no upload starts.
                    String uploadUrl = ((UploadFileEntity.ListBean) entity.getList().get(0)).getUploadUrl();
                    // The pending presenter's inFlight flag keeps a second upload from starting
                    // while one runs; the mode 12 handler clears it when that upload ends.
                    if (!pending.inFlight) {
                        pending.inFlight = true;
                        ApiClient.getInstance().request(RequestMethod.UPLOAD_SINGLE_FILE, uploadUrl, buffer, new ResponseHandler(pending, 12));
                    }
                    // Mode 12 copies this value into avatarUrl when its upload succeeds.
                    host.pendingAvatarUrl = ((UploadFileEntity.ListBean) entity.getList().get(0)).getFileUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                    host.onError(e.getMessage());
                }
            }
            // Mode 14 sets isNeedReBind, shows the loading layout in place of the content layout,
            // and changes the next button's text.
            case 14 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                BindNewDeviceActivity host = (BindNewDeviceActivity) holder.host;
                host.isNeedReBind = true;
                host.loadingLayout.setVisibility(View.VISIBLE);
                host.contentLayout.setVisibility(View.GONE);
                host.nextButton.setText(2131951840);
            }
            // Mode 15 needs an id key in the reply before it shows a toast and closes the screen.
            // Without one, getString throws, the host's onError gets the text, and the screen
            // stays open.
            case 15 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                String jsonString = FileUtils.toJson(data);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    jsonObject.getString("id");
                    UserInfoActivity host = (UserInfoActivity) ((RequestPresenter) target).host;
                    ToastHelper.getInstance().showToastRes(2131952531, host.currentActivity);
                    host.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((UserInfoActivity) holder.host).onError(e.toString());
                }
            }
            // Mode 16 decodes the whole reply as a UserInfoEntity and hands it to the host, which
            // must implement UserInfoCallback.
            case 16 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                String jsonString = FileUtils.toJson(data);
                UserInfoEntity entity = (UserInfoEntity) new Gson().fromJson(jsonString, UserInfoEntity.class);
                ((UserInfoCallback) holder.host).onUserInfo(entity);
            }
            // Any other mode expects an smsId key and passes it to the host's
            // MessageCallback.onMessage. JSON failures go to that host's onError.
            default -> {
                String returnContent = FileUtils.toJson(data);
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                try {
                    JSONObject jsonObject = new JSONObject(returnContent);
                    String smsId = jsonObject.getString("smsId");
                    ((MessageCallback) ((RequestPresenter) target).host).onMessage(smsId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((MessageCallback) holder.host).onError(e.toString());
                }
            }
        }
    }

    /**
     * Failure path for the same modes. It uses the same casts as onSuccess, so one target serves
     * both outcomes. In most modes it clears the busy flag that onSuccess would have cleared and
     * forwards the message.
     */
    @Override
    public final void onError(String message) {
        switch (mode) {
            case 0 -> {
                ListCallbackHolder adapter = (ListCallbackHolder) target;
                adapter.callback.onError(message);
            }
            case 1 -> {
                ListCallbackWrapper wrapper = (ListCallbackWrapper) target;
                wrapper.loading = false;
                wrapper.callback.onError(message);
            }
            // Mode 2 only clears the flag; nothing is passed on to the host.
            case 2 -> {
                ResultHolder holder = (ResultHolder) target;
                holder.loading = false;
            }
            case 3 -> {
                ProductListRequester requester = (ProductListRequester) target;
                requester.loading = false;
                requester.callback.onError(message);
            }
            case 4 -> {
                ProductTypeRequester requester = (ProductTypeRequester) target;
                requester.loading = false;
                requester.callback.onError(message);
            }
            // The host must implement ScreenCallbacks here, although the mode 5 success branch
            // never touches the host.
            case 5 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight = false;
                ((com.google.android.material.internal.ScreenCallbacks) holder.host).handleError(message);
            }
            // The error goes to the DeviceEventRouter's own onError, not to the fragment.
            case 6 -> {
                ConfigHolder holder = (ConfigHolder) target;
                holder.config.onError(message);
            }
            case 7 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                ((ForgetPwdActivity) holder.host).onError(message);
            }
            // The callback receives the same fixed text whatever the message is. A parse failure
            // in the mode 8 success branch produces that same text.
            case 8 -> {
                ErrorCallbackHolder holder = (ErrorCallbackHolder) target;
                boolean loading = holder.loading;
                ErrorCallback listener = holder.callback;
                if (listener != null) {
                    listener.onError("resolve json failed.");
                }
            }
            case 9 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                ((RegisterActivity) holder.host).onError(message);
            }
            case 10 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                ((ForgetPwdActivity) holder.host).onError(message);
            }
            case 11 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                ((ForgetPwdActivity) holder.host).onError(message);
            }
            case 12 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                ((UserInfoActivity) holder.host).onError(message);
            }
            case 13 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                ((UserInfoActivity) holder.host).onError(message);
            }
            case 14 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                // A refused bind shows the back end's reason.
                ToastHelper.getInstance().showToast((BindNewDeviceActivity) holder.host, message);
            }
            case 15 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                ((UserInfoActivity) holder.host).onError(message);
            }
            case 16 -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                ((UserInfoCallback) holder.host).onError(message);
            }
            // Uses the same host type as the default success branch, so one MessageCallback host
            // sees both outcomes.
            default -> {
                RequestPresenter holder = (RequestPresenter) target;
                holder.inFlight =  false;
                ((MessageCallback) holder.host).onError(message);
            }
        }
    }
}
