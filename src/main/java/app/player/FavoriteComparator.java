/*
 * Orders channels by whether their id is in a given set, for the "Continue Watching First" and
 * "Favorites First" sorts in ChannelListLoader.
 */
package app.player;

import kotlin.comparisons.ComparisonsKt;

import app.content.Channel;

import java.util.Comparator;
import java.util.Set;

public final class FavoriteComparator implements Comparator {
   public final int mode;
   public final Set ids;

   public FavoriteComparator(int mode, Set ids) {
      this.mode = mode;
      this.ids = ids;
   }

   // Channels whose id is in the set sort before the others.
   @Override
   public final int compare(Object first, Object second) {
      // Both modes compute the same key, 0 for a member and 1 otherwise, compared ascending; two
      // members, or two non-members, compare equal.
      int mode = this.mode;
      Channel channel = (Channel)first;
      switch (mode) {
         case 0: {
            Set ids = this.ids;
            return ComparisonsKt.compareValues(!ids.contains(channel.id) ? 1 : 0,
                  !ids.contains(((Channel)second).id) ? 1 : 0);
         }
         default: {
            Set ids = this.ids;
            return ComparisonsKt.compareValues(!ids.contains(channel.id) ? 1 : 0,
                  !ids.contains(((Channel)second).id) ? 1 : 0);
         }
      }
   }
}
