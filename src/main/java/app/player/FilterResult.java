package app.player;

import java.util.List;

/**
 * The filtered and sorted items of the catalogue screen and their count.
 */
public final class FilterResult {
    public final List items;
    public final int total;

    public FilterResult(List items, int total) {
        this.items = items;
        this.total = total;
    }
}
