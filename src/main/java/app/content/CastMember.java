/*
 * Immutable cast entry holding a name and an image address. Neither may be null, and equality and
 * hashing use both.
 */
package app.content;

import kotlin.jvm.internal.Intrinsics;

public final class CastMember {
    public final String imageUrl;
    public final String name;

    /**
     * Leaving out the image gives an empty string rather than null, so hashCode can call
     * imageUrl.hashCode() directly.
     */
    public CastMember(String name) {
        this(name, "");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CastMember)) {
            return false;
        }
        CastMember castMember = (CastMember) obj;
        if (!Intrinsics.areEqual(this.name, castMember.name) || !Intrinsics.areEqual(this.imageUrl, castMember.imageUrl)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The name is weighted by 31 before the image is added. For name "a" (hash 97) and an
        // empty image (hash 0), the result is 97*31+0 = 3007.
        return this.imageUrl.hashCode() + (this.name.hashCode() * 31);
    }

    public final String toString() {
        return "CastMember(name=" + this.name + ", imageUrl=" + this.imageUrl + ")";
    }

    public CastMember(String name, String imageUrl) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        this.name = name;
        this.imageUrl = imageUrl;
    }
}
