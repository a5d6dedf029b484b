/*
 * Resolves entry names to asset folders through one shared object.
 */
package app.view.text.widget.tools;

/**
 * Names the asset folder that holds a set of configuration entries.
 */
public class TextProvider {
    private static final TextProvider bridge = new TextProvider();

    public static TextProvider sharedBridge() {
        return bridge;
    }

    public String getAssetPath(String name) {
        // Returns the name unchanged, so entries named "ads" live in the folder "ads".
        return name;
    }
}
