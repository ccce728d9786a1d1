package app.player;

/**
 * One catch-up choice: title and subtitle shown, how many minutes back playback starts
 * (offsetMinutes) and how many minutes it plays (lengthMinutes).
 */
public final class CatchupWindow {
    public final String title;
    public final String subtitle;
    public final int offsetMinutes;
    public final int lengthMinutes;

    public CatchupWindow(String title, String subtitle, int offsetMinutes, int lengthMinutes) {
        this.title = title;
        this.subtitle = subtitle;
        this.offsetMinutes = offsetMinutes;
        this.lengthMinutes = lengthMinutes;
    }
}
