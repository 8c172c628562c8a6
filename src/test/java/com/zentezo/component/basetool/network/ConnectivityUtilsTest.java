/*
 * Sets the active network through the shadow ConnectivityManager and checks what ConnectivityUtils
 * reports for Wi-Fi, for mobile EDGE and LTE, and for no network at all.
 */
package com.zentezo.component.basetool.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityUtilsTest {

    /**
     * Replaces the network the shadow ConnectivityManager reports as active; a null stands for
     * having no network.
     */
    private void setNetwork(Context context, NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void namesTheNetworkClass() {
        Context context = RuntimeEnvironment.getApplication();

        // A connected Wi-Fi network, whose subtype of 0 has no meaning for Wi-Fi.
        setNetwork(context, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ConnectivityUtils.isConnect(context));
        assertEquals(ConnectivityUtils.NETWORK_CLASS_WIFI, ConnectivityUtils.getNetworkClass(context));
        assertEquals("wifi", ConnectivityUtils.getCurrentNetworkType(context));

        // A mobile network with the EDGE subtype; the checks expect the 2G class.
        setNetwork(context, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        assertEquals(ConnectivityUtils.NETWORK_CLASS_2_G, ConnectivityUtils.getNetworkClass(context));
        // A mobile network with the LTE subtype; getCurrentNetworkType names it "4g".
        setNetwork(context, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4g", ConnectivityUtils.getCurrentNetworkType(context));

        // With no active network, isConnect is false and the class is NETWORK_CLASS_NONE.
        setNetwork(context, null);
        assertFalse(ConnectivityUtils.isConnect(context));
        assertEquals(ConnectivityUtils.NETWORK_CLASS_NONE, ConnectivityUtils.getNetworkClass(context));
    }
}
