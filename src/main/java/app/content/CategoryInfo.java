/*
 * Immutable category with a non-null id and name, equal to another only when both fields match.
 */
package app.content;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryInfo {
    public final String id;
    public final String name;

    /**
     * Both arguments are required, and a null in either throws before any field is set.
     */
    public CategoryInfo(String id, String name) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CategoryInfo)) {
            return false;
        }
        CategoryInfo categoryInfo = (CategoryInfo) obj;
        if (!Intrinsics.areEqual(this.id, categoryInfo.id) || !Intrinsics.areEqual(this.name, categoryInfo.name)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The id is weighted by 31 before the name is added. For id "1" (hash 49) and name "x"
        // (hash 120), the result is 49*31+120 = 1639.
        return this.name.hashCode() + (this.id.hashCode() * 31);
    }

    public final String toString() {
        return "CategoryInfo(id=" + this.id + ", name=" + this.name + ")";
    }
}
