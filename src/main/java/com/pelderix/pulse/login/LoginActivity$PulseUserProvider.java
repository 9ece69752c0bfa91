/*
 * Wraps PulseUser.Companion.getInstance() as a zero-argument function with one shared instance,
 * which LoginActivity hands to its pulseUser field.
 */
package com.pelderix.pulse.login;

import app.core.ui.user.PulseUser;

import c.x.b.Function0;
import c.x.c.Lambda;

public final class LoginActivity$PulseUserProvider extends Lambda implements Function0<PulseUser> {
    public static final LoginActivity$PulseUserProvider INSTANCE = new LoginActivity$PulseUserProvider();

    @Override
    public PulseUser invoke() {
        return PulseUser.Companion.getInstance();
    }

    public LoginActivity$PulseUserProvider() {
        // Passing 0 gives the function an arity of zero, matching invoke.
        super(0);
    }
}
