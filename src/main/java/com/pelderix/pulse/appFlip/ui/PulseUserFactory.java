package com.pelderix.pulse.appFlip.ui;

import app.parcel.PulseUserObject;

import e.u.b.Function0;
import e.u.c.Lambda;

/**
 * Lazily supplies ChooserFragment's pulseUser when first read.
 */
public final class PulseUserFactory extends Lambda implements Function0<PulseUserObject> {
   public static final PulseUserFactory INSTANCE = new PulseUserFactory();

   @Override
   public PulseUserObject invoke() {
      return PulseUserObject.getInstance();
   }

   public PulseUserFactory() {
      // Arity zero: invoke takes no arguments.
      super(0);
   }
}
