package com.galveren.flippedjxb.sdk;

import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.flippedjxb.sdk.crypto.SdkServiceImpl;

import java.util.HashMap;

/**
 * Entry point of the SDK: hands out the one implementation of each service interface.
 */
public class SDKClient {

    private static final HashMap<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null && type == CoreService.class) {
            service = new SdkServiceImpl();
            services.put(type, service);
        }
        return type.cast(service);
    }
}
