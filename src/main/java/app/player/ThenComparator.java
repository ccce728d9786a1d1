/*
 * Wraps a channel comparator and breaks its ties with a second key picked by mode: lowercased name
 * ascending for mode 0, rating descending for any other mode.
 */
package app.player;

import app.content.Channel;

import java.util.Comparator;
import java.util.Locale;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ThenComparator implements Comparator {
   public final int mode;
   public final Comparator delegate;

   public ThenComparator(Comparator delegate, int mode) {
      this.mode = mode;
      this.delegate = delegate;
   }

   // Falls back to a second ordering when the delegate considers both equal.
   @Override
   public final int compare(Object first, Object second) {
      switch (this.mode) {
         case 0: {
            int result = this.delegate.compare(first, second);
            // If the delegate ties "b" and "A", lowercasing gives "a" before "b", so A sorts first
            // regardless of case; Locale.ROOT keeps the lowercasing independent of the device
            // language.
            if (result == 0) {
               Locale locale = Locale.ROOT;
               String firstName = ((Channel)first).name.toLowerCase(locale);
               Intrinsics.checkNotNullExpressionValue(firstName, "toLowerCase(...)");
               String secondName = ((Channel)second).name.toLowerCase(locale);
               Intrinsics.checkNotNullExpressionValue(secondName, "toLowerCase(...)");
               result = ComparisonsKt.compareValues(firstName, secondName);
            }
            return result;
         }
         default: {
            int result = this.delegate.compare(first, second);
            // The arguments are swapped, second before first, so higher ratings sort first:
            // ratings 4.5 and 3.0 give compareValues(3.0, 4.5) < 0, putting the 4.5 channel ahead.
            return result == 0
                  ? ComparisonsKt.compareValues(Float.valueOf(((Channel)second).rating),
                  Float.valueOf(((Channel)first).rating)) : result;
         }
      }
   }
}
