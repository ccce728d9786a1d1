/*
 * Three gesture states, declared in the order none, volume, brightness.
 */
package app.player;

public enum GestureMode { NONE, VOLUME, BRIGHTNESS }
