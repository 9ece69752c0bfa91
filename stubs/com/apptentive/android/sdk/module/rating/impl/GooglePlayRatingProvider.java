// Stand-in for Apptentive's Google Play rating provider (com.apptentive:apptentive-android).
package com.apptentive.android.sdk.module.rating.impl;

import com.apptentive.android.sdk.module.rating.IRatingProvider;

public class GooglePlayRatingProvider implements IRatingProvider {
}
