// Stand-in for the floating search view's suggestion-section height listener: restores the saved suggestions.
package suggestions;

public interface SuggestionsListener {
    void resetAndRefresh();
}
