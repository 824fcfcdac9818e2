/*
 * Runs SystemService under Robolectric with user info set. A global connectivity broadcast is
 * expected to start an auth refresh whose refusal comes back as a local SYSTEM_MESSAGE broadcast
 * carrying code 9001. The test also checks that the service's timer field is set while the service
 * is created and cleared once it is destroyed.
 */
package com.galveren.flippedjxb.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.galveren.flippedjxb.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

public class SystemServiceTest extends SdkTestBase {

    @Test
    public void aNetworkChangeStartsTheAuthRefreshWhoseRefusalIsBroadcast() throws Exception {
        sdk().setUserInfo("host-7", "token-7");
        final List<Integer> codes = new ArrayList<>();
        // The receiver is registered before the service is created so the refusal broadcast cannot
        // be missed. -1 marks an intent that has no code extra.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                codes.add(intent.getIntExtra("code", -1));
            }
        }, new IntentFilter("com.galveren.flippedjxb.SYSTEM_MESSAGE"));
        ServiceController<SystemService> controller = Robolectric.buildService(SystemService.class).create();

        // Sent through the application context rather than LocalBroadcastManager, because
        // connectivity changes arrive as system broadcasts.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> !codes.isEmpty());

        assertEquals("[9001]", codes.toString());
        assertNotNull(controller.get().timer);
        controller.destroy();
        assertNull(controller.get().timer);
    }
}
