// Stand-in for Apptentive's rating provider interface (com.apptentive:apptentive-android). The
// stand-in never starts a rating interaction, so it needs no members.
package com.apptentive.android.sdk.module.rating;

public interface IRatingProvider {
}
