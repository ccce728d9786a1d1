/*
 * Value type for one pickable track from a media3 track group: the group, the position of the
 * track within it, a display label and a selected flag, with equality, hash and text over all four
 * fields.
 */
package app.player;

import androidx.media3.common.Tracks;

import app.content.StringHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class TrackChoice {
   public final Tracks.Group group;
   public final int trackIndex;
   public final String label;
   public final boolean selected;

   public TrackChoice(Tracks.Group group, int trackIndex, String label, boolean selected) {
      Intrinsics.checkNotNullParameter(label, "label");
      this.group = group;
      this.trackIndex = trackIndex;
      this.label = label;
      this.selected = selected;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TrackChoice)) {
         return false;
      } else {
         TrackChoice choice = (TrackChoice)other;
         if (!Intrinsics.areEqual(this.group, choice.group)) {
            return false;
         } else if (this.trackIndex != choice.trackIndex) {
            return false;
         } else if (!Intrinsics.areEqual(this.label, choice.label)) {
            return false;
         } else {
            return this.selected == choice.selected;
         }
      }
   }

   @Override
   public final int hashCode() {
      // group must be non-null here or hashCode throws; label is checked in the constructor.
      return Boolean.hashCode(this.selected) + StringHelpers.combineHash((Integer.hashCode(this.trackIndex) + this.group.hashCode() * 31) * 31, 31, this.label);
   }

   @Override
   public final String toString() {
      return "MediaTrackChoice(group=" + this.group + ", trackIndex=" + this.trackIndex + ", label=" + this.label + ", selected=" + this.selected + ")";
   }
}
