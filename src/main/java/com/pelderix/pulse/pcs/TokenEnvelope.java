package com.pelderix.pulse.pcs;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of PCS {@code oauth/delegated/authcode}: the authorization code handed back to the
 * App Flip caller.
 */
public final class TokenEnvelope {

    @SerializedName(value = "authCode", alternate = {"code", "authorizationCode"})
    public String authCode;
}
