package app.player;

/**
 * One entry of the catalogue screen's sort spinner: the label shown and the sort order it selects.
 */
public final class SortChoice {
    public final String label;
    public final String value;

    public SortChoice(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
