/*
 * Reacts to a tap on a search suggestion by reading the record through the holder's adapter and
 * presenter at the holder's current position. Beyond that record, it works through shared state:
 * the vessel table, the overlay and map singletons, the search view's flags, and a history string
 * in shared preferences. On each vessel choice that string is read, reordered, trimmed and written
 * back.
 */
package ui

import android.content.Context
import android.view.View

import com.arlib.floatingsearchview.FloatingSearchView

import app.map.MapFragment
import app.map.VesselOverlay
import app.map.ShipSearchRecord

import net.lanrarel.ShipSearch
import net.lanrarel.Vessel
import net.lanrarel.VesselMessageHandler

import prefs.PrefManager

import app.render.CompatHelper

class SearchItemClickListener(val host: SuggestionHolder, val action: Int): View.OnClickListener {

      override fun onClick(view: View) {
            // Action 0 only passes the chosen record's text to FloatingSearchView.setQueryText. Any other
            // action also selects the vessel, stores it in history and updates the search bar.
            when (action) {
                  0 -> {
                        val position = host.position()
                        var searchAdapter = host.adapter
                        // A position of -1 means the row has no bound item. A missing adapter or
                        // presenter host also makes the tap do nothing.
                        searchAdapter?.takeIf { position != -1 } ?.let {
                              val position1 = host.position()
                              val presenter = it.presenter

                              presenter.host?.let { suggestionListener ->
                                    val name = (presenter.data[position1] as ShipSearchRecord).text3!!
                                    FloatingSearchView.setQueryText(suggestionListener.activity, name)
                              }
                        }
                  }
                  else -> {
                        val position = host.position()
                        var searchAdapter = host.adapter
                        searchAdapter?.takeIf { position != -1 } ?.let {
                              val presenter = it.presenter
                              presenter.host?.let { suggestionListener ->
                                    val suggestion = presenter.data[position]
                                    val searchView = suggestionListener.activity
                                    // Without a query listener, no vessel is selected and the
                                    // history is left alone, but the closing branch below still
                                    // runs. The listener must be a ShipSearch, or the cast throws.
                                    searchView.queryListener?.let { listener ->
                                          val search = listener as ShipSearch
                                          var item = suggestion as ShipSearchRecord
                                          // The old selection is cleared even when the chosen
                                          // vessel is not in the table yet.
                                          VesselOverlay.instance?.clearSelection()

                                          // A vessel already in the table is selected and the map
                                          // is centred on it. Otherwise a message carrying its id
                                          // is posted, and nothing is selected now.
                                          if (Vessel.vessels.containsKey(item.vesselId)) {
                                                val vessel = Vessel.vessels[item.vesselId] as Vessel
                                                VesselOverlay.instance?.selectShip(vessel)
                                                val controller = MapFragment.instance.getMapView().getController()
                                                controller.setCenter(vessel.position)
                                          } else {
                                                VesselMessageHandler.postMessageWithArgs(24, 1, item.vesselId)
                                          }

                                          val searchHistory = CompatHelper(22).loadSearchHistory() as ArrayList<ShipSearchRecord>
                                          val filteredHistory = mutableListOf<ShipSearchRecord>()
                                          // searchHistoryItem is a read-only view of the same
                                          // list, so the filtering and insertion below show in it
                                          // too.
                                          val searchHistoryItem: List<ShipSearchRecord> = filteredHistory

                                          // Dropping earlier entries with the same vessel id keeps
                                          // one entry per vessel. History A, B, C with B chosen
                                          // becomes B, A, C.
                                          for (previous in searchHistory)
                                          {
                                                if (previous.vesselId != item.vesselId) {
                                                      filteredHistory.add(previous)
                                                }
                                          }

                                          // Putting the newest entry first means the ten-entry cut
                                          // keeps the most recent choices and drops the oldest.
                                          filteredHistory.add(0, item)

                                          // Only the ten most recent entries are stored.
                                          var list = if (filteredHistory.size > 10) filteredHistory.subList(0, 10) else searchHistoryItem
                                          var sb = StringBuilder()

                                          // Entries are separated by "|||", their fields by '|'.
                                          for (x in list) {
                                                // Separators go only between entries, never before
                                                // the first one.
                                                if (sb.isNotEmpty()) {
                                                      sb.append("|||")
                                                }

                                                // Each entry is written as
                                                // vesselId|text3|locatedName|vesselDisplayId. Only
                                                // text3 has its pipes replaced by spaces.
                                                sb.append(x.vesselId).append('|').
                                                append(x.text3!!.replace("|", " ")).
                                                append('|').append(x.locatedName).
                                                append('|').append(x.vesselDisplayId)
                                          }

                                          val context = CompatHelper.getMainActivity()
                                          // The string replaces the whole history under
                                          // pref_shipSearchHistory. apply updates memory at once
                                          // and writes to disk in the background.
                                          context.getSharedPreferences(PrefManager.defaultPrefsName(context), Context.MODE_PRIVATE).edit().putString("pref_shipSearchHistory", sb.toString()).apply()

                                          search.showHistory()

                                    }

                                    // Focus and skipQueryChange are set before the bar text
                                    // changes. text3 then goes to the title or to the text field,
                                    // depending on showingTitle.
                                    if (searchView.closeOnSuggestionChosen) {
                                          searchView.focused = false
                                          searchView.skipQueryChange = true

                                          if (searchView.showingTitle) {
                                                var item = suggestion as ShipSearchRecord
                                                searchView.setSearchBarTitle(item.text3!!)
                                          }
                                          else {
                                                var item = suggestion as ShipSearchRecord
                                                searchView.setSearchText(item.text3!!)
                                          }

                                          FloatingSearchView.setSearchFocused(searchView, false)
                                    }
                              }
                        }
                  }
            }
      }

}
