package app.connectfour;

import java.util.ArrayList;

import util.RandomUtil;

public abstract class MinimaxSearch {
	
	public int firstScore = 0;
	public int secondScore = 0;
	public int width;
	public int height;
	public Board board;
	private int moveCount = 0;
	protected int randomness;
	protected int baseDepth;
	private int maxDepth;
	
	//Constructor.
	public MinimaxSearch(int width, int height, int depth, int randomness) {
		this.width = width;
		this.height = height;
		this.baseDepth = depth;
		this.randomness = randomness;
		board = new Board(width, height);
		moveCount = 0;
	}

	public Move chooseMove(boolean isPlayerA, Board b) {
		moveCount ++;
		maxDepth = baseDepth;
		//After the first moves, sometimes search one level shallower.
		if (moveCount > 5 && RandomUtil.nextInt(100) < randomness) {
			// randomness is a percent chance; the first five calls always search at full depth.
			maxDepth --;
		}
		return search(b, isPlayerA, 0);
	}
	
	//Main move search. Returns null once the depth limit is reached.
	private Move search(Board b, boolean isPlayerA, int depth) {
		//Find the best move for the side to play, breaking ties at random.
		if (depth >= maxDepth) {
			// Null tells the caller to score the position statically.
			return null;
		}
		ArrayList<Move> moves = legalMoves(b, isPlayerA);
		Move best = null;
		int i = moves.size();
		while (--i >= 0) {
			Move move = moves.get(i);
			Board c = new Board(b);
			placePiece(move.column, move.row, isPlayerA, c);
			Move moveInner = search(c, !isPlayerA, depth + 1);
			// Scores are always from side A's view: A keeps the highest, B the lowest.
			if (moveInner != null)
				move.score = moveInner.score;
			else
				move.score = evaluate(c, true, depth) - evaluate(c, false, depth);
			// A tied move replaces the current best on a coin flip.
			if (best == null || (isPlayerA && best.score < move.score) || (!isPlayerA && best.score > move.score)
					|| (best.score == move.score && RandomUtil.nextInt(2) == 0))
				best = move;
		}
		// Null when there are no legal moves or maxDepth is 0 or less.
		return best;
	}
	
	public ArrayList<Move> legalMoves(Board b, boolean isPlayerA) {
		ArrayList<Move> moves = new ArrayList<Move>();
		// A won board has no moves, so search stops at finished games.
		if (checkWinner(b) > 0) return moves;
		for (int x = b.width; --x >= 0;) {
			if (canPlace(x, 0, isPlayerA, b)) {
				// Row 0 is only a placeholder; placePiece finds the real row.
				moves.add(new Move(x, 0));
			}
		}
		return moves;
	}
	
	protected int countMoves(Board b, boolean isPlayerA) {
		int n = 0;
		for (int x = b.width; --x >= 0;) {
			if (canPlace(x, 0, isPlayerA, b)) {
				n ++;
			}
		}
		return n;
	}
	
	//Below are the game-specific pieces that keep this class generic.
	public abstract boolean canPlace(int x, int y, boolean isPlayerA, Board b);
	//Scores the board for one side.
	public abstract int evaluate(Board b, boolean isPlayerA, int depth);
	public abstract void refreshScores();
	public abstract void placePiece(int x, int y, boolean isPlayerA, Board b);
	public abstract int checkWinner(Board b);
	public abstract Board findWinLine(Board b);
	public abstract boolean isOver(boolean isPlayerA);

}
