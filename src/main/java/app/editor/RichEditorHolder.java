/*
 * Keeps the given RichEditor for use as a RichEditor.OnTextChangeListener; the ScriptActivity
 * argument is discarded.
 */
package app.editor;

import jp.wasabeef.richeditor.RichEditor;

import prompter.mobi.ScriptActivity;

public class RichEditorHolder implements RichEditor.OnTextChangeListener {
    public final RichEditor editor;

    public RichEditorHolder(ScriptActivity activity, RichEditor editor) {
        this.editor = editor;
    }
}
