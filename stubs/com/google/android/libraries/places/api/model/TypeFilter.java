// Stand-in for the Places SDK's TypeFilter (not served here): the kinds of result a search may
// return.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS,
}
