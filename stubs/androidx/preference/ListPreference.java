package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the androidx ListPreference: a choice among entries, stored as the matching entry
 * value (a string) under its key. A tap opens a single-choice dialog; the row shows the current
 * entry (or the summary when nothing is chosen).
 */
public class ListPreference extends Preference {
    public CharSequence[] entries;
    public CharSequence[] entryValues;
    public String value;

    public ListPreference(Context context) {
        super(context);
    }

    @Override
    protected void onAttached() {
        if (hasStoredValue()) {
            value = getSharedPreferences().getString(key, value);
        } else if (defaultValue != null) {
            value = defaultValue;
            persistString(value);
        }
    }

    public void setValue(String newValue) {
        value = newValue;
        persistString(newValue);
        refresh();
    }

    public int findIndexOfValue(String v) {
        if (v != null && entryValues != null) {
            for (int n = 0; n < entryValues.length; n++) {
                if (TextUtils.equals(entryValues[n], v)) {
                    return n;
                }
            }
        }
        return -1;
    }

    @Override
    public CharSequence getSummaryText() {
        int index = findIndexOfValue(value);
        if (index >= 0 && entries != null && index < entries.length) {
            return entries[index];
        }
        return summary;
    }

    @Override
    public void refresh() {
        if (hasStoredValue()) {
            value = getSharedPreferences().getString(key, value);
        }
        super.refresh();
    }

    @Override
    public void onClick() {
        if (entries == null || entryValues == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(h_3)
                .setSingleChoiceItems(entries, findIndexOfValue(value), (dialog, which) -> {
                    if (which >= 0 && which < entryValues.length) {
                        setValue(entryValues[which].toString());
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
