package app.player;

/**
 * Username and password read from the query of a playlist URL (PreloadService.parseCredentials).
 */
public final class Credentials {
    public final String username;
    public final String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
