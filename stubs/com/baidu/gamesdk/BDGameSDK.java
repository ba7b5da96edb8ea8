// Stand-in for the Baidu game SDK: no server, no floating window and no billing. It answers
// init 0, signs in with a fresh uid and token, and answers every payment unpaid (-31). Only a
// test sets another answer in the public fields, or fires a kept listener.
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
    public static int initResult = 0;
    public static int loginResult = 0;
    public static int payResult = -31;
    public static PayOrderInfo lastOrder;
    public static IResponse<Void> changeAccountListener;
    public static IResponse<Void> sessionInvalidListener;
    private static String loginUid;
    private static String loginAccessToken;

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        response.onResponse(initResult, "", null);
    }

    public static void login(IResponse<Void> response) {
        logout();
        if (loginResult == 0) {
            loginUid = UUID.randomUUID().toString();
            loginAccessToken = UUID.randomUUID().toString();
        }
        response.onResponse(loginResult, "", null);
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void logout() {
        loginUid = null;
        loginAccessToken = null;
    }

    public static void destroy() {
        logout();
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
        lastOrder = order;
        response.onResponse(payResult, "", order);
    }
}
