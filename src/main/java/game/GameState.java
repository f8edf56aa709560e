/*
 * Lists the phases of a game, from loading to completion or failure.
 */
package game;

public enum GameState {
	Loading, Active, Paused, Completed, Failure
}
