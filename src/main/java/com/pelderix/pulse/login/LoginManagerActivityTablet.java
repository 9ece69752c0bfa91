/*
 * Builds the same three launch intents as the phone login screen, but targets this tablet
 * activity. The extra keys "from", "CLIENT_ID" and "deep_link_argument" match the phone version,
 * so a caller can choose either class and pass the same arguments.
 */
package com.pelderix.pulse.login;

import android.content.Context;
import android.content.Intent;

import app.airship.deeplink.DeepLink;
import app.login.LoginManagerBaseActivity;

public final class LoginManagerActivityTablet extends LoginManagerBaseActivity {

public static Intent newIntent(Context context, String from) {
  Intent intent = new Intent(context, LoginManagerActivityTablet.class);
  intent.putExtra("from", from);

  return intent;
}

public static Intent newIntentWithClientId(
    Context context, String from, String sClientId) {
  Intent intent = new Intent(context, LoginManagerActivityTablet.class);
  intent.putExtra("from", from);
  intent.putExtra("CLIENT_ID", sClientId);

  return intent;
}

public static Intent newIntentWithDeepLink(
    Context context, String from, DeepLink deepLink) {
  Intent intent = new Intent(context, LoginManagerActivityTablet.class);
  intent.putExtra("from", from);
  intent.putExtra("deep_link_argument", deepLink);

  return intent;
}
}
