/*
 * Sort orders for channel lists and for files, fixed at construction by kind. Descending orders
 * swap the operands rather than negating a result. Ties return zero, so a stable sort such as
 * Collections.sort keeps the incoming order among equal items.
 */
package app.player;

import kotlin.comparisons.ComparisonsKt;

import com.jallelia.player.ui.ChannelsActivity;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

import app.content.Channel;

/**
 * Orders catalogue items by kind: 0 and 1 by the episode number parsed from each channel, 2 rating
 * high to low, 3 name A-Z, 4 name Z-A, 5 and 6 newest added first, 7 files newest modified first.
 */
public final class ChannelComparator implements Comparator {
    public final int kind;
    public final ChannelsActivity activity;

    public ChannelComparator(ChannelsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public ChannelComparator(int kind) {
        // This form leaves activity null; compare never reads that field, since it calls the
        // static parseEpisodeNumber.
        this(null, kind);
    }

    @Override
    public final int compare(Object a, Object b) {
        int kind = this.kind;
        // Kind 7 casts both items to File, and every other kind casts them to Channel, so a list
        // of the wrong element type throws ClassCastException.
        if (kind == 7) {
            // b comes before a, so the larger timestamp sorts first; a file modified at 2000 ms
            // comes ahead of one modified at 1000 ms.
            return ComparisonsKt.compareValues(((File) b).lastModified(), ((File) a).lastModified());
        }
        Channel first = (Channel) a;
        Channel second = (Channel) b;
        // Kinds 0 and 1 compare the same way.
        switch (kind) {
            case 0:
                return ComparisonsKt.compareValues(ChannelsActivity.parseEpisodeNumber(first),
                        ChannelsActivity.parseEpisodeNumber(second));
            case 2:
                return ComparisonsKt.compareValues(second.rating, first.rating);
            case 3:
                // Lowercasing with Locale.ROOT keeps the order independent of the device locale,
                // for example the Turkish dotted and dotless I.
                return ComparisonsKt.compareValues(first.name.toLowerCase(Locale.ROOT), second.name.toLowerCase(Locale.ROOT));
            case 4:
                return ComparisonsKt.compareValues(second.name.toLowerCase(Locale.ROOT), first.name.toLowerCase(Locale.ROOT));
            case 5:
            case 6:
                return ComparisonsKt.compareValues(second.added, first.added);
            // Kind 1 and any unknown kind end here and sort by episode number, the same way as
            // kind 0.
            default:
                return ComparisonsKt.compareValues(ChannelsActivity.parseEpisodeNumber(first),
                        ChannelsActivity.parseEpisodeNumber(second));
        }
    }
}
