package com.business.reader;

/**
 * Styleable attribute arrays of the custom views, taken from the R.styleable entries that
 * res/values/attrs.xml declares. The views read the attributes by their index in these arrays.
 */
public final class ResourceStyleables {

    private ResourceStyleables() {
    }

    public static final class AutoTextLayoutAttrs {

        private AutoTextLayoutAttrs() {
        }

        public static final int[] AutoTextLayout = R.styleable.AutoTextLayout;

        public static final int[] SearchLayout = R.styleable.SearchLayout;

        public static final int[] TopLayout = R.styleable.TopLayout;
    }
}
