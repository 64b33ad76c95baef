/*
 * Holds seven integer constants, s1 to s7, in a nested class, each one greater than the one
 * before, starting at 2131296297.
 */
package com.google.android.gms.ads.d;

public final class a {

    public static final class a_2 {
        public static final int s1 = 2131296297;
        public static final int s2 = 2131296298;
        public static final int s3 = 2131296299;
        public static final int s4 = 2131296300;
        public static final int s5 = 2131296301;
        public static final int s6 = 2131296302;
        public static final int s7 = 2131296303;
    }
}
