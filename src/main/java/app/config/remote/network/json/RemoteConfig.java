/*
 * Reads the agreement settings from app resources: an integer mode and three string arrays of
 * URLs, indexed by company. Each open method picks the URL for a company and hands it to
 * AdViewHelper to display, doing nothing when the entry is empty.
 */
package app.config.remote.network.json;

import android.app.Activity;
import android.text.TextUtils;

import com.zf.jmpd.mi.R;

import ad.core.splash.ActivityProvider;
import app.remote.config.AdViewHelper;

/**
 * The agreement's settings (res/values/privacy.xml): whether and how a player may refuse it, and
 * the pages of the user agreement, the privacy policy and the third-party list of each company.
 */
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return instance;
    }

    /** The refusal mode of the agreement screen; -1 when it is not set. */
    public int getAgreementStatus() {
        // getInteger throws Resources.NotFoundException if the resource is absent. The tracker's
        // context must already be set when this is called.
        return ActivityProvider.getInstance().getContext().getResources().getInteger(R.integer.agreement_status);
    }

    public void openAgreement(Activity activity, int companyIndex) {
        open(activity, R.array.agreement_urls, companyIndex);
    }

    public void openPrivacy(Activity activity, int companyIndex) {
        open(activity, R.array.privacy_urls, companyIndex);
    }

    public void openThirdParty(Activity activity, int companyIndex) {
        open(activity, R.array.third_party_urls, companyIndex);
    }

    private void open(Activity activity, int urls, int companyIndex) {
        // The urls resource id picks the array and companyIndex picks the entry. A null or empty
        // URL, as TextUtils.isEmpty sees it, opens no page.
        String url = AdViewHelper.itemOf(activity, urls, companyIndex);
        if (!TextUtils.isEmpty(url)) {
            AdViewHelper.getInstance().openUrl(activity, url);
        }
    }
}
