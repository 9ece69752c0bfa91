/*
 * Holds a single site id argument for a navigation destination. fromBundle is the validating path:
 * it needs the "siteID" key to be present and non-null, while the constructor takes any value.
 * equals, hashCode and toString depend only on the id, null included.
 */
package app.flip.nav;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.Intrinsics;

public final class BriveTroFragmentArgs implements NavArgs {
   public final String siteId;

   public BriveTroFragmentArgs(String siteId) {
      this.siteId = siteId;
   }

   public static final BriveTroFragmentArgs fromBundle(Bundle bundle) {
      // The class loader is set before the first read, since reading unparcels the Bundle's
      // contents.
      bundle.setClassLoader(BriveTroFragmentArgs.class.getClassLoader());
      // A missing key and a key mapped to null are told apart, and each fails with its own
      // IllegalArgumentException message.
      if (bundle.containsKey("siteID")) {
         String siteId = bundle.getString("siteID");
         if (siteId != null) {
            return new BriveTroFragmentArgs(siteId);
         } else {
            throw new IllegalArgumentException("Argument \"siteID\" is marked as non-null but was passed a null value.");
         }
      } else {
         throw new IllegalArgumentException("Required argument \"siteID\" is missing and does not have an android:defaultValue");
      }
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof BriveTroFragmentArgs) {
            BriveTroFragmentArgs args = (BriveTroFragmentArgs)other;
            // The comparison is null-safe, so two null ids count as equal, matching hashCode
            // returning 0 for null.
            if (Intrinsics.areEqual(this.siteId, args.siteId)) {
               return true;
            }

            return false;
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      String value = this.siteId;
      int hash;
      if (value != null) {
         hash = value.hashCode();
      } else {
         hash = 0;
      }

      return hash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("BriveTroFragmentArgs(siteID=");
      builder.append(this.siteId);
      builder.append(")");
      return builder.toString();
   }
}
