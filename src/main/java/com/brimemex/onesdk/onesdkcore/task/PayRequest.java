/*
 * Creates a server order from the game's order parameters and reports the result to an
 * IOneSDKChannelPay callback. The request uses the session uid and token that LoginRequest stored,
 * and the server's order id is kept in the core order info for later steps. A spinner with the
 * CORE_ORDER text is shown while the request runs.
 */
package com.brimemex.onesdk.onesdkcore.task;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.bean.RequestOrder;
import com.brimemex.onesdk.onesdkcore.bean.ResponseOrder;
import com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelPay;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;

public final class PayRequest extends BaseRequest<ResponseOrder> {
    private BaseOrderParams orderParams;
    private IOneSDKChannelPay channelPay;

    public PayRequest(Activity activity, BaseOrderParams orderParams, IOneSDKChannelPay channelPay) {

        super(activity, DownloadParams.getPayUrl(), ResponseOrder.class, OneSDKLocalConfig.getInstance().CORE_ORDER);
        this.orderParams = orderParams;
        this.channelPay = channelPay;
    }

    @Override
    protected void onError(VolleyError volleyError) {
        // The toast and the failure callback, with code -20 and the error message, are posted to
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeToastOneSDK(activity, OneSDKLocalConfig.getInstance().CORE_PAY_ERROR);
                channelPay.onOneSDKPayOrderFailed(-20, volleyError.getMessage());
            }
        });
    }

    @Override
    protected void onSuccess(ResponseOrder object) {

        if (object.getCode() == 0) {
            String orderId = object.getOrderId();
            // The order id is stored in the core before the callback, so code run from the
            // callback can read it.
            OneSDKCore.getInstance().getOrderInfo().setOrderId(orderId);
            channelPay.onOneSDKPayOrderSucceed(object.getExtraOne() == null ? null : new Gson().toJson(object.getExtraOne()), orderId);
        } else {
            // A failing response code clears any earlier order id, so a stale id is not reused.
            OneSDKCore.getInstance().getOrderInfo().setOrderId("");
            channelPay.onOneSDKPayOrderFailed(object.getCode(), object.getMsg());
        }
    }

    @Override
    protected void onNetworkError(String errorStr) {
        // -1000 marks the no-network case, as in LoginRequest.
        channelPay.onOneSDKPayOrderFailed(-1000, errorStr);
    }

    @Override
    public RequestCommon buildRequest() {
        RequestOrder requestOrder = new RequestOrder();
        // Values are read at send time, so they are empty until a login has succeeded.
        requestOrder.setUid(OneSDKCore.getInstance().getSession().getUserId());
        requestOrder.setAmount(orderParams.getPrice());
        requestOrder.setServerId(orderParams.getServerId());
        requestOrder.setAppOrder(orderParams.getOrderNum());
        requestOrder.setExtraGame(orderParams.getExtraGame());
        requestOrder.setExtraJson(orderParams.getExtraParams());
        requestOrder.setProductName(orderParams.getProductName());
        requestOrder.setProductId(orderParams.getProductId());
        requestOrder.setToken(OneSDKCore.getInstance().getSession().getToken());
        requestOrder.setVersion(OneSDKCore.getInstance().getPayVersion());
        return requestOrder;
    }
}
