/*
 * Lists the four ways a user can sign in.
 */
package app.player;

public enum LoginMethod {
    CREDENTIALS,
    ACTIVE_CODE,
    XTREAM,
    M3U
}
