/*
 * Pairs a resize option's short and full labels with an integer resize value and the matching VLC
 * scale type, as a value type whose equality, hash and text cover all four fields.
 */
package app.player;

import org.videolan.libvlc.MediaPlayer;

import app.content.StringHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class ResizeMode {
   public final String shortLabel;
   public final String fullLabel;
   public final int resizeModeValue;
   public final MediaPlayer.ScaleType vlcScale;

   public ResizeMode(String shortLabel, String fullLabel, int resizeModeValue, MediaPlayer.ScaleType vlcScale) {
      // Only vlcScale is checked for null here; shortLabel must still be non-null or hashCode
      // throws.
      Intrinsics.checkNotNullParameter(vlcScale, "vlcScale");
      this.shortLabel = shortLabel;
      this.fullLabel = fullLabel;
      this.resizeModeValue = resizeModeValue;
      this.vlcScale = vlcScale;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ResizeMode)) {
         return false;
      } else {
         ResizeMode mode = (ResizeMode)other;
         if (!Intrinsics.areEqual(this.shortLabel, mode.shortLabel)) {
            return false;
         } else if (!Intrinsics.areEqual(this.fullLabel, mode.fullLabel)) {
            return false;
         } else if (this.resizeModeValue != mode.resizeModeValue) {
            return false;
         } else {
            // vlcScale is an enum, so comparing by identity gives the same result as equals.
            return this.vlcScale == mode.vlcScale;
         }
      }
   }

   @Override
   public final int hashCode() {
      return this.vlcScale.hashCode() + (Integer.hashCode(this.resizeModeValue) + StringHelpers.combineHash(this.shortLabel.hashCode() * 31, 31, this.fullLabel)) * 31;
   }

   @Override
   public final String toString() {
      // The integer field is printed under the key resizeMode.
      return "ResizeMode(shortLabel=" + this.shortLabel + ", fullLabel=" + this.fullLabel + ", resizeMode=" + this.resizeModeValue + ", vlcScale=" + this.vlcScale + ")";
   }
}
