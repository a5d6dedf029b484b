/*
 * Shows the given text briefly as an Android Toast in the supplied context.
 */
package app.cache.file.notify.UnitConverter;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil{
    //显示toast
    public static void showToast(Context context, String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }
}
