/*
 * Builds an Intent that carries an error type and code as extras, and adds the description extra
 * only when it is non-empty. A null description throws.
 */
package app.brivetro.error;

import android.content.Intent;

public final class ErrorIntents {
   public static final Intent buildErrorIntent(int errorType, int errorCode, String errorDescription) {
      Intent intent = new Intent();
      intent.putExtra("ERROR_TYPE", errorType);
      intent.putExtra("ERROR_CODE", errorCode);
      if (errorDescription.length() > 0) {
         intent.putExtra("ERROR_DESCRIPTION", errorDescription);
      }

      return intent;
   }
}
