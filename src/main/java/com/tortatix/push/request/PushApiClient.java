/*
 * Wraps the push server requests made through ApiRequest and turns their results into calls on
 * PushSession listeners. Failed certificate, update, receipt and callback requests are handed to
 * RetryManager under a fixed worker name. The worker's onRetry sends the same request again with
 * the same arguments, and onTerminate reports the failure code and removes the worker; a later
 * success also removes it. Successful register, update, receipt and callback requests mark the
 * context as synced in SyncStore.
 */
package com.tortatix.push.request;

import android.content.Context;

import com.tortatix.push.PushSession;
import com.tortatix.push.api.ApiRequest;
import com.tortatix.push.api.OnExecuteListener;
import com.tortatix.push.api.RequestCallback;
import com.tortatix.push.api.RetryManager;
import com.tortatix.push.bean.CertificateInfo;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.util.DebugLog;
import com.tortatix.push.util.SyncStore;

import java.util.HashMap;
import java.util.Map;

public final class PushApiClient {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static PushApiClient instance = new PushApiClient();

    private PushApiClient() {
    }

    public static PushApiClient getInstance() {
        return instance;
    }

    public void registerPush(final Context context, final PushSession.StatusListener listener) {
        new ApiRequest(context).register(new RequestCallback<String>() {
            @Override
            public void onSuccess(StandardBaseResult<String> result) {
                // 记录注册状态
                int code = result.getCode();
                // The sync mark is set on any server response, even when the code is not 1 and the
                // listener gets onStatusError.
                SyncStore.getInstance().markSynced(context);
                if (listener != null) {
                    if (code == 1) {
                        listener.onStatusChanged();
                    } else {
                        listener.onStatusError(code);
                    }
                }
            }

            @Override
            public void onFailure(StandardBaseResult<String> result) {
                // A failed register is reported once and no retry worker is added, unlike the
                // other requests.
                if (listener != null) {
                    listener.onStatusError(result.getCode());
                }
            }
        });
    }


    public void pullCertificate(final Context context, final int type, final PushSession.ResultListener listener) {
        ApiRequest.from(context).pullCertificate(type, new RequestCallback<CertificateInfo>() {
            @Override
            public void onSuccess(StandardBaseResult<CertificateInfo> result) {
                int code = result.getCode();
                if (listener != null) {
                    // Only code 1 counts as success; the getXmAppId and getXmAppKey values of the
                    // result are then passed to the listener.
                    if (code == 1) {
                        String appId = result.getResult().getXmAppId();
                        String appKey = result.getResult().getXmAppKey();
                        listener.onSuccess(appId, appKey);
                    } else {
                        listener.onFailure(code);
                    }
                }
                // The worker is removed on every server response, so a retry that reaches the
                // server ends the retry cycle whatever its code.
                RetryManager.getInstance().removeWorker("gotoPullCertificate");
            }

            @Override
            public void onFailure(final StandardBaseResult<CertificateInfo> result) {
                // An abort code ends the attempt at once with that code; any other failure
                // schedules a retry under gotoPullCertificate. For example, code 500 is retried,
                // while code 300 is reported straight away.
                if (isAbortCode(result.getCode())) {
                    if (listener != null) {
                        listener.onFailure(result.getCode());
                    }
                    RetryManager.getInstance().removeWorker("gotoPullCertificate");
                } else {
                    RetryManager.getInstance().addWorker("gotoPullCertificate", new OnExecuteListener() {
                        @Override
                        public void onRetry(String action, int retryCount) {
                            DebugLog.debug(action + " retry count ...  " + retryCount + " callback = " + listener);
                            // Each retry calls pullCertificate again, so its outcome comes back
                            // through this same callback and can add or remove the worker again.
                            pullCertificate(context, type, listener);
                        }

                        @Override
                        public void onTerminate(String action) {
                            DebugLog.debug(action + " retry terminate ...  ");
                            if (listener != null) {
                                // result is the response of the failure that added this worker,
                                // captured as final.
                                listener.onFailure(result.getCode());
                            }
                            RetryManager.getInstance().removeWorker("gotoPullCertificate");
                        }
                    });
                }
            }
        });
    }

