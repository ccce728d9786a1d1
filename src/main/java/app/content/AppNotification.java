package app.content;

import n1.g_2;

/**
 * Value class; equals and hashCode cover id, title, message, targetType and createdAt.
 */
public final class AppNotification {
    public final String createdAt;
    public final long id;
    public final String message;
    public final String targetType;
    public final String title;

    public AppNotification(long id, String title, String message, String targetType, String createdAt) {
        // Only title and message are checked here; targetType and createdAt are stored as given.
        g_2.e("title", title);
        g_2.e("message", message);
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
        if (this.id == appNotification.id && g_2.a(this.title, appNotification.title) && g_2.a(this.message, appNotification.message) && g_2.a(this.targetType, appNotification.targetType) && g_2.a(this.createdAt, appNotification.createdAt)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return this.createdAt.hashCode() + D.f.d(D.f.d(D.f.d(Long.hashCode(this.id) * 31, 31, this.title), 31, this.message), 31, this.targetType);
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
        return D.f.n(builder, this.createdAt, ")");
    }
}
