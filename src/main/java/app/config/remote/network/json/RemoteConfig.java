package app.config.remote.network.json;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** The remote config of the agreement screens: where the user agreement and the privacy policy are. */
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    public String agreementUrl = "";
    public String privacyUrl = "";

    public static RemoteConfig getInstance() {
        return instance;
    }

    public void openAgreement(Context context, int companyIndex) {
        open(context, agreementUrl);
    }

    public void openPrivacy(Context context, int companyIndex) {
        open(context, privacyUrl);
    }

    private static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
