/*
 * Holds a host, username and password as one immutable value. Its equals, hashCode and toString
 * cover all three fields, so two instances with the same strings compare equal and hash alike.
 */
package app.player;

/**
 * Host and login credentials used for EPG access.
 */
public final class EpgAccess {
    public final String host;
    public final String username;
    public final String password;

    public EpgAccess(String host, String username, String password) {
        this.host = host;
        this.username = username;
        this.password = password;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EpgAccess)) {
            return false;
        }
        EpgAccess that = (EpgAccess) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.host, that.host)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.username, that.username)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.password, that.password)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computed as (host * 31 + username) * 31 + password. Each field's hashCode is called
        // directly, so hashCode needs all three non-null, while equals compares through areEqual,
        // which accepts nulls.
        return this.password.hashCode() + (this.host.hashCode() * 31 + this.username.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("EpgAccess(host=");
        sb.append(this.host);
        sb.append(", username=");
        sb.append(this.username);
        sb.append(", password=");
        return sb.append(this.password).append(")").toString();
    }
}
