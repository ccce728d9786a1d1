/*
 * Immutable notification record with a numeric id, a title, a message, a target type and a
 * creation value. equals and hashCode use all five fields. title and message are required;
 * targetType and createdAt may be null.
 */
package app.content;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class AppNotification {
    public final String createdAt;
    public final long id;
    public final String message;
    public final String targetType;
    public final String title;

    /**
     * A null title or message throws at construction, before any field is set. id has no range
     * check, and targetType and createdAt are stored as given.
     */
    public AppNotification(long id, String title, String message, String targetType, String createdAt) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        this.id = id;
        this.title = title;
        this.message = message;
        this.targetType = targetType;
        this.createdAt = createdAt;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppNotification)) {
            return false;
        }
        AppNotification appNotification = (AppNotification) obj;
        if (this.id == appNotification.id && Intrinsics.areEqual(this.title, appNotification.title) && Intrinsics.areEqual(this.message, appNotification.message) && Intrinsics.areEqual(this.targetType, appNotification.targetType) && Intrinsics.areEqual(this.createdAt, appNotification.createdAt)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Only targetType and createdAt go through Objects.hashCode, which yields 0 for null,
        // because they are the two fields allowed to be null. title and message are passed
        // straight through.
        return Objects.hashCode(this.createdAt) + StringHelpers.combineHash(StringHelpers.combineHash(StringHelpers.combineHash(Long.hashCode(this.id) * 31, 31, this.title), 31, this.message), 31, Objects.hashCode(this.targetType));
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("AppNotification(id=");
        builder.append(this.id);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(", targetType=");
        builder.append(this.targetType);
        builder.append(", createdAt=");
        // The last field and the closing parenthesis are handed to StringHelpers.appendWithSuffix,
        // whose result is returned.
        return StringHelpers.appendWithSuffix(builder, this.createdAt, ")");
    }
}
