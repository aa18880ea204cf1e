package prompter.mobi;

import b.b.c.l;

/**
 * The script editor. MainActivity and the list's row menu open it; its screen comes with the
 * editor's own issue.
 */
public class ScriptActivity extends l {
}
