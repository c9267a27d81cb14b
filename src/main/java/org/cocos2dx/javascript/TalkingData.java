/*
 * Static wrappers over the TalkingData game analytics SDK. GooglePlay calls onChargeRequest before
 * opening a purchase and onChargeSucess after consuming it, both with the same order id so the two
 * reports pair up. onTalkingEvent takes a JSON string from scripts.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkingData {
    // 设置账号 (玩家在登录后执行)
    public static void setAccount(String account) {
        TDGAAccount.setAccount(account);
    }

    // 统计事件数量
    public static void onTalkingEvent(String info) {
        Log.e("onTalkingEvent",info);
        try {
            // For {"id":"level_up","desc":"5"} this sends event level_up with {desc=5}; missing
            // keys become empty strings, and invalid JSON sends nothing.
            JSONObject object = new JSONObject(info);
            String id = object.optString("id");
            String desc = object.optString("desc");
            Map map = new HashMap();
            map.put("desc", desc);
            TalkingDataGA.onEvent(id, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 虚拟币支付 (在 IAP 中 onChargeRequest 方法必须在发起购买流程, 即调用支付宝、微信或 AppStore SDK 前调用；onChargeSuccess 方法必须在客户端接到支付平台的支付成功回调后调用)
     *
     * @param orderId             用户本次交易的唯一标识
     * @param iapId               游戏道具 ID
     * @param currencyAmount      所用货币金额
     * @param currencyType        货币代码(请参阅ISO 4217标准)
     * @param virtualCurrencyAmount 虚拟币数额
     * @param paymentType         支付方式
     */
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, String paymentType) {
        TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);

    }

    // 交易成功
    public static void onChargeSucess(String orderId) {
        // Takes the order id given to onChargeRequest and marks that request as paid.
        TDGAVirtualCurrency.onChargeSuccess(orderId);

    }
}
