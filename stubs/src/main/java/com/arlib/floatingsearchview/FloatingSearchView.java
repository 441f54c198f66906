// Stand-in for arlib's FloatingSearchView: a search bar (back arrow, query field, progress) over the rows of its
// suggestions, which show while the bar is focused.
package com.arlib.floatingsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import java.util.List;

import suggestions.SuggestionsListener;
import ui.SearchItemClickListener;
import ui.SuggestionHolder;

public class FloatingSearchView extends LinearLayout {
    public interface OnQueryChangeListener {
        void onSearchTextChanged(String oldQuery, String newQuery);
    }

    public interface OnFocusChangeListener {
        void onFocus();

        void onFocusCleared();
    }

    // the query listener
    public OnQueryChangeListener queryListener;
    // a chosen suggestion closes the search (unfocuses the bar)
    public boolean closeOnSuggestionChosen = true;
    // the bar is focused
    public boolean focused;
    // the next query change is not reported
    public boolean skipQueryChange;
    // the bar shows a title instead of the query
    public boolean showingTitle;
    // waits for the suggestion section's height
    public SuggestionsListener suggestionsListener;

    private OnFocusChangeListener focusListener;
    private final TextView leftAction;
    private final EditText input;
    private final ProgressBar progress;
    private final LinearLayout suggestionsSection;
    private String oldQuery = "";

    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // the bar itself takes the focus the query field gives up
        setFocusableInTouchMode(true);
        LinearLayout bar = new LinearLayout(context);
        leftAction = new TextView(context);
        leftAction.setText("\u2190");
        leftAction.setVisibility(GONE);
        input = new EditText(context);
        input.setId(android.R.id.edit);
        input.setHint("Search");
        input.setSingleLine(true);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        bar.addView(leftAction);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(progress);
        addView(bar);
        suggestionsSection = new LinearLayout(context);
        suggestionsSection.setOrientation(VERTICAL);
        suggestionsSection.setVisibility(GONE);
        addView(suggestionsSection);
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String newQuery = s.toString();
                // Every change is reported here, skipQueryChange and focus aside; arlib passes a
                // change on only while focused and not flagged to skip.
                if (queryListener != null) {
                    queryListener.onSearchTextChanged(oldQuery, newQuery);
                }
                oldQuery = newQuery;
            }
        });
        input.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus != focused) {
                setSearchFocused(this, hasFocus);
            }
        });
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        queryListener = listener;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusListener = listener;
    }

    public String getQuery() {
        return input.getText().toString();
    }

    public void setSearchBarTitle(CharSequence title) {
        showingTitle = true;
        input.setText(title);
    }

    public void setSearchText(CharSequence text) {
        showingTitle = false;
        input.setText(text);
    }

    // focuses the bar (suggestions shown, keyboard up) or clears its focus
    public static void setSearchFocused(FloatingSearchView view, boolean focused) {
        view.focused = focused;
        InputMethodManager ime = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focused) {
            view.input.requestFocus();
            view.transitionInLeftSection(true);
            view.suggestionsSection.setVisibility(VISIBLE);
            ime.showSoftInput(view.input, 0);
            if (view.focusListener != null) {
                view.focusListener.onFocus();
            }
        } else {
            // The arrow is simply hidden here; arlib turns it back into the icon its left-action
            // mode sets.
            view.leftAction.setVisibility(GONE);
            view.suggestionsSection.setVisibility(GONE);
            view.requestFocus();
            ime.hideSoftInputFromWindow(view.input.getWindowToken(), 0);
            if (view.focusListener != null) {
                view.focusListener.onFocusCleared();
            }
        }
    }

    // puts the text into the query, the cursor at its end
    public static void setQueryText(FloatingSearchView view, String text) {
        view.input.setText(text);
        view.input.setSelection(view.input.length());
    }

    // replaces the suggestions: one row each, a click on it chooses it, a click on its arrow moves it into the query
    public void swapSuggestions(List suggestions, boolean withAnim) {
        // withAnim is ignored here; arlib animates the suggestion section's height to fit the new
        // list.
        suggestionsSection.removeAllViews();
        SuggestionHolder.Adapter adapter = new SuggestionHolder.Adapter(
                new SuggestionHolder.Presenter(new SuggestionHolder.Host(this), suggestions));
        for (int position = 0; position < suggestions.size(); position++) {
            LinearLayout row = new LinearLayout(getContext());
            TextView body = new TextView(getContext());
            body.setText(((SearchSuggestion) suggestions.get(position)).getBody());
            TextView moveToQuery = new TextView(getContext());
            moveToQuery.setText("\u2196");
            row.addView(body, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.addView(moveToQuery);
            SuggestionHolder holder = new SuggestionHolder(adapter, position);
            row.setOnClickListener(new SearchItemClickListener(holder, 1));
            moveToQuery.setOnClickListener(new SearchItemClickListener(holder, 0));
            suggestionsSection.addView(row);
        }
    }

    // shows the left section in its focused state: the back arrow
    public void transitionInLeftSection(boolean withAnim) {
        // withAnim is ignored; arlib animates the left icon into its back-arrow state.
        leftAction.setVisibility(VISIBLE);
    }

    public void showProgress() {
        progress.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(GONE);
    }
}
