/*
 * Value holder for one player menu entry: its title, subtitle, icon resource id and the action to
 * run, with equality, hash and text built from all four fields.
 */
package app.player;

import app.content.StringHelpers;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerMenuAction {
   public final String title;
   public final String subtitle;
   public final int iconRes;
   /**
    * The no-argument function run for this entry; it takes part in equality.
    */
   public final Function0 action;

   public PlayerMenuAction(String title, String subtitle, int iconRes, Function0 action) {
      super();
      this.title = title;
      this.subtitle = subtitle;
      this.iconRes = iconRes;
      this.action = action;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PlayerMenuAction)) {
         return false;
      } else {
         PlayerMenuAction menuAction = (PlayerMenuAction)other;
         if (!Intrinsics.areEqual(this.title, menuAction.title)) {
            return false;
         } else if (!Intrinsics.areEqual(this.subtitle, menuAction.subtitle)) {
            return false;
         } else if (this.iconRes != menuAction.iconRes) {
            return false;
         } else {
            // Function objects compare with their own equals, which unless overridden is identity,
            // so entries with the same text and icon but separate action instances differ.
            return Intrinsics.areEqual(this.action, menuAction.action);
         }
      }
   }

   @Override
   public final int hashCode() {
      // The hash uses the same four fields as equals, so equal entries hash equal; title and
      // action must be non-null here or this throws.
      return this.action.hashCode() + (Integer.hashCode(this.iconRes) + StringHelpers.combineHash(this.title.hashCode() * 31, 31, this.subtitle)) * 31;
   }

   @Override
   public final String toString() {
      return "PlayerMenuAction(title=" + this.title + ", subtitle=" + this.subtitle + ", iconRes=" + this.iconRes + ", action=" + this.action + ")";
   }
}
