package com.galveren.flippedjxb.sdk.Listener;

import java.util.LinkedHashMap;

/**
 * Receives the modules of a book that can be used: module name to its comma-separated file types,
 * and the distinct file types joined with commas.
 */
public interface UseModuleListener {

    void onUseModuleString(LinkedHashMap<String, String> moduleMap, String moduleString);

    void onError(int errorCode, String errorMsg);
}
