/*
 * Tests ConnectFourRules and Board on a 7-by-6 grid indexed cells[column][row], where row 5 is the
 * bottom and a cell holds 0 for empty, 1 for the true side and 2 for the false side. Most tests
 * write cells directly to build a position, then check dropping, win detection, evaluation,
 * scoring and the search's choice.
 */
package app.connectfour;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the game and the computer's search.
 */
public class RulesTest
{
    /**
     * JUnit makes a new instance for each test method, so every test starts from an empty board.
     */
    private final ConnectFourRules rules = new ConnectFourRules(2, 0);
    /**
     * Same object as rules.board, so cells written here are what isOver and refreshScores, which
     * take no board, read.
     */
    private final Board board = rules.board;

    /**
     * Writes value into four cells from (column, row), stepping by (dx, dy); with no bounds check
     * the caller keeps all four inside the grid, e.g. (3, 2) with (0, 1) fills column 3, rows 2 to
     * 5.
     */
    private void line(int value, int column, int row, int dx, int dy)
    {
        for (int i = 0; i < 4; i++) board.cells[column + i * dx][row + i * dy] = value;
    }

    @Test
    public void piecesDropToTheLowestFreeCellUntilTheColumnIsFull()
    {
        rules.placePiece(2, 0, true, board);
        rules.placePiece(2, 0, false, board);
        assertEquals(1, board.cells[2][5]);
        assertEquals(2, board.cells[2][4]);
        // Four more pieces fill rows 3 to 0, making six in column 2, its full height.
        for (int i = 0; i < 4; i++) rules.placePiece(2, 0, true, board);
        assertFalse(rules.canPlace(2, 0, true, board));
        assertTrue(rules.canPlace(3, 0, true, board));
        // Placing on the full column leaves the top cell as it was.
        rules.placePiece(2, 0, false, board);
        assertEquals(1, board.cells[2][0]);
    }

    @Test
    public void fourInARowWinsInEveryDirection()
    {
        // Each entry is start column, start row, dx, dy: the bottom row from the left, the right
        // column from row 2 down, the diagonal from the top-left corner and the one from the
        // top-right corner.
        int[][] lines = {{0, 5, 1, 0}, {6, 2, 0, 1}, {0, 0, 1, 1}, {6, 0, -1, 1}};
        for (int[] l : lines)
        {
            // A new game for each line, so pieces from the line before cannot supply the win.
            ConnectFourRules game = new ConnectFourRules(2, 0);
            for (int i = 0; i < 4; i++) game.board.cells[l[0] + i * l[2]][l[1] + i * l[3]] = 2;
            assertEquals(2, game.checkWinner(game.board));
            // findWinLine returns a board that marks the four winning cells with 1.
            Board win = game.findWinLine(game.board);
            for (int i = 0; i < 4; i++) assertEquals(1, win.cells[l[0] + i * l[2]][l[1] + i * l[3]]);
            assertTrue(game.isOver(true));
        }
    }

    @Test
    public void threeOrABrokenLineIsNoWin()
    {
        line(1, 0, 5, 1, 0);
        // Turns the bottom row into 1,1,2,1: three pieces for player one, but not adjacent.
        board.cells[2][5] = 2;
        assertEquals(0, rules.checkWinner(board));
        assertNull(rules.findWinLine(board));
        assertFalse(rules.isOver(true));
    }

    @Test
    public void fullBoardIsOverWithoutWinner()
    {
        // Pairs of columns alternate, so no four stand in a row.
        for (int column = 0; column < 7; column++)
            for (int row = 0; row < 6; row++) board.cells[column][row] = (row + column / 2) % 2 + 1;
        assertEquals(0, rules.checkWinner(board));
        assertTrue(rules.isOver(false));
        rules.refreshScores();
        assertEquals(rules.firstScore, rules.secondScore);
    }

    @Test
    public void evaluateCountsOpenLinesAndScoresWinsHighest()
    {
        // A corner piece lies in one open row, one column and one diagonal of four.
        board.cells[0][5] = 1;
        assertEquals(3, rules.evaluate(board, true, 0));
        assertEquals(0, rules.evaluate(board, false, 0));
        line(2, 3, 2, 0, 1);
        // A vertical four for player two in column 3; the test expects the win to score 536870911
        // less the third argument, 3 here.
        assertEquals(536870911 - 3, rules.evaluate(board, false, 3));
        rules.refreshScores();
        // The board now holds a win for player two only, so only the second score is credited.
        assertEquals(0, rules.firstScore);
        assertEquals(1, rules.secondScore);
    }

    @Test
    public void searchTakesAWinAndBlocksALoss()
    {
        // Player one has three on the bottom at columns 0 to 2, and column 3 completes the row, so
        // the search must prefer it.
        for (int column = 0; column < 3; column++) board.cells[column][5] = 1;
        board.cells[6][5] = 2;
        board.cells[6][4] = 2;
        assertEquals(3, rules.chooseMove(true, board).column);

        // The mirrored position: player two threatens the same four, and player one must drop into
        // column 3 to block it.
        ConnectFourRules other = new ConnectFourRules(2, 0);
        for (int column = 0; column < 3; column++) other.board.cells[column][5] = 2;
        other.board.cells[6][5] = 1;
        assertEquals(3, other.chooseMove(true, other.board).column);
    }

    @Test
    public void wonBoardHasNoMoves()
    {
        line(1, 0, 5, 1, 0);
        // Once the board is won, no moves are listed, and chooseMove returns null instead of a
        // move.
        assertTrue(rules.legalMoves(board, false).isEmpty());
        assertNull(rules.chooseMove(false, board));
    }

    @Test
    public void boardCopyIsIndependent()
    {
        board.cells[1][1] = 1;
        Board copy = new Board(board);
        copy.cells[1][1] = 2;
        copy.cells[4][4] = 1;
        assertEquals(1, board.cells[1][1]);
        assertEquals(0, board.cells[4][4]);
        assertEquals(7, copy.width);
        assertEquals(6, copy.height);
    }
}
