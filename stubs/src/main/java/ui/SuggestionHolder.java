// Stand-in for the floating search view's suggestion row holder (SearchSuggestionsAdapter's view holder) and the
// adapter, presenter and host objects a row's click listener walks to reach the search view and the suggestions.
package ui;

import com.arlib.floatingsearchview.FloatingSearchView;

import java.util.List;

public final class SuggestionHolder {
    public final Adapter adapter;
    private final int position;

    public SuggestionHolder(Adapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // the row's place in the suggestion list
    public int position() {
        return position;
    }

    public static final class Adapter {
        public final Presenter presenter;

        public Adapter(Presenter presenter) {
            this.presenter = presenter;
        }
    }

    public static final class Presenter {
        public final Host host;
        public final List data;

        public Presenter(Host host, List data) {
            this.host = host;
            this.data = data;
        }
    }

    public static final class Host {
        public final FloatingSearchView activity;

        public Host(FloatingSearchView activity) {
            this.activity = activity;
        }
    }
}
