package app.player;

import app.content.StringHelpers;
import kotlin.jvm.internal.Intrinsics;

/**
 * Value holder for one language choice. Equality compares tag, label and subtitle, so two options
 * with the same tag but a different label are not equal.
 */
public final class AppLanguageOption {
    public final String label;
    public final String subtitle;
    public final String tag;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppLanguageOption)) {
            return false;
        }
        AppLanguageOption appLanguageOption = (AppLanguageOption) obj;
        return Intrinsics.areEqual(this.tag, appLanguageOption.tag) && Intrinsics.areEqual(this.label, appLanguageOption.label) && Intrinsics.areEqual(this.subtitle, appLanguageOption.subtitle);
    }

    @Override
    public final int hashCode() {
        // Must stay in step with equals: every field compared there feeds the hash.
        return this.subtitle.hashCode() + StringHelpers.combineHash(this.tag.hashCode() * 31, 31, this.label);
    }

    @Override
    public final String toString() {
        StringBuilder m = new StringBuilder("AppLanguageOption(tag=");
        m.append(this.tag);
        m.append(", label=");
        m.append(this.label);
        m.append(", subtitle=");
        return StringHelpers.appendWithSuffix(m, this.subtitle, ")");
    }

    public AppLanguageOption(String str, String str2, String str3) {
        this.tag = str;
        this.label = str2;
        this.subtitle = str3;
    }
}
