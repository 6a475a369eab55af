// Stand-in for MaterialSearchView (not served here): a search bar, hidden until the menu item given
// to setMenuItem is tapped; it then opens with the keyboard on its field, and its back arrow clears
// the field and closes it again.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {

    private final EditText searchText;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        bar.setMinimumHeight((int) (48 * density));
        TextView back = new TextView(context);
        back.setText("\u2190");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int padding = (int) (15 * density);
        back.setPadding(padding, 0, padding, 0);
        back.setOnClickListener(v -> closeSearch());
        bar.addView(back, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        searchText = new EditText(context);
        searchText.setSingleLine();
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setBackground(null);
        bar.addView(searchText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /** Tapping the item opens the search bar. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(item -> {
            showSearch();
            return true;
        });
    }

    /**
     * showSearch and closeSearch are private here, and no query or open/close listener can be set,
     * so typed text reaches nothing; the library makes both public and reports queries through
     * setOnQueryTextListener.
     */
    private void showSearch() {
        setVisibility(VISIBLE);
        searchText.requestFocus();
        getContext().getSystemService(InputMethodManager.class).showSoftInput(searchText, 0);
    }

    private void closeSearch() {
        searchText.setText(null);
        searchText.clearFocus();
        getContext().getSystemService(InputMethodManager.class).hideSoftInputFromWindow(getWindowToken(), 0);
        setVisibility(GONE);
    }
}
