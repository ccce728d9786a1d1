/*
 * Immutable value holding a language tag with its label and subtitle. Equality, hashing and the
 * printed form all use the same three fields, so two options built from equal strings behave as
 * one entry in sets, maps and lists.
 */
package app.player;

import app.content.StringHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class AppLanguageOption {
    public final String label;
    public final String subtitle;
    public final String tag;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppLanguageOption)) {
            return false;
        }
        AppLanguageOption option = (AppLanguageOption) other;
        // Each field uses null-tolerant equality, so two null fields count as a match.
        return Intrinsics.areEqual(this.tag, option.tag) && Intrinsics.areEqual(this.label, option.label) && Intrinsics.areEqual(this.subtitle, option.subtitle);
    }

    @Override
    public final int hashCode() {
        // The hash mixes all three fields that equals compares, so equal options always hash
        // alike. Subtitle and tag are dereferenced here, so hashing needs both to be non-null.
        return this.subtitle.hashCode() + StringHelpers.combineHash(this.tag.hashCode() * 31, 31, this.label);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AppLanguageOption(tag=");
        sb.append(this.tag);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", subtitle=");
        return StringHelpers.appendWithSuffix(sb, this.subtitle, ")");
    }

    public AppLanguageOption(String tag, String label, String subtitle) {
        this.tag = tag;
        this.label = label;
        this.subtitle = subtitle;
    }
}
