/*
 * Supplies the PulseRraClient held by the shared PulseNetworkManager instance as a no-argument
 * function, which backs DataLayerListenerService's Lazy rraClient field.
 */
package com.pelderix.pulse.datalayer;

import com.pelderix.icontrol.api2.PulseNetworkManager;
import com.pelderix.icontrol.api2.PulseRraClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NetworkConfigProvider extends Lambda implements Function0<PulseRraClient> {
    public static final NetworkConfigProvider INSTANCE = new NetworkConfigProvider();

    public NetworkConfigProvider() {
        super(0);
    }

    @Override
    public PulseRraClient invoke() {
        // The client is read from the singleton when invoked, and setDataFields skips updating it
        // when the result is null.
        PulseNetworkManager networkManager = PulseNetworkManager.instance;
        return networkManager.rraClient;
    }
}
