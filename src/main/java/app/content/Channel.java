/*
 * Immutable, serializable channel entry. It holds an id, a name and a stream address, along with
 * its group, media type and category, an added value, a logo, an EPG id, catch-up settings and a
 * rating. Besides the full constructor, a mask constructor replaces chosen optional arguments with
 * defaults. The static copy builds a new Channel that takes chosen leading fields from an existing
 * one, with the rest copied unchanged. equals and hashCode cover all thirteen fields.
 */
package app.content;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Channel implements Serializable {
    public final int catchupDays;
    public final String catchupSource;
    public final String categoryId;
    public final String epgId;
    public final String groupTitle;
    public final boolean hasCatchup;
    public final String id;
    public final String logoUrl;
    public final String mediaType;
    public final String name;
    /**
     * Compared with Float.compare rather than ==, so two NaN ratings count as equal, while 0.0f
     * and -0.0f count as different.
     */
    public final float rating;
    public final long added;
    public final String streamUrl;

    /**
     * The nine String arguments are checked and throw on null. added, hasCatchup, catchupDays and
     * rating have no range checks, so a negative catchupDays or rating is stored unchanged.
     */
    public Channel(String id, String name, String streamUrl, String groupTitle, String mediaType, String categoryId, long added, String logoUrl, String epgId, boolean hasCatchup, int catchupDays, String catchupSource, float rating) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(streamUrl, "streamUrl");
        Intrinsics.checkNotNullParameter(groupTitle, "groupTitle");
        Intrinsics.checkNotNullParameter(mediaType, "mediaType");
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        Intrinsics.checkNotNullParameter(logoUrl, "logoUrl");
        Intrinsics.checkNotNullParameter(epgId, "epgId");
        Intrinsics.checkNotNullParameter(catchupSource, "catchupSource");
        this.id = id;
        this.name = name;
        this.streamUrl = streamUrl;
        this.groupTitle = groupTitle;
        this.mediaType = mediaType;
        this.categoryId = categoryId;
        this.added = added;
        this.logoUrl = logoUrl;
        this.epgId = epgId;
        this.hasCatchup = hasCatchup;
        this.catchupDays = catchupDays;
        this.catchupSource = catchupSource;
        this.rating = rating;
    }

    // Bits of mask mark the arguments that are taken from the given channel instead
    public static Channel copy(Channel channel, String id, String name, String streamUrl, String groupTitle, String mediaType, int mask) {
        String newId;
        // Bits 1, 2, 4, 8 and 16 select id, name, streamUrl, groupTitle and mediaType in that
        // order. For example, mask 6 (2|4) keeps the source's name and stream address and takes
        // id, groupTitle and mediaType from the arguments.
        if ((mask & 1) != 0) {
            newId = channel.id;
        } else {
            newId = id;
        }
        String newName;
        if ((mask & 2) != 0) {
            newName = channel.name;
        } else {
            newName = name;
        }
        String newStreamUrl;
        if ((mask & 4) != 0) {
            newStreamUrl = channel.streamUrl;
        } else {
            newStreamUrl = streamUrl;
        }
        String newGroupTitle;
        if ((mask & 8) != 0) {
            newGroupTitle = channel.groupTitle;
        } else {
            newGroupTitle = groupTitle;
        }
        String newMediaType;
        if ((mask & 16) != 0) {
            newMediaType = channel.mediaType;
        } else {
            newMediaType = mediaType;
        }
        // The remaining eight fields are always taken from the source channel, because copy has no
        // parameters for them.
        String categoryId = channel.categoryId;
        long added = channel.added;
        String logoUrl = channel.logoUrl;
        String epgId = channel.epgId;
        boolean hasCatchup = channel.hasCatchup;
        int catchupDays = channel.catchupDays;
        String catchupSource = channel.catchupSource;
        float rating = channel.rating;
        channel.getClass();
        // An argument whose mask bit is clear is used as given, so a null there fails here before
        // the new Channel is built.
        Intrinsics.checkNotNullParameter(newId, "id");
        Intrinsics.checkNotNullParameter(newName, "name");
        Intrinsics.checkNotNullParameter(newStreamUrl, "streamUrl");
        Intrinsics.checkNotNullParameter(newGroupTitle, "groupTitle");
        Intrinsics.checkNotNullParameter(newMediaType, "mediaType");
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        Intrinsics.checkNotNullParameter(logoUrl, "logoUrl");
        Intrinsics.checkNotNullParameter(epgId, "epgId");
        Intrinsics.checkNotNullParameter(catchupSource, "catchupSource");
        return new Channel(newId, newName, newStreamUrl, newGroupTitle, newMediaType, categoryId, added, logoUrl, epgId, hasCatchup, catchupDays, catchupSource, rating);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Channel)) {
            return false;
        }
        Channel channel = (Channel) obj;
        // Every one of the thirteen fields must match. The strings use Intrinsics.areEqual, added,
        // hasCatchup and catchupDays use ==, and rating uses Float.compare.
        if (Intrinsics.areEqual(this.id, channel.id) && Intrinsics.areEqual(this.name, channel.name) && Intrinsics.areEqual(this.streamUrl, channel.streamUrl) && Intrinsics.areEqual(this.groupTitle, channel.groupTitle) && Intrinsics.areEqual(this.mediaType, channel.mediaType) && Intrinsics.areEqual(this.categoryId, channel.categoryId) && this.added == channel.added && Intrinsics.areEqual(this.logoUrl, channel.logoUrl) && Intrinsics.areEqual(this.epgId, channel.epgId) && this.hasCatchup == channel.hasCatchup && this.catchupDays == channel.catchupDays && Intrinsics.areEqual(this.catchupSource, channel.catchupSource) && Float.compare(this.rating, channel.rating) == 0) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Built from all thirteen fields, matching equals. id is dereferenced directly, which
        // relies on the constructor's null check.
        return Float.hashCode(this.rating) + StringHelpers.combineHash((Integer.hashCode(this.catchupDays) + StringHelpers.combineHash(StringHelpers.combineHash(StringHelpers.combineHash((Long.hashCode(this.added) + StringHelpers.combineHash(StringHelpers.combineHash(StringHelpers.combineHash(StringHelpers.combineHash(StringHelpers.combineHash(this.id.hashCode() * 31, 31, this.name), 31, this.streamUrl), 31, this.groupTitle), 31, this.mediaType), 31, this.categoryId)) * 31, 31, this.logoUrl), 31, this.epgId), 31, this.hasCatchup)) * 31, 31, this.catchupSource);
    }

    public final String toString() {
        return "Channel(id=" + this.id + ", name=" + this.name + ", streamUrl=" + this.streamUrl + ", groupTitle=" + this.groupTitle + ", mediaType=" + this.mediaType + ", categoryId=" + this.categoryId + ", added=" + this.added + ", logoUrl=" + this.logoUrl + ", epgId=" + this.epgId + ", hasCatchup=" + this.hasCatchup + ", catchupDays=" + this.catchupDays + ", catchupSource=" + this.catchupSource + ", rating=" + this.rating + ")";
    }

    // Bits of mask mark the arguments that fall back to their defaults
    public Channel(String id, String name, String streamUrl, String groupTitle, String mediaType, String categoryId, long added, String logoUrl, String epgId, boolean hasCatchup, int catchupDays, String catchupSource, float rating, int mask) {
        // Bits 8 and 32 through 4096 replace groupTitle, categoryId, added, logoUrl, epgId,
        // hasCatchup, catchupDays, catchupSource and rating with "", 0L, false, 0 or 0.0f. Bits 1,
        // 2, 4 and 16 are ignored here, so id, name, streamUrl and mediaType always come from the
        // arguments. For example, mask 4224 (4096|128) gives an empty logoUrl and a rating of
        // 0.0f. A null passed with its bit set is replaced before the null checks run.
        this(id, name, streamUrl, (mask & 8) != 0 ? "" : groupTitle, mediaType, (mask & 32) != 0 ? "" : categoryId, (mask & 64) != 0 ? 0L : added, (mask & 128) != 0 ? "" : logoUrl, (mask & 256) != 0 ? "" : epgId, (mask & 512) != 0 ? false : hasCatchup, (mask & 1024) != 0 ? 0 : catchupDays, (mask & 2048) != 0 ? "" : catchupSource, (mask & 4096) != 0 ? 0.0f : rating);
    }
}
