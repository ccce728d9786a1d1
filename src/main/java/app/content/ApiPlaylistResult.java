/*
 * Immutable result of a playlist request. It holds a success flag and status, the server, stream
 * and host addresses, the account name and password, an expiry value, a message, the trial state
 * and days left, and a list of notifications. The constructor sets every field once, and all
 * fields are public and final. equals and hashCode are built from the same twelve fields, so two
 * results with equal values behave as one key in hash-based maps and sets.
 */
package app.content;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ApiPlaylistResult {
    public final String expireAt;
    public final String host;
    public final boolean isTrial;
    public final String message;
    /**
     * Never null, because the constructor rejects null; hashCode relies on this when it calls
     * notifications.hashCode() directly.
     */
    public final List notifications;
    public final String password;
    public final String serverUrl;
    public final String status;
    public final String stream;
    public final boolean success;
    public final int trialDaysLeft;
    public final String username;

    /**
     * Only notifications is checked, so any String argument may be null. equals compares the
     * strings with Intrinsics.areEqual, which counts two nulls as equal and a null against a
     * non-null as unequal.
     */
    public ApiPlaylistResult(boolean success, String status, String serverUrl, String stream, String host, String username, String password, String expireAt, String message, boolean isTrial, int trialDaysLeft, List notifications) {
        Intrinsics.checkNotNullParameter(notifications, "notifications");
        this.success = success;
        this.status = status;
        this.serverUrl = serverUrl;
        this.stream = stream;
        this.host = host;
        this.username = username;
        this.password = password;
        this.expireAt = expireAt;
        this.message = message;
        this.isTrial = isTrial;
        this.trialDaysLeft = trialDaysLeft;
        this.notifications = notifications;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiPlaylistResult)) {
            return false;
        }
        ApiPlaylistResult apiPlaylistResult = (ApiPlaylistResult) obj;
        // A single differing field makes the results unequal. The two booleans and trialDaysLeft
        // use ==. The list uses its own equals, so lists with equal elements in the same order
        // match even when they are different list objects.
        if (this.success != apiPlaylistResult.success || !Intrinsics.areEqual(this.status, apiPlaylistResult.status) || !Intrinsics.areEqual(this.serverUrl, apiPlaylistResult.serverUrl) || !Intrinsics.areEqual(this.stream, apiPlaylistResult.stream) || !Intrinsics.areEqual(this.host, apiPlaylistResult.host) || !Intrinsics.areEqual(this.username, apiPlaylistResult.username) || !Intrinsics.areEqual(this.password, apiPlaylistResult.password) || !Intrinsics.areEqual(this.expireAt, apiPlaylistResult.expireAt) || !Intrinsics.areEqual(this.message, apiPlaylistResult.message) || this.isTrial != apiPlaylistResult.isTrial || this.trialDaysLeft != apiPlaylistResult.trialDaysLeft || !Intrinsics.areEqual(this.notifications, apiPlaylistResult.notifications)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Draws on the same twelve fields as equals, so equal results always hash alike.
        // notifications is dereferenced directly, which relies on the constructor's null check.
        return this.notifications.hashCode() + ((Integer.hashCode(this.trialDaysLeft) + StringHelpers.combineHash(StringHelpers.combineHash(StringHelpers.combineHash(StringHelpers.combineHash(StringHelpers.combineHash(StringHelpers.combineHash(StringHelpers.combineHash(StringHelpers.combineHash(StringHelpers.combineHash(Boolean.hashCode(this.success) * 31, 31, this.status), 31, this.serverUrl), 31, this.stream), 31, this.host), 31, this.username), 31, this.password), 31, this.expireAt), 31, this.message), 31, this.isTrial)) * 31);
    }

    public final String toString() {
        return "ApiPlaylistResult(success=" + this.success + ", status=" + this.status + ", serverUrl=" + this.serverUrl + ", stream=" + this.stream + ", host=" + this.host + ", username=" + this.username + ", password=" + this.password + ", expireAt=" + this.expireAt + ", message=" + this.message + ", isTrial=" + this.isTrial + ", trialDaysLeft=" + this.trialDaysLeft + ", notifications=" + this.notifications + ")";
    }
}
