/*
 * Requests a user's real-name verification status, using the token, uid, session id and open id
 * held by a MiVerifyActivity plus the app id from MiCommplatform. The reply is parsed into a
 * MessageVerifyId. Its code, verified flag and verify info decide whether MiAntiSDK receives a
 * UserInfo and is started for the activity's package. Only a verified user or a reply code of 407
 * leads to that start.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyIdRequestTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public VerifyIdRequestTask(MiVerifyActivity miVerifyActivity) {
        this.activity = miVerifyActivity;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).a) {
            return;
        }
        MessageVerifyId messageVerifyId = null;
        int code;
        boolean verified = false;
        MessageRequestNewVerifyId messageRequestNewVerifyId = new MessageRequestNewVerifyId(this.activity, MiVerifyActivity.getToken(this.activity), MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.getUid(this.activity), MiVerifyActivity.getSessionId(this.activity), MiVerifyActivity.getOpenId(this.activity));
        String response = messageRequestNewVerifyId.request();
        String verifyInfo = "";
        if (!TextUtils.isEmpty(response)) {
            try {
                messageVerifyId = new MessageVerifyId(new JSONObject(response));
                code = messageVerifyId.getCode();
                verified = messageVerifyId.isVerified();
                verifyInfo = messageVerifyId.getVerifyInfo();
                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 189), String.valueOf(code));
            } catch (JSONException e) {
                e.printStackTrace();
                code = -2;
            }
        } else {
            code = -1;
        }
        // Any path that built no MessageVerifyId ends with code -3, whether from an empty reply
        // (first -1) or a JSON error (first -2). verified is still false there, and -3 is not 407,
        // so run returns at the check below.
        code = messageVerifyId == null ? -3 : code;
        UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUid(this.activity)), String.valueOf(MiVerifyActivity.getOpenId(this.activity)), MiVerifyActivity.getSessionId(this.activity));
        userInfo.setVerifyInfo(verifyInfo);
        // Example: a reply with verified true reports 2027 and starts the anti SDK as verified. A
        // reply with code 407 and verified false starts it as unverified. A reply with code 200
        // and verified false returns without starting it.
        if (verified) {
            ReporterUtils.getInstance().report(2027);
            userInfo.setVerified(true);
        } else if (code != 407) {
            return;
        } else {
            userInfo.setVerified(false);
        }
        MiAntiSDK.setUserInfo(userInfo);
        MiAntiSDK.start(this.activity.getPackageName());
    }
}
