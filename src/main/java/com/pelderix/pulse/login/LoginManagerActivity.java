/*
 * Builds the launch intents for the phone login manager screen. Each of the three factories
 * targets this activity and sets the "from" extra, and two of them add one more extra: a client id
 * under "CLIENT_ID", or a parcelable deep link under "deep_link_argument".
 */
package com.pelderix.pulse.login;

import android.content.Context;
import android.content.Intent;

import app.airship.deeplink.DeepLink;
import app.login.LoginManagerBaseActivity;

public final class LoginManagerActivity extends LoginManagerBaseActivity {

public static Intent newIntent(Context context, String from) {
  Intent intent = new Intent(context, LoginManagerActivity.class);
  intent.putExtra("from", from);

  return intent;
}

public static Intent newIntentWithClientId(
    Context context, String from, String sClientId) {
  Intent intent = new Intent(context, LoginManagerActivity.class);
  intent.putExtra("from", from);
  intent.putExtra("CLIENT_ID", sClientId);

  return intent;
}

public static Intent newIntentWithDeepLink(
    Context context, String from, DeepLink deepLink) {
  Intent intent = new Intent(context, LoginManagerActivity.class);
  intent.putExtra("from", from);
  intent.putExtra("deep_link_argument", deepLink);

  return intent;
}
}
