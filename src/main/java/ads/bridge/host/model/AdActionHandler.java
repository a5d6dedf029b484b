package ads.bridge.host.model;

import android.app.Activity;
import android.view.View;

public interface AdActionHandler {
    void handleClick(View view, String value);

    Activity getActivity();
}
