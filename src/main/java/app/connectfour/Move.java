/*
 * Holds a board column and row, plus a score set during search.
 */
package app.connectfour;

public class Move {
	public int column;
	public int row;
	public int score;

	public Move(int col, int row) {
		this.column = col;
		this.row = row;
	}
}
