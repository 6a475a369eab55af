// Stand-in for the sticky-layoutmanager library's StickyHeaders (not served here): implemented by an
// adapter to tell which positions are section headers.
package com.jay.widget;

public interface StickyHeaders {

    boolean isStickyHeader(int position);
}
