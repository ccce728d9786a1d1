package app.player;

import kotlin.comparisons.ComparisonsKt;

import android.view.KeyEvent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import app.content.Channel;

import java.util.Comparator;

/**
 * kind 0 compares channels by added, with target a SectionsActivity. Any other kind compares
 * MaterialButtons, with target a MaterialButtonToggleGroup. A wrong target type throws on the
 * cast.
 */
public final class SortComparator implements Comparator {
    public final KeyEvent.Callback target;
    public final int kind;

    public SortComparator(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The second channel's value is read first and passed first, so the argument order
                // is swapped relative to compare's parameters.
                long j = ((Channel) obj2).added;
                this.target.getClass();
                Long valueOf = Long.valueOf(j);
                // Values above 2 000 000 000 are divided by 1000 before comparing. Example: 1 700
                // 000 000 000 becomes 1 700 000 000, while 1 700 000 000 stays.
                if (valueOf.longValue() > 2000000000) {
                    valueOf = Long.valueOf(valueOf.longValue() / 1000);
                }
                Long valueOf2 = Long.valueOf(((Channel) obj).added);
                if (valueOf2.longValue() > 2000000000) {
                    valueOf2 = Long.valueOf(valueOf2.longValue() / 1000);
                }
                return ComparisonsKt.compareValues(valueOf, valueOf2);
            default:
                MaterialButton materialButton = (MaterialButton) obj;
                MaterialButton materialButton2 = (MaterialButton) obj2;
                // Buttons sort by checked state, then by pressed state, then by index in the group.
                // Boolean.compareTo puts false before true.
                int compareTo = Boolean.valueOf(materialButton.isChecked()).compareTo(Boolean.valueOf(materialButton2.isChecked()));
                if (compareTo == 0) {
                    int compareTo2 = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
                    if (compareTo2 == 0) {
                        MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.target;
                        return Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton)).compareTo(Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton2)));
                    }
                    return compareTo2;
                }
                return compareTo;
        }
    }
}
