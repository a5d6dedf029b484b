/*
 * fillMap copies the result's values into a map the caller supplies; getMessage gives its text.
 */
package app.callback;

import java.util.HashMap;

/**
 * The result that a social agent hands back: its values go into a map for the game.
 */
public interface ResultData {
    void fillMap(HashMap<String, String> map);

    String getMessage();
}
