/*
 * Searches depth-first: a view is tested before its children, and children in index order, so the
 * first match in layout order wins. For a view that is not a ViewGroup the loop ends at once.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The ad tests' view search: the first TextView under a view that shows the text. */
public final class ViewSearch {

    public static TextView find(View view, String text) {
        // contentEquals compares with the CharSequence directly, so spanned text with the same
        // characters matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
