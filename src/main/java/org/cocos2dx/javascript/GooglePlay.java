/*
 * Runs a Google Play in-app purchase requested from JavaScript, through IabHelper. Billing setup
 * starts in the constructor and sets isGooglePlaySetup when it succeeds. onClick parses the
 * request into SKU, amount and order, then queries the inventory on the UI thread. An item already
 * owned is consumed at once; otherwise the charge is reported to TalkingData and the purchase flow
 * opens, and its result comes back only when the host activity forwards onActivityResult here. A
 * consumed purchase reaches scripts as a pay_sucess event. All these callbacks share the request
 * fields, so one purchase should finish before the next onClick.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.google.android.trivialdrive.util.IabHelper;
import com.google.android.trivialdrive.util.IabResult;
import com.google.android.trivialdrive.util.Inventory;
import com.google.android.trivialdrive.util.Purchase;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlay {

    public final String TAG = getClass().getSimpleName();
    private static GooglePlay Instance;

    private AppActivity sContext = null;
    /**
     * Request code for the purchase flow; handleActivityResult matches incoming results against
     * it.
     */
    private static final int REQUEST_CODE = 144;    //使用内购
    private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    private String SKU = "";    //商品名称
    /**
     * Like SKU and mDeveloperPayload, overwritten by each onClick and read by the asynchronous
     * callbacks that follow it.
     */
    private double mCurrencyAmount = 0.0;
    private String mDeveloperPayload = "201803131027009010";


    IabHelper helper;

    /**
     * Set only by a successful setup callback; until then onClick turns every purchase away.
     */
    private boolean isGooglePlaySetup = false;

    /**
     * Reached only through getInstance, which creates it on first use, so billing setup starts
     * once.
     */
    private GooglePlay() {
        helper = new IabHelper(AppActivity.sContext, base64EncodedPublicKey);
        //打开日志
        helper.enableDebugLogging(true);
        //初始化是否成功
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // On failure the flag stays false, so every later onClick only shows a toast.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.e(TAG, "Problem setting up In-app Billing: " + result);
                    return;
                }
                isGooglePlaySetup = true;

                // Have we been disposed of in the meantime? If so, quit.
                if (helper == null) return;
            }
        });
    }

    public static GooglePlay getInstance() {
        if (Instance == null) {
            Instance = new GooglePlay();
        }
        return Instance;
    }

    public void onClick(String json) {
        try {
            // Expects e.g. {"productID":"gem_100","currencyAmount":"0.99","order":"A1"}; invalid
            // JSON is logged and returns before any purchase starts.
            JSONObject jsonObj = new JSONObject(json);
            Log.e("jsonObj",jsonObj.toString());
            SKU = jsonObj.optString("productID");
            // The amount only feeds the TalkingData charge report, not the purchase itself.
            mCurrencyAmount = Double.parseDouble(jsonObj.optString("currencyAmount"));
            mDeveloperPayload = jsonObj.optString("order");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Log.e("SKU",SKU);
        if(!isGooglePlaySetup){
            showToast("谷歌服务连接失败,或未安装谷歌服务,请稍后重试");
            return;
        }
        AppActivity.sContext.runOnUiThread(new Runnable(){
            public void run(){
                checkUnconsume();
            }
        });

    }

    //查询某个商品的购买状态（消耗？）请确定一定已经初始化成功了！
    public void checkUnconsume() {
        Log.e("checkUnconsume:","start...........");
        try {
            // IabHelper runs one async operation at a time; if another is in progress the
            // exception below is only logged and scripts get no event.
            helper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                    // A failed query counts as "not owned", so the user goes on to the purchase
                    // screen anyway.
                    if (!result.isSuccess() || !inv.hasPurchase(SKU)) {
                        // 查询失败或未持有该商品，发起购买
                        TalkingData.onChargeRequest(mDeveloperPayload, SKU, mCurrencyAmount, "USD", 0, "GooglePlay");
                        buyProduct();
                    } else {
                        // An owned copy of the SKU is consumed first, which also emits pay_sucess,
                        // so scripts get the item without a new charge.
                        consumeProduct(inv.getPurchase(SKU), false, "消费成功", "消费失败");
                    }

                }
            });
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    //发起支付，确定已经初始化成功
    private void buyProduct() {
        try {
            // Opens the Google Play purchase screen; the listener runs only after the activity
            // result reaches onActivityResult.
            helper.launchPurchaseFlow(AppActivity.sContext,
                    SKU, REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                            if (result.isFailure()) {
                                Log.e(TAG, "Error purchasing: " + result);
                                showToast("pay fail");
                                return;
                            }
                            Log.d(TAG, "Purchase successful.");
                            // A purchase for a SKU other than the current request is left
                            // unconsumed.
                            if (purchase.getSku().equals(SKU)) {
                                Log.d(TAG, "Purchase is gas. Starting gas consumption.");
                                consumeProduct(purchase, false, "pay sucess", "pay fail");
                            }
                        }
                    }, mDeveloperPayload);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            showToast("pay fail");
        }
    }

    //消耗商品，第一个参数为购买后的成功Purchase对象，决定是否需要输出签名，后面是消耗成功和消耗失败的提示
    private void consumeProduct(Purchase purchase, final boolean sendSignature, final String successTip, final String failTip) {
        try {
            // Consuming lets the same consumable SKU be bought again.
            helper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    // Have we been disposed of in the meantime? If so, quit.
                    if (helper == null) return;
                    if (result.isSuccess()) {
                        Log.e(TAG, "Problem setting up In-app Billing: " + result);
                        // With sendSignature the script gets an object like {"signature":"..."}
                        // and no TalkingData report or toast follows.
                        if (sendSignature) {
                            JSONObject data = null;
                            try {
                                data = new JSONObject();
                                data.put("signature", purchase.getSignature());
                                evalString("pay_sucess", data);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            // For payload A1, SKU gem_100 and token t9 the script receives the
                            // single string "A1，gem_100，t9", joined with full-width commas; quote
                            // turns it into a JavaScript string literal.
                            evalString("pay_sucess", JSONObject.quote(purchase.getDeveloperPayload() + "，" + purchase.getSku() + "，" + purchase.getToken()));
                            // Closes the charge opened by onChargeRequest, using the order id from
                            // the latest onClick.
                            TalkingData.onChargeSucess(mDeveloperPayload);
                            showToast(successTip);
                        }
                    } else {
                        showToast(failTip);
                    }
                }
            });
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            Toast.makeText(AppActivity.sContext, failTip, Toast.LENGTH_SHORT).show();
        }
    }

    private void evalString(String key, JSONObject dict) {
        // JSON object text is also JavaScript object syntax, so the script receives an object.
        final String jsCode = "cc.game.emit(\"" + key + "\", " + dict.toString() + ");";
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    private void evalString(String key, String data) {
        // Inserted as-is, so data must already be a JavaScript expression, such as a quoted
        // string.
        final String jsCode = "cc.game.emit(\"" + key + "\", " + data + ");";
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    // 支付回调
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // After onDestroy there is no helper, so results are dropped.
        if (helper == null)
            return;

        // Hands the purchase result to the listener given in buyProduct when requestCode matches
        // REQUEST_CODE.
        helper.handleActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        if (helper != null) {
            try {
                helper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        // Set to null even when dispose threw, so callbacks and onActivityResult stop using it.
        helper = null;
    }

    public void showToast(CharSequence text) {
        Toast.makeText(FacebookSdk.getApplicationContext(),
                text,
                Toast.LENGTH_SHORT).show();
    }
}
