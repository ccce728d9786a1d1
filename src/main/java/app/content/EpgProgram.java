/*
 * Holds one programme's title and its start and end times as an immutable value. equals compares
 * all three fields, and hashCode combines them with the usual 31 multiplier. That keeps equal
 * programmes equal as map keys and set members.
 */
package app.content;

import java.util.Objects;

/**
 * One EPG program entry. Times are Unix epoch milliseconds.
 */
public final class EpgProgram {
    public final String title;
    public final long startEpochMillis;
    public final long endEpochMillis;

    public EpgProgram(String title, long startEpochMillis, long endEpochMillis) {
        this.title = title;
        this.startEpochMillis = startEpochMillis;
        this.endEpochMillis = endEpochMillis;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EpgProgram)) {
            return false;
        }
        EpgProgram other = (EpgProgram) o;
        if (!Objects.equals(title, other.title)) {
            return false;
        }
        if (startEpochMillis != other.startEpochMillis) {
            return false;
        }
        return endEpochMillis == other.endEpochMillis;
    }

    @Override
    public final int hashCode() {
        // title.hashCode() is called directly, so the hash needs a non-null title, whereas equals
        // accepts null titles.
        int result = title.hashCode() * 31;
        result = (Long.hashCode(startEpochMillis) + result) * 31;
        return Long.hashCode(endEpochMillis) + result;
    }

    @Override
    public final String toString() {
        return "EpgProgram(title=" + title + ", startEpochMillis=" + startEpochMillis
                + ", endEpochMillis=" + endEpochMillis + ")";
    }
}
