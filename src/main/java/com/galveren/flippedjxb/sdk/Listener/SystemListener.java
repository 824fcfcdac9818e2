package com.galveren.flippedjxb.sdk.Listener;

import java.util.HashMap;

/**
 * Receives the SDK's system messages: a code (8003 logged in, 8004 update pending, 8005 device
 * bound, 8006 book permission, 8008 no network, 9001 licence lost, ...) with its data, and the
 * usable modules of a book.
 */
public interface SystemListener {

    void onMessage(int code, Object data);

    void onUseModuleString(HashMap<String, String> moduleMap, String useModuleString);
}
