/*
 * Holds one compile-time constant, isSEP_DEMO, set to false.
 */
package com.solvolin.goodbaba.app.data.util;

public class Config {
    public static final boolean isSEP_DEMO = false;
}
