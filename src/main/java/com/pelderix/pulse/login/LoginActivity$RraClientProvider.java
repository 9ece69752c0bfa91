/*
 * Supplies the RRA client held by the PulseNetworkManager singleton as a zero-argument function
 * with one shared instance, which LoginActivity hands to its rraClient field.
 */
package com.pelderix.pulse.login;

import app.core.api.client.PulseNetworkManager;
import app.core.api.client.PulseRraClient;

import c.x.b.Function0;
import c.x.c.Lambda;

public final class LoginActivity$RraClientProvider extends Lambda implements Function0<PulseRraClient> {
    public static final LoginActivity$RraClientProvider INSTANCE = new LoginActivity$RraClientProvider();

    @Override
    public PulseRraClient invoke() {
        PulseNetworkManager manager = PulseNetworkManager.instance;
        // The field can be null, so LoginActivity checks the client before setting its action URI.
        return manager.rraClient;
    }

    public LoginActivity$RraClientProvider() {
        super(0);
    }
}
