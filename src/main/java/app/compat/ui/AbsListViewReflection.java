/*
 * Looks up three hidden methods once, when the class is initialised: positionSelector on
 * AbsListView, and setSelectedPositionInt and setNextSelectedPositionInt on AdapterView. Each is
 * made accessible so callers can invoke it. reflectionAvailable reports whether all three were
 * found.
 */
package app.compat.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Method;

/**
 * Reflective access to hidden list selector positioning methods.
 */
public abstract class AbsListViewReflection {

	public static final Method positionSelectorMethod;
	public static final Method setSelectedPositionIntMethod;
	public static final Method setNextSelectedPositionIntMethod;
	public static final boolean reflectionAvailable;

	static {
		boolean reflectionWorks = false;
		Method setSelectedMethod = null;
		Method setNextSelectedPositionInt = null;
		Method positionSelector = null;
		try {
			positionSelector = AbsListView.class.getDeclaredMethod("positionSelector", int.class, View.class, boolean.class, float.class, float.class);
			positionSelector.setAccessible(true);
			setSelectedMethod = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
			setSelectedMethod.setAccessible(true);
			setNextSelectedPositionInt = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
			setNextSelectedPositionInt.setAccessible(true);
			// Reached only when every lookup succeeded; a NoSuchMethodException skips the
			// remaining lookups, so the field for the failed method and any after it stay null.
			reflectionWorks = true;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		// The locals are copied here so that each static final field is assigned exactly once, on
		// both the success and the failure path.
		reflectionAvailable = reflectionWorks;
		positionSelectorMethod = positionSelector;
		setNextSelectedPositionIntMethod = setNextSelectedPositionInt;
		setSelectedPositionIntMethod = setSelectedMethod;
	}

}
