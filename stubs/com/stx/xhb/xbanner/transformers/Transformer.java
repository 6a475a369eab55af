// Stand-in for XBanner's Transformer (not served here): the page-change animations a banner may
// be given. The app's own banner passes Default, the plain slide.
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    Default
}
