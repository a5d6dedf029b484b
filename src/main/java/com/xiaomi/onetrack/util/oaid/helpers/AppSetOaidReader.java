/*
 * Reads the OAID by binding one fixed service component and passing this app's package name as an
 * extra. It relies on VendorOaidReader.query for the binding, the timeout and the clean-up.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.oaid.aidl.IMsaService;

/**
 * Reads the OAID from the device-id service that phone makers share (the supplementary id set),
 * where the phone has it. Without it, it answers nothing.
 */
public class AppSetOaidReader {

    public String getOaid(Context context) {
        Intent intent = new Intent("com.bun.msa.action.bindto.service")
                .setComponent(new ComponentName("com.mdid.msa", "com.mdid.msa.service.MsaIdService"))
                .putExtra("com.bun.msa.param.pkgname", context.getPackageName());
        return VendorOaidReader.query(context, intent, binder -> {
            IMsaService service = IMsaService.Stub.asInterface(binder);
            // If the service reports no support, the result is "". A null id is turned into "" by
            // query, and any remote exception is caught there too.
            return service.isSupported() ? service.getOaid() : "";
        });
    }
}
