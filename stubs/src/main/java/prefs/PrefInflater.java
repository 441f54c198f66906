// Stand-in for AndroidX PreferenceInflater: builds Preference objects from a settings XML, tag name = class in androidx.preference.
package prefs;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.InflateException;

import java.util.ArrayList;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import org.xmlpull.v1.XmlPullParser;

public class PrefInflater {
    public final Context context;

    // the screen is attached to the manager afterwards (PreferenceScreen.onAttachedToHierarchy)
    public PrefInflater(Context context, PrefManager manager) {
        this.context = context;
    }

    public Preference inflate(XmlResourceParser parser) {
        try {
            Preference root = null;
            ArrayList<Preference> open = new ArrayList<>();
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    // Every tag gets the androidx.preference. prefix, so a fully qualified custom
                    // class fails here; AndroidX creates a tag containing a dot by its full name.
                    Preference preference = (Preference) Class.forName("androidx.preference." + parser.getName())
                            .getConstructor(Context.class, AttributeSet.class).newInstance(context, parser);
                    if (root == null) {
                        root = preference;
                    } else {
                        ((PreferenceGroup) open.get(open.size() - 1)).children.add(preference);
                    }
                    open.add(preference);
                } else if (type == XmlPullParser.END_TAG) {
                    open.remove(open.size() - 1);
                }
            }
            return root;
        } catch (Exception e) {
            throw new InflateException(e);
        }
    }
}
