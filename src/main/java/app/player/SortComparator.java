/*
 * Orders either channels or toggle-group buttons, depending on kind. Kind 0 puts channels with
 * larger added values first. Any other kind puts unchecked buttons before checked, then unpressed
 * before pressed, then orders by position in the group.
 */
package app.player;

import kotlin.comparisons.ComparisonsKt;

import android.view.KeyEvent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import app.content.Channel;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final KeyEvent.Callback target;
    public final int kind;

    /**
     * For any kind but 0, target must be a MaterialButtonToggleGroup. It must be non-null for kind
     * 0 as well, because getClass is called on it there.
     */
    public SortComparator(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                long secondAdded = ((Channel) second).added;
                this.target.getClass();
                Long secondKey = Long.valueOf(secondAdded);
                // added values above 2000000000 are divided by 1000 before comparing, so
                // 1700000000000 and 1700000000 compare as equal.
                if (secondKey.longValue() > 2000000000) {
                    secondKey = Long.valueOf(secondKey.longValue() / 1000);
                }
                Long firstKey = Long.valueOf(((Channel) first).added);
                if (firstKey.longValue() > 2000000000) {
                    firstKey = Long.valueOf(firstKey.longValue() / 1000);
                }
                // second is compared with first, so the order is descending: added 30 sorts before
                // added 10.
                return ComparisonsKt.compareValues(secondKey, firstKey);
            default:
                MaterialButton firstButton = (MaterialButton) first;
                MaterialButton secondButton = (MaterialButton) second;
                // Buttons sort by checked state, then by pressed state, then by index in the group.
                // Boolean.compareTo puts false before true.
                int byChecked = Boolean.valueOf(firstButton.isChecked()).compareTo(Boolean.valueOf(secondButton.isChecked()));
                if (byChecked == 0) {
                    int byPressed = Boolean.valueOf(firstButton.isPressed()).compareTo(Boolean.valueOf(secondButton.isPressed()));
                    if (byPressed == 0) {
                        MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) this.target;
                        // Last tie-break: the button that comes earlier among the group's children
                        // sorts first.
                        return Integer.valueOf(group.indexOfChild(firstButton)).compareTo(Integer.valueOf(group.indexOfChild(secondButton)));
                    }
                    return byPressed;
                }
                return byChecked;
        }
    }
}
