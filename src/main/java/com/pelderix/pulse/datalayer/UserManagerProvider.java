/*
 * Supplies the PulseUser singleton as a no-argument function backing DataLayerListenerService's
 * pulseUser Lazy, whose user data setDataFields fills from the phone's login and logout events.
 */
package com.pelderix.pulse.datalayer;

import com.pelderix.pulse.pulsedata.PulseUser;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UserManagerProvider extends Lambda implements Function0<PulseUser> {
    public static final UserManagerProvider INSTANCE = new UserManagerProvider();

    public UserManagerProvider() {
        super(0);
    }

    @Override
    public PulseUser invoke() {
        return PulseUser.Companion.getInstance();
    }
}
