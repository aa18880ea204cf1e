package app.editor.model;

import java.io.Serializable;

/**
 * Serializable, so a script can be stored in an Intent or Bundle.
 */
public class Script implements Serializable {
    public long id;
    public String name;
    /**
     * Seconds since the epoch. The list multiplies these by 1000 for display.
     */
    public long createdAt;
    public long updatedAt;
    public String description;
    public String location;
    public String notes;
    /**
     * Set by ScriptActivity on the script it returns: "new" for a new row, otherwise the list entry
     * is updated in place.
     */
    public String state;

    public Script(long id, String name,String location,
                  long createdAt, long updatedAt, String description) {
        // notes starts as an empty string rather than null.
        this.notes = "";
        this.id = id;
        this.name = name;
        this.location = location;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.description = description;
    }
}
