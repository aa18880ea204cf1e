package androidx.preference;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import b.s.j;

/**
 * Stand-in for the androidx PreferenceGroup: a preference holding others. Attaching it attaches
 * its children, O(key) finds a preference by key at any depth, z() detaches it from the screen.
 */
public class PreferenceGroup extends Preference {
    public final List<Preference> children = new ArrayList<>();

    public PreferenceGroup(Context context) {
        super(context);
    }

    public void addPreference(Preference preference) {
        children.add(preference);
        preference.parent = this;
        if (manager != null) {
            preference.v(manager);
        }
    }

    @Override
    public void v(j manager) {
        super.v(manager);
        for (Preference child : children) {
            child.v(manager);
        }
    }

    /** Finds the preference with the given key in this group, recursively. */
    public Preference O(CharSequence key) {
        if (key == null) {
            return null;
        }
        if (TextUtils.equals(this.key, key)) {
            return this;
        }
        for (Preference child : children) {
            if (TextUtils.equals(child.key, key)) {
                return child;
            }
            if (child instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) child).O(key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Detaches the group (and its children) from the screen that showed it. */
    public void z() {
        detach();
    }

    @Override
    public void detach() {
        super.detach();
        for (Preference child : children) {
            child.detach();
        }
    }
}
