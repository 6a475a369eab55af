// Stand-in for the R class of the ShapeView library (com.hjq.shape), which no registry here
// serves: the app looks up views of its own layouts through these ids, which in an Android build
// are the app's own ids of the same names.
package com.hjq.shape;

public final class R {

    public static final class id {
        public static final int container = com.oohla.newworld.R.id.container;
        public static final int line = com.oohla.newworld.R.id.line;
        public static final int message = com.oohla.newworld.R.id.message;
    }
}
