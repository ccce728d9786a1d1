/*
 * Holds a subscription's account details as six non-null strings with value semantics: equals,
 * hashCode and toString all cover the same six fields. The masked constructor lets callers blank
 * any of four fields by setting a bit, and it always leaves the two connection counts empty.
 */
package app.content;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionInfo {
    public final String activeConnections;
    public final String expiresAt;
    public final String maxConnections;
    public final String message;
    public final String status;
    public final String username;

    /**
     * Each argument is checked before any assignment, so a null throws and no object is created.
     */
    public SubscriptionInfo(String username, String status, String expiresAt, String activeConnections, String maxConnections, String message) {
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(expiresAt, "expiresAt");
        Intrinsics.checkNotNullParameter(activeConnections, "activeConnections");
        Intrinsics.checkNotNullParameter(maxConnections, "maxConnections");
        Intrinsics.checkNotNullParameter(message, "message");
        this.username = username;
        this.status = status;
        this.expiresAt = expiresAt;
        this.activeConnections = activeConnections;
        this.maxConnections = maxConnections;
        this.message = message;
    }

    /**
     * Bit 1 blanks username, bit 2 status, bit 4 expiresAt and bit 32 message; other bits are
     * ignored. Mask 63 gives six empty fields, while mask 0 keeps the four given values. A null
     * passed for a field whose bit is clear fails the full constructor's check.
     */
    public SubscriptionInfo(String username, String status, String expiresAt, String message, int i) {
        this((i & 1) != 0 ? "" : username, (i & 2) != 0 ? "" : status, (i & 4) != 0 ? "" : expiresAt, "", "", (i & 32) != 0 ? "" : message);
    }

    /**
     * Returns false at the first of the six fields that differs, compared with null-tolerant
     * Intrinsics.areEqual.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SubscriptionInfo)) {
            return false;
        }
        SubscriptionInfo subscriptionInfo = (SubscriptionInfo) other;
        if (!Intrinsics.areEqual(this.username, subscriptionInfo.username)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, subscriptionInfo.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.expiresAt, subscriptionInfo.expiresAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.activeConnections, subscriptionInfo.activeConnections)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.maxConnections, subscriptionInfo.maxConnections)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, subscriptionInfo.message)) {
            return false;
        }
        return true;
    }

    /**
     * Starts from username's hash times 31 and folds in status, expiresAt, activeConnections and
     * maxConnections through StringHelpers.combineHash, then adds message's hash. It reads the
     * same fields as equals, so equal objects hash alike.
     */
    @Override
    public final int hashCode() {
        return this.message.hashCode() + 
        StringHelpers.combineHash(
        StringHelpers.combineHash(
        StringHelpers.combineHash(
        StringHelpers.combineHash(
        this.username.hashCode() 
        * 31, 
        31, this.status), 
        31, this.expiresAt), 
        31, this.activeConnections), 
        31, this.maxConnections);
    }

    /**
     * Passes the builder ending in "message=" to StringHelpers.appendWithSuffix with the message
     * and ")" to produce the finished string.
     */
    @Override
    public final String toString() {
        return 
        StringHelpers.appendWithSuffix(
        new StringBuilder("SubscriptionInfo(username=").append(this.username)
        .append(", status=").append(this.status).append(", expiresAt=").append(this.expiresAt)
        .append(", activeConnections=").append(this.activeConnections)
        .append(", maxConnections=").append(this.maxConnections).append(", message="), 
        this.message, ")");
    }
}
