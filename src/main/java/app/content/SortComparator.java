package app.content;

import java.util.Comparator;

import kotlin.text.StringsKt;

/**
 * Kind 1 orders strings by their integer value (non-numbers last);
 * the other kinds order EPG programmes by start time.
 */
public final class SortComparator implements Comparator {
    public final int kind;

	public SortComparator(int arg) {
		this.kind = arg;
	}

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                EpgProgram p1 = (EpgProgram) obj;
                EpgProgram p2 = (EpgProgram) obj2;
                // Long.compare avoids the overflow a subtraction could give. Equal starts compare
                // as 0, so their relative order is left to the sort.
                return Long.compare(p1.startEpochMillis, p2.startEpochMillis);
            }
            case 1: {
				String s1 = (String) obj;
				Integer sortValue = StringsKt.toIntOrNull(s1);
                // Unparsed strings take Integer.MAX_VALUE and sort after all numbers. They compare
                // equal to each other and to 2147483647.
                int compare = sortValue != null ? sortValue.intValue() : Integer.MAX_VALUE;
				
				String s2 = (String) obj2;
                Integer sortValue2 = StringsKt.toIntOrNull(s2);
                int compare2 = sortValue2 != null ? sortValue2.intValue() : Integer.MAX_VALUE;
                return Integer.compare(compare, compare2);
            }
            // Same ordering as kind 0.
            default: {
                EpgProgram p1 = (EpgProgram) obj;
                EpgProgram p2 = (EpgProgram) obj2;
                return Long.compare(p1.startEpochMillis, p2.startEpochMillis);
            }
        }
    }
}
