package b.s;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.InflateException;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Stand-in for the androidx PreferenceInflater (compiled name b.s.i): c(xml, root) turns a
 * preference XML into Preference objects. Tags: PreferenceScreen, PreferenceCategory,
 * SwitchPreferenceCompat, ListPreference, Preference, and
 * a child intent. Attributes are read by name in the android: or app: namespace; @string, @array,
 * @bool and @integer references are resolved through the resources.
 */
public class i {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public final Context context;
    public final j manager;

    public i(Context context, j manager) {
        this.context = context;
        this.manager = manager;
    }

    /**
     * Inflates the XML. With no root, returns the preference of the top tag; with a root, the top
     * tag's children go into the root, which is returned.
     */
    public Preference c(XmlPullParser xml, PreferenceGroup root) {
        try {
            int type;
            while ((type = xml.next()) != XmlPullParser.START_TAG
                    && type != XmlPullParser.END_DOCUMENT) {
                // skip to the first tag
            }
            if (type != XmlPullParser.START_TAG) {
                throw new InflateException(xml.getPositionDescription() + ": no start tag found");
            }
            Preference result = root != null ? root : create(xml);
            inflateChildren(xml, result);
            return result;
        } catch (XmlPullParserException | IOException ex) {
            InflateException ie = new InflateException(ex.getMessage());
            ie.initCause(ex);
            throw ie;
        }
    }

    private void inflateChildren(XmlPullParser xml, Preference parent)
            throws XmlPullParserException, IOException {
        int depth = xml.getDepth();
        int type;
        while (((type = xml.next()) != XmlPullParser.END_TAG || xml.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            if ("intent".equals(xml.getName())) {
                parent.intent = readIntent(xml);
                skip(xml);
            } else {
                if (!(parent instanceof PreferenceGroup)) {
                    throw new InflateException(xml.getPositionDescription()
                            + ": <" + xml.getName() + "> inside a preference that is no group");
                }
                Preference child = create(xml);
                ((PreferenceGroup) parent).addPreference(child);
                inflateChildren(xml, child);
            }
        }
    }

    private static void skip(XmlPullParser xml) throws XmlPullParserException, IOException {
        int depth = xml.getDepth();
        int type;
        while (((type = xml.next()) != XmlPullParser.END_TAG || xml.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            // skip the tag's content (e.g. <extra> of an intent)
        }
    }

    private Preference create(XmlPullParser xml) {
        String tag = xml.getName();
        Preference p;
        switch (tag) {
            case "PreferenceScreen":
                p = new PreferenceScreen(context);
                break;
            case "PreferenceCategory":
                p = new PreferenceCategory(context);
                break;
            case "SwitchPreferenceCompat":
                p = new SwitchPreferenceCompat(context);
                break;
            case "ListPreference": {
                ListPreference list = new ListPreference(context);
                list.entries = array(xml, "entries");
                list.entryValues = array(xml, "entryValues");
                p = list;
                break;
            }
            case "Preference":
                p = new Preference(context);
                break;
            default:
                throw new InflateException(xml.getPositionDescription()
                        + ": unknown preference tag <" + xml.getName() + ">");
        }
        CharSequence key = text(xml, "key");
        p.key = key != null ? key.toString() : null;
        p.h_3 = text(xml, "title");
        p.summary = text(xml, "summary");
        p.defaultValue = valueText(xml, "defaultValue");
        return p;
    }

    private Intent readIntent(XmlPullParser xml) {
        Intent intent = new Intent();
        CharSequence action = text(xml, "action");
        if (action != null) {
            intent.setAction(action.toString());
        }
        CharSequence pkg = text(xml, "targetPackage");
        CharSequence cls = text(xml, "targetClass");
        if (pkg != null && cls != null) {
            intent.setClassName(pkg.toString(), cls.toString());
        }
        CharSequence data = text(xml, "data");
        if (data != null) {
            intent.setData(Uri.parse(data.toString()));
        }
        return intent;
    }

    /** Index of the attribute with this name in the android: or app: namespace, or -1. */
    private static int index(XmlPullParser xml, String name) {
        for (int n = 0; n < xml.getAttributeCount(); n++) {
            if (name.equals(xml.getAttributeName(n))) {
                String ns = xml.getAttributeNamespace(n);
                if (ns == null || ns.isEmpty() || ANDROID_NS.equals(ns) || APP_NS.equals(ns)) {
                    return n;
                }
            }
        }
        return -1;
    }

    private static int resourceId(XmlPullParser xml, int index) {
        AttributeSet attrs = Xml.asAttributeSet(xml);
        return attrs.getAttributeResourceValue(index, 0);
    }

    /** A text attribute; a @string reference is resolved. */
    private CharSequence text(XmlPullParser xml, String name) {
        int n = index(xml, name);
        if (n < 0) {
            return null;
        }
        int id = resourceId(xml, n);
        if (id != 0) {
            return context.getResources().getText(id);
        }
        return xml.getAttributeValue(n);
    }

    /** A value attribute as text; a @bool, @integer or @string reference is resolved. */
    private String valueText(XmlPullParser xml, String name) {
        int n = index(xml, name);
        if (n < 0) {
            return null;
        }
        int id = resourceId(xml, n);
        if (id != 0) {
            TypedValue tv = new TypedValue();
            context.getResources().getValue(id, tv, true);
            CharSequence s = tv.coerceToString();
            return s != null ? s.toString() : null;
        }
        return xml.getAttributeValue(n);
    }

    /** An @array reference attribute, resolved to its items. */
    private CharSequence[] array(XmlPullParser xml, String name) {
        int n = index(xml, name);
        if (n < 0) {
            return null;
        }
        int id = resourceId(xml, n);
        if (id == 0) {
            return null;
        }
        try {
            return context.getResources().getTextArray(id);
        } catch (Resources.NotFoundException ex) {
            return null;
        }
    }
}
