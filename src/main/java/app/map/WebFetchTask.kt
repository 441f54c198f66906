/*
 * Runs one network request off the UI thread and hands the result back to the screen that asked.
 * Mode 0 sends the search query and turns the XML reply into ShipSearchRecord suggestions for
 * ShipSearch. Any other mode downloads the bytes of one PhotoData for a ResultHolder's viewer.
 * doInBackground always returns null, so results travel only through posted runnables and the
 * fields of payload and target.
 */
package app.map

import android.os.AsyncTask
import app.render.CompatHelper
import app.ui.SearchResultsRunnable
import java.io.DataInputStream
import java.util.ArrayList
import net.lanrarel.ResultHolder
import net.lanrarel.ShipSearch
import net.lanrarel.VesselMessageHandler
import org.w3c.dom.Element

/**
 * payload and target are cast by mode: a String query and a ShipSearch for mode 0, and a PhotoData
 * and a ResultHolder otherwise.
 */
class WebFetchTask(
    val payload: Any?,
    val mode: Int,
    val target: Any?
) : AsyncTask<Void, Void, Any?>() {

    companion object {
        const val MODE_SEARCH = 0
    }

    override fun doInBackground(vararg params: Void?): Any? {
        when (mode) {
            MODE_SEARCH -> fetchInBackground(*params)
            else -> fetchInBackground(*params)
        }
        return null
    }

    fun fetchInBackground(vararg params: Void?) {
        when (mode) {
            MODE_SEARCH -> {
                try {
                val query = payload as String
                // The query is form-encoded, so spaces become + and reserved characters are
                // escaped before it ends the address.
                val encoded = java.net.URLEncoder.encode(query)
                val urlStr = VesselMessageHandler.decodeXor(charArrayOf()) + encoded
                val url = java.net.URL(urlStr)
                val conn = url.openConnection() as java.net.HttpURLConnection
                conn.requestMethod = "GET"
                conn.setRequestProperty("User-Agent", "SEAndroidApp")
                conn.connect()
                // Any status other than 200 posts no results, and searchTask is still cleared
                // after the try.
                if (conn.responseCode == 200) {
                    val inputStream = conn.inputStream
                    val factory = javax.xml.parsers.DocumentBuilderFactory.newInstance()
                    val builder = factory.newDocumentBuilder()
                    val doc = inputStream.use { builder.parse(it) }
                    val completions = doc.getElementsByTagName("")
                    val results = ArrayList<ShipSearchRecord>()
                    // Each element gives four integer attributes. A missing or non-numeric one
                    // makes parseInt throw, which ends the whole search in the catch below.
                    for (i in 0 until completions.length) {
                        val node = completions.item(i)
                        if (node is Element) {
                            val ship = node.getAttribute("")
                            val shipId = Integer.parseInt(ship)
                            val authId = node.getAttribute("")
                            val authorizationId = Integer.parseInt(authId)
                            val shipID = node.getAttribute("")
                            val ShipID = Integer.parseInt(shipID)
                            val type = node.getAttribute("")
                            val typeRank = Integer.parseInt(type)
                            // The element's first child text is the ship name. An element with no
                            // children gives null.
                            val displayName = node.firstChild?.nodeValue
                            val record = ShipSearchRecord(shipId, authorizationId, ShipID, typeRank, displayName, null)
                            // Only rows whose first id is positive become suggestions.
                            if (shipId > 0) {
                                var name = displayName
                                if(name == null || name.length == 0) {
                                    // An empty name falls back to the third id if it is positive,
                                    // otherwise to the second. For example, ShipID 0 and
                                    // authorizationId 4711 give the text "4711".
                                    name = if(ShipID > 0) ShipID.toString() else authorizationId.toString()
                                }
                                record.text3 = name
                                results.add(record)
                            }
                        }
                    }
                    if (results.isEmpty()) {
                        // An empty reply still yields one row with id 0, so the old suggestions
                        // are replaced, not kept.
                        results.add(ShipSearchRecord(0, 0, 0, 0, "No results", "No results"))
                    }
                    // The whole list goes to the UI thread, which swaps it in as the suggestions
                    // and hides the progress.
                    CompatHelper.getMainActivity().runOnUiThread(SearchResultsRunnable(target as ShipSearch, 3, results))
                    inputStream.close()
                }
                } catch (e: Exception) {
                    // the request failed (the search address is hidden here): the bar stops showing progress
                    CompatHelper.getMainActivity().runOnUiThread { (target as ShipSearch).searchView.hideProgress() }
                }
                (target as ShipSearch).searchTask = null
            }

            else -> {
                try {
                    val photo = payload as PhotoData
                    val conn = java.net.URL(photo.url).openConnection() as java.net.HttpURLConnection
                    conn.requestMethod = "GET"
                    conn.setRequestProperty("User-Agent", "SEAndroidApp")
                    conn.connect()
                    if (conn.responseCode == 200) {
                        val inputStream = conn.inputStream
                        // contentLength is -1 when the server announces no length, which selects
                        // the read-to-end branch.
                        val length = conn.contentLength
                        if (length >= 0) {
                            photo.image = ByteArray(length)
                            val dis = DataInputStream(inputStream)
                            // readFully fills exactly length bytes and throws EOFException if the
                            // stream ends early, which lands in the catch.
                            dis.readFully(photo.image)
                        } else {
                            // Length not announced: read until the stream ends
                            photo.image = inputStream.readBytes()
                        }
                        inputStream.close()
                        // The state is set before the viewer runnable is posted, so that runnable
                        // finds the image already stored.
                        photo.state = 2
                        (target as ResultHolder).activity.runOnUiThread(ImageViewerRunnable(target as ResultHolder, 1))
                    }
                } catch (e: Exception) {
                    // the photo could not be fetched: it stays without an image
                } finally {
                    (payload as PhotoData).state = 2
                }
            }
        }
    }
}
