package com.solvolin.goodbaba.app.presentation.utils;

import com.squareup.okhttp.MediaType;

/**
 * Fixed settings of the app's screens.
 */
public class Config {

    /**
     * Body type of the XML sent to the WeChat pay order API.
     */
    public static final MediaType APPLICATION_XML = MediaType.parse("application/xml; charset=utf-8");

    /**
     * The page a shared link opens: the app's site.
     */
    public static final String WX_SHARE_URL = "http://www.kidsreader-site.example";
}
