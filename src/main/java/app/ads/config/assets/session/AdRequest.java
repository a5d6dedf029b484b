/*
 * Reports a display cutout by asking the package manager whether a system feature named by a
 * string constant is present; bar insets come from the inherited DisplayInsetsProvider behavior.
 */
package app.ads.config.assets.session;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import core.params.checks.ParamChecks;

public final class AdRequest extends DisplayInsetsProvider {

    @Override
    public boolean hasCutout(Context context) {
        ParamChecks.checkParam(context, HexDecryptUtils.decrypt(new byte[]{}, 47));
        return context.getPackageManager().hasSystemFeature(Base64DecryptUtils.decrypt(new byte[]{}, 169));
    }
}
