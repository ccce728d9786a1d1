/*
 * Compares values for sorting by kind. Kind 1 compares numeric strings. Every other kind orders
 * EpgProgram values by start time, and ResponseParser sorts each channel's programme list with
 * kind 0.
 */
package app.content;

import java.util.Comparator;

import kotlin.text.StringsKt;

/**
 * Kind 1 orders strings by their integer value (non-numbers last);
 * the other kinds order EPG programmes by start time.
 */
public final class SortComparator implements Comparator {
    public final int kind;

	public SortComparator(int kind) {
		this.kind = kind;
	}

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 0: {
                EpgProgram firstProgram = (EpgProgram) first;
                EpgProgram secondProgram = (EpgProgram) second;
                return Long.compare(firstProgram.startEpochMillis, secondProgram.startEpochMillis);
            }
            case 1: {
				String firstKey = (String) first;
				Integer firstParsed = StringsKt.toIntOrNull(firstKey);
                // Non-numeric strings map to Integer.MAX_VALUE, so they tie with each other and
                // with "2147483647". Example: "10", "abc", "2" sorts to "2", "10", "abc".
                int firstValue = firstParsed != null ? firstParsed.intValue() : Integer.MAX_VALUE;
				
				String secondKey = (String) second;
                Integer secondParsed = StringsKt.toIntOrNull(secondKey);
                int secondValue = secondParsed != null ? secondParsed.intValue() : Integer.MAX_VALUE;
                return Integer.compare(firstValue, secondValue);
            }
            default: {
                EpgProgram firstProgram = (EpgProgram) first;
                EpgProgram secondProgram = (EpgProgram) second;
                return Long.compare(firstProgram.startEpochMillis, secondProgram.startEpochMillis);
            }
        }
    }
}
