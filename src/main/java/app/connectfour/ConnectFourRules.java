/*
 * Connect Four rules on a 7 by 6 board, where a cell value of 0 is empty, 1 is player A and 2 is
 * player B. The search base class calls placePiece, canPlace, evaluate and checkWinner on copied
 * boards. evaluate, checkWinner and findWinLine each scan every cell for a window of four in each
 * of the four directions. They skip any window that leaves the board or holds the opponent's
 * value. isOver and refreshScores use the engine's own board field.
 */
package app.connectfour;

/**
 * Connect Four rules class.
 */
public class ConnectFourRules extends MinimaxSearch {
	
	//Overall dimensions of the board in board cells.
    public static int columns = 7;
    public static int rows = 6;
    public int[][] directions = {{1, 0}, {1, 1}, {-1, 1}, {0, 1}};

	public ConnectFourRules(int depth, int randomness) {
		super(columns, rows, depth, randomness);
	}

	public void placePiece(int col, int row, boolean isPlayerA, Board b) {
		int value = isPlayerA ? 1 : 2;
		// Fills the lowest empty cell, scanning up from row rows-1. The row argument is ignored,
		// and a full column is left unchanged.
		for (int i = rows; --i >= 0;) {
			if (b.cells[col][i] == 0) {
				b.cells[col][i] = value;
				break;
			}
		}
	}

	public boolean canPlace(int col, int row, boolean isPlayerA, Board b) {
		// A column is open while its top cell, row 0, is empty.
		return (b.cells[col][0] == 0);
	}

	//Scores the board for one side from its open lines of four; a completed
	//line returns a large value that prefers shallower wins.
	public int evaluate(Board b, boolean isPlayerA, int depth) {
		int me = isPlayerA ? 1 : 2;
		int you = isPlayerA ? 2 : 1;
		int sum = 0;
		for (int row = 0; row < rows; row ++)
			for (int col = 0; col < columns; col ++) {
				for (int i = 0; i < directions.length; i ++) {
					int dx = directions[i][0];
					int dy = directions[i][1];
					boolean others = false;
					int score = 0;
					for (int len = 0; len < 4; len ++) {
						int x = col + len * dx;
						int y = row + len * dy;
						if (x >= columns || x < 0 || y >= rows || y < 0 || b.cells[x][y] == you) {
							others = true;
							break;
						}
						score += b.cells[x][y];
					}
					if (others) continue;
					// The window holds only this side's pieces and empty cells, so dividing the
					// sum by me gives a piece count. For example, three B pieces sum to 6, and 6 /
					// 2 gives 3.
					score = score / me;
					// A complete line returns 536870911 minus depth, so a win found at depth 1
					// scores higher than one found at depth 3.
					if (score == 4) return 536870911 - depth;
					// Cubing favours nearly complete lines: three pieces add 27, two add 8 and one
					// adds 1.
					sum += score * score * score;
				}
			}
		return sum;
	}

	public int checkWinner(Board b) {
		for (int row = 0; row < rows; row ++)
			for (int col = 0; col < columns; col ++) {
				int value = b.cells[col][row];
				if (value == 0) continue;
				int other = value == 2 ? 1 : 2;
				for (int i = 0; i < directions.length; i ++) {
					int dx = directions[i][0];
					int dy = directions[i][1];
					boolean others = false;
					int score = 0;
					for (int len = 0; len < 4; len ++) {
						int x = col + len * dx;
						int y = row + len * dy;
						if (x >= columns || x < 0 || y >= rows || y < 0 || b.cells[x][y] == other) {
							others = true;
							break;
						}
						score += b.cells[x][y];
					}
					if (others) continue;
					// The window starts on a piece and holds no opponent piece, so sum / value
					// counts that colour. A count of 4 is a win, and the first win found is
					// returned.
					score = score / value;
					if (score == 4) return value;
				}
			}
		return 0;
	}
	
	public Board findWinLine(Board b) {
		for (int row = 0; row < rows; row ++)
			for (int col = 0; col < columns; col ++) {
				int value = b.cells[col][row];
				if (value == 0) continue;
				int other = value == 2 ? 1 : 2;
				for (int i = 0; i < directions.length; i ++) {
					int dx = directions[i][0];
					int dy = directions[i][1];
					boolean others = false;
					int score = 0;
					for (int len = 0; len < 4; len ++) {
						int x = col + len * dx;
						int y = row + len * dy;
						if (x >= columns || x < 0 || y >= rows || y < 0 || b.cells[x][y] == other) {
							others = true;
							break;
						}
						score += b.cells[x][y];
					}
					if (others) continue;
					score = score / value;
					if (score == 4) {
						//Found it.
						Board line = new Board(columns, rows);
						for (int len = 0; len < 4; len ++) {
							int x = col + len * dx;
							int y = row + len * dy;
							line.cells[x][y] = 1;
						}
						return line;
					}
				}
			}
		return null;
	}
	
	public boolean isOver(boolean isPlayerA) {
		return (countMoves(board, isPlayerA) == 0 || checkWinner(board) > 0);
	}
	
	public void refreshScores() {
        firstScore = scoreFor(board, true);
        secondScore = scoreFor(board, false);
	}
	
	public int scoreFor(Board b, boolean isPlayerA) {
		int s = checkWinner(b);
		// A side scores 1 only when checkWinner reports its own value.
		if (s == 1 && isPlayerA) return 1;
		if (s == 2 && !isPlayerA) return 1;
		return 0;
	}

}
