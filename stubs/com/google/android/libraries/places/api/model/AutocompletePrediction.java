// Stand-in for the Places SDK's AutocompletePrediction (not served here): a place that matches a
// search; its primary text is the place's name.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

public class AutocompletePrediction {

    private final String placeId;
    private final String name;
    private final String query;

    public AutocompletePrediction(String placeId, String name, String query) {
        this.placeId = placeId;
        this.name = name;
        this.query = query;
    }

    public String getPlaceId() {
        return placeId;
    }

    // The style, if any, marks the part of the name that matches the search.
    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        SpannableString text = new SpannableString(name);
        int at = name.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
        if (matchStyle != null && at >= 0) {
            text.setSpan(matchStyle, at, at + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
