/*
 * Navigation directions for one action, identified by the resource id from getActionId, that carry
 * a single site id. getArguments packs the id into a new Bundle on each call. equals, hashCode and
 * toString depend only on that id.
 */
package app.flip.nav;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pelderix.pulse.R;

import kotlin.jvm.internal.Intrinsics;

public final class ActionToPinGrantFragmentArgs implements NavDirections {
   public final String siteId;

   public ActionToPinGrantFragmentArgs(String siteId) {
      // The constructor accepts null; on the reading side only BriveTroFragmentArgs.fromBundle
      // rejects a null id.
      this.siteId = siteId;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ActionToPinGrantFragmentArgs) {
            ActionToPinGrantFragmentArgs directions = (ActionToPinGrantFragmentArgs)other;
            // Intrinsics.areEqual is null-safe, so two instances with null site ids are equal.
            if (Intrinsics.areEqual(this.siteId, directions.siteId)) {
               return true;
            }

            return false;
         }

         return false;
      }

      return true;
   }

   @Override
   public int getActionId() {
      return R.id.action_briveTroFragment_to_pinGrantFragment;
   }

   @Override
   public Bundle getArguments() {
      Bundle arguments = new Bundle();
      // This uses the "siteID" key that BriveTroFragmentArgs.fromBundle reads. A null siteId
      // is stored as is.
      arguments.putString("siteID", this.siteId);
      return arguments;
   }

   @Override
   public int hashCode() {
      String value = this.siteId;
      int hash;
      // A null id hashes to 0, which is consistent with equals treating two null ids as equal.
      if (value != null) {
         hash = value.hashCode();
      } else {
         hash = 0;
      }

      return hash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("ActionBriveTroFragmentToPinGrantFragment(siteID=");
      builder.append(this.siteId);
      builder.append(")");
      return builder.toString();
   }
}
