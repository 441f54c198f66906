// Stand-in for the floating search view's SearchSuggestion: an item of its suggestion list, shown by its body text.
package com.arlib.floatingsearchview.suggestions.model;

/**
 * Does not extend Parcelable, unlike the library's SearchSuggestion.
 */
public interface SearchSuggestion {
    String getBody();
}
