/*
 * Wraps the shared PulseUserObject lookup in a no-argument function, so ChooserFragment can pass
 * it to lazy and fetch the user on first access.
 */
package com.pelderix.pulse.appFlip.ui;

import app.parcel.PulseUserObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PulseUserFactory extends Lambda<PulseUserObject> implements Function0<PulseUserObject> {
   public static final PulseUserFactory INSTANCE = new PulseUserFactory();

   @Override
   public PulseUserObject invoke() {
      return PulseUserObject.getInstance();
   }

   public PulseUserFactory() {
      // Arity zero matches Function0, whose invoke takes no arguments.
      super(0);
   }
}
