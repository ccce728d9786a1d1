/*
 * Lists the two player engines, EXO and VLC, one constant each.
 */
package app.player;

public enum PlayerType {
   EXO,
   VLC;

   private PlayerType() {
   }

}