    public void reportAppState(Context context) {
        if (context == null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        // State is always sent as the string "1" together with the package name, and no listener
        // is attached.
        paramsMap.put("state", String.valueOf(1));
        paramsMap.put("pkg_name", context.getPackageName());
        sendUpdate(context, paramsMap, null);
    }

    private void sendUpdate(final Context context, final Map<String, String> paramsMap, final PushSession.RefreshListener listener) {
        ApiRequest.from(context).update(paramsMap, new RequestCallback<String>() {
            @Override
            public void onSuccess(StandardBaseResult<String> result) {
                SyncStore.getInstance().markSynced(context);
                if (listener != null)
                    listener.onRefresh();
                RetryManager.getInstance().removeWorker("gotoUpdate");
            }

            @Override
            public void onFailure(final StandardBaseResult<String> result) {
                // Unlike pullCertificate, an update is retried after every failure; there is no
                // abort-code check.
                RetryManager.getInstance().addWorker("gotoUpdate", new OnExecuteListener() {
                    @Override
                    public void onRetry(String action, int retryCount) {
                        DebugLog.debug(action + " retry count ...  " + retryCount + " callback = " + listener);
                        sendUpdate(context, paramsMap, listener);
                    }

                    @Override
                    public void onTerminate(String action) {
                        DebugLog.debug(action + " retry onTerminate ...  ");
                        if (listener != null) {
                            // A null result is reported as code 0 instead of being dereferenced.
                            listener.onRefreshFailure(result != null ? result.getCode() : 0);
                        }
                        RetryManager.getInstance().removeWorker("gotoUpdate");
                    }
                });
            }
        });

    }

    public void sendReceipt(final Context context, final Map<String, String> params, final PushSession.StopListener listener) {
        ApiRequest.from(context).receipt(params, new RequestCallback<String>() {
            @Override
            public void onSuccess(StandardBaseResult<String> result) {
                SyncStore.getInstance().markSynced(context);
                if (listener != null) {
                    listener.onStop();
                }
                RetryManager.getInstance().removeWorker("gotoReceipt");
            }

            @Override
            public void onFailure(StandardBaseResult<String> result) {
                // The code is read before the retry is scheduled, so onTerminate reports the code
                // of the failure that created the worker.
                final int code = result.getCode();
                RetryManager.getInstance().addWorker("gotoReceipt", new OnExecuteListener() {
                    @Override
                    public void onRetry(String action, int retryCount) {
                        DebugLog.info(action + " retry count ... " + retryCount);
                        sendReceipt(context, params, listener);
                    }

                    @Override
                    public void onTerminate(String action) {
                        DebugLog.info(action + " retry onTerminate ... ");
                        if (listener != null) {
                            listener.onStopFailure(code);
                        }
                        // The worker is removed by the action name that RetryManager passes in,
                        // rather than by the literal given to addWorker.
                        RetryManager.getInstance().removeWorker(action);
                    }
                });
            }
        });
    }

    public void sendCallback(final Context context, final Map<String, String> params, final PushSession.StartListener listener) {
        ApiRequest.from(context).callback(params, new RequestCallback<String>() {
            @Override
            public void onSuccess(StandardBaseResult<String> result) {
                SyncStore.getInstance().markSynced(context);
                if (listener != null) {
                    listener.onStart();
                }
                RetryManager.getInstance().removeWorker("gotoCallback");
            }

            @Override
            public void onFailure(StandardBaseResult<String> result) {
                final int code = result.getCode();
                // Follows the same retry pattern as sendReceipt under the gotoCallback worker
                // name, with onStartFailure reporting the code of the first failure.
                RetryManager.getInstance().addWorker("gotoCallback", new OnExecuteListener() {
                    @Override
                    public void onRetry(String action, int retryCount) {
                        DebugLog.info(action + " retry count ... " + retryCount);
                        sendCallback(context, params, listener);
                    }

                    @Override
                    public void onTerminate(String action) {
                        DebugLog.info(action + " retry onTerminate ... ");
                        if (listener != null) {
                            listener.onStartFailure(code);
                        }
                        RetryManager.getInstance().removeWorker(action);
                    }
                });
            }
        });
    }

    /**
     * Codes 100, 200, 201, 300 and 1023 are treated as final, and pullCertificate reports them
     * without retrying. For example, isAbortCode(201) is true and isAbortCode(500) is false.
     */
    public static boolean isAbortCode(int code) {
        DebugLog.info("isAbortCode = " + code);
        return code == 100
                || code == 300
                || code == 1023
                || code == 200
                || code == 201;
    }

}
