// Stand-in for AndroidX PreferenceGroup: a preference holding others.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import prefs.PrefManager;

public class PreferenceGroup extends Preference {
    public final ArrayList<Preference> children = new ArrayList<>();

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToHierarchy(PrefManager manager) {
        super.onAttachedToHierarchy(manager);
        for (Preference child : children) {
            child.onAttachedToHierarchy(manager);
        }
    }

    // the rows go with the screen
    public void onDetached() {
        // Only direct children; AndroidX calls each child's onDetached, reaching nested groups.
        for (Preference child : children) {
            child.row = null;
        }
    }

    // through nested groups
    public Preference findPreference(String key) {
        // Null key: NullPointerException here, IllegalArgumentException in AndroidX.
        if (key.equals(this.key)) {
            return this;
        }
        for (Preference child : children) {
            Preference found = child instanceof PreferenceGroup ? ((PreferenceGroup) child).findPreference(key)
                    : key.equals(child.key) ? child : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
