/*
 * Plain holder set once by its constructor; other code reads and may reassign its three public
 * fields directly.
 */
package app.editor.model;

/**
 * One remote-key action: key is both the preference key of its key code and the name of the
 * integer resource with the default code.
 */
public class KeyShortcut {
    public String key;
    public String title;
    public String summary;

    public KeyShortcut(String key, String title, String summary) {
        this.key = key;
        this.title = title;
        this.summary = summary;
    }
}
