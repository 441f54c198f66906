/*
 * Carries one server reply to the UI thread and applies it there. Kind 8 marks a vessel on the map
 * and moves the map to it. Every other kind writes a date, or "-", into the settings screen.
 */
package app.compat.ui;

import java.util.Calendar;

import androidx.preference.Preference;

import app.map.FormatUtils;
import app.map.SettingsFragment;
import app.map.VesselOverlay;
import app.render.CompatHelper;
import net.lanrarel.Vessel;
import net.lanrarel.VesselMessageHandler;

/**
 * Hands a server reply to the UI thread. Kind 8 selects and centres the vessel the server found
 * (reply to message 24); kind 9 shows the account's expiry date on the settings screen (reply to
 * message 3).
 */
public final class MessageRunnable implements Runnable
{

	public final int kind;
	public final Object payload;

	/**
	 * The handler argument is not kept. Only kind and payload decide what run does.
	 */
	public MessageRunnable(VesselMessageHandler handler, int kind, Object payload)
	{
		this.kind = kind;
		this.payload = payload;
	}

	@Override
	public final void run()
	{
		switch (kind) {

		case 8:
			Vessel vessel = (Vessel) payload;
			if (VesselOverlay.instance != null)
				VesselOverlay.instance.selectShip(vessel);
			// The map is centred even when no overlay exists to mark the selection.
			CompatHelper.getAppInstance().getMapView().getController().setCenter(vessel.position);
			return;

		// Every kind other than 8 lands here. Nothing changes unless the settings screen exists
		// and has the expiry preference, and a null payload shows "-" in place of a date.
		default:
			SettingsFragment settings = SettingsFragment.instance;
			Preference expiry = settings != null ? settings.findPreference("pref_key_expirationDate") : null;
			if (expiry != null)
				expiry.setSummary(payload != null ? FormatUtils.DATE_FORMAT.format(((Calendar) payload).getTime()) : "-");
		}
	}

}
