/*
 * Shows a searchable port list. When the fragment becomes visible it fills the shared
 * PortListAdapter from loadSearchHistory, and as the user types it filters VesselData.vesselList
 * into the same adapter. Showing and hiding the fragment also moves the keyboard and attaches or
 * detaches the fragment as the input's text watcher, so searching happens only while it is
 * visible. onCreateView must run first, because the other methods use the lateinit views it sets.
 */
package app.map

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.render.CompatHelper
import sorting.SwitchComparator
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.lanrarel.PortListAdapter
import net.lanrarel.R

class PortsFragment : Fragment(), TextWatcher {
    /**
     * Read by onTextChanged: while true the search runs for any text, while false it runs only for
     * null or empty text.
     */
    var showAll = false
    lateinit var input: TextInputEditText
    lateinit var list: RecyclerView
    lateinit var listAdapter: PortListAdapter
    lateinit var emptyMessage: View

    /**
     * The first edit after an empty history swaps the empty message for the list, so the results
     * of that edit can be seen.
     */
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        if (emptyMessage.visibility == View.VISIBLE) {
            emptyMessage.visibility = View.GONE
            list.visibility = View.VISIBLE
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        if (text == null || text.isEmpty() || showAll) {
            val adapter = listAdapter
            val query = text.toString()
            val results = ArrayList<VesselData>()
            var shown: List<VesselData> = results
            // Blank input, or a single character after trimming, leaves shown as the empty results
            // list, which clears the adapter.
            if (query.trim().length != 0) {
                val last = query[query.length - 1]
                // Example: for "ham " the last character is a space, so endsWithSeparator is true
                // and the pattern becomes "HAM ", which matches only where HAM is followed by a
                // space.
                val endsWithSeparator = !(last in 'A'..'Z' || last in 'a'..'z' || last in '0'..'9')
                val upper = query.trim().uppercase()
                if (upper.length > 1) {
                    // A trailing non-alphanumeric character is kept as a space in the pattern
                    val pattern = if (endsWithSeparator) upper + " " else upper
                    // Five characters may also match a port code exactly
                    val codeLength = upper.length == 5
                    for (port in VesselData.vesselList as ArrayList<VesselData>) {
                        // A port is kept when its locode equals a five-character query, or its
                        // uppercased name contains the pattern, or it has a country whose
                        // uppercased form contains it; "DEHAM" keeps a port with that locode even
                        // if no name contains it.
                        if ((!codeLength || port.locode != upper) && !port.nameUpper.contains(pattern, true)) {
                            if (port.country == null) {
                                continue
                            }
                            if (!port.countryUpper!!.contains(pattern, true)) {
                                continue
                            }
                        }
                        results.add(port)
                    }
                    results.sortWith(SwitchComparator(1))
                    // At most 25 results are shown; subList is a view backed by results, not a
                    // copy.
                    if (results.size > 25) {
                        shown = results.subList(0, 25)
                    }
                }
            }
            // The whole list is replaced, so every row is rebound.
            adapter.ports = shown
            adapter.notifyDataSetChanged()
        }
    }

    override fun afterTextChanged(text: Editable?) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Starts PortsShowAllTask on the IO dispatcher with this fragment before any view exists.
        GlobalScope.launch(Dispatchers.IO, block = PortsShowAllTask(this, null) as suspend CoroutineScope.() -> Unit)
        val rootView = inflater.inflate(R.layout.fragment_ports, container, false)
        // Top padding equal to the status bar height keeps the content below it.
        rootView.setPadding(0, FormatUtils.getStatusBarHeight(resources), 0, 0)
        emptyMessage = rootView.findViewById<View>(R.id.ports_empty)
        input = rootView.findViewById<TextInputEditText>(R.id.ports_list_inputText)
        listAdapter = PortListAdapter(this)
        list = rootView.findViewById<RecyclerView>(R.id.ports_list).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@PortsFragment.context)
            adapter = this@PortsFragment.listAdapter
        }
        return rootView
    }


    override fun onHiddenChanged(on: Boolean) {
        val iM = CompatHelper.getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (on) {
            iM.hideSoftInputFromWindow(input.windowToken, 0)
            input.clearFocus()
        } else {
            val ports = CompatHelper(19).loadSearchHistory()
            listAdapter.ports = ports
            listAdapter.notifyDataSetChanged()
            // The text is cleared while this watcher is still detached, since it is attached at
            // the end, so clearing does not run a search that would replace the history just
            // loaded.
            input.setText("")
            // With no history, the input gets focus and the keyboard, and the empty message
            // replaces the list.
            if (ports.size == 0) {
                input.requestFocus()
                iM.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
            }
            emptyMessage.visibility = if (ports.size == 0) View.VISIBLE else View.GONE
            list.visibility = if (emptyMessage.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        }

        // Detaching while hidden means that typing in the input or calling setText on it never
        // touches the adapter.
        if (on) {
           input.removeTextChangedListener(this)
        } else {
          input.addTextChangedListener(this)
        }
    }
}
