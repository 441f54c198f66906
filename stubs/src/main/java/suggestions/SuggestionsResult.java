// Stand-in for the floating search view's SavedState: the suggestions it kept.
package suggestions;

import java.util.List;

public class SuggestionsResult {
    public List items;
}
