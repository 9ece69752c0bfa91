/*
 * Adapts an Apptentive BooleanCallback so that the real callback is held only through a weak
 * reference. The callback can then be garbage collected while the SDK still holds this wrapper.
 */
package app.apptentive;

import com.apptentive.android.sdk.Apptentive;

import java.lang.ref.WeakReference;

import lombok.NonNull;

public final class WeakBooleanCallback implements Apptentive.BooleanCallback {
   public final WeakReference<Apptentive.BooleanCallback> callbackRef;

   public WeakBooleanCallback(@NonNull Apptentive.BooleanCallback callback) {
      if (callback == null) {
         throw new NullPointerException("booleanCallback");
      } else {
         this.callbackRef = new WeakReference<>(callback);
      }
   }

   @Override
   public void onFinish(boolean result) {
      Apptentive.BooleanCallback callback = this.callbackRef.get();
      // If the callback has already been collected, the result is dropped silently.
      if (callback != null) {
         callback.onFinish(result);
      }

   }
}
