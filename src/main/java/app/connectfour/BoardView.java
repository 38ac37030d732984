package app.connectfour;

import android.graphics.Canvas;

import java.util.ArrayList;

import graphics.Sprite;

/**
 * Draws the board, the falling piece, the pulsing last-played piece and the spinning hint pieces.
 */
public class BoardView {
	private final int margin = 30;
	private int boardLeft = 4; //Left edge of the board image. For positioning.
	private int boardTop = 105; //Top edge of the board image. For positioning.
	private int cellSize = 59; //Space between holes. For positioning.
	private int textY = 45; //Where to draw the text.
	private int frame; //Paces the spinning of highlighted pieces.
	private Board previousBoard;
	private Board board;
	private Board hintBoard;
	private Move lastMove;
	private int columns;
	private int rows;
	private int animCounter; //Paces the pulse of the last played piece.
	private int tick; //Paces the spinning wait icon.
	private float dropY = 0; //Where to draw the falling piece.
	private float dropSpeed;
	private static float dropStartSpeed; //Starting speed of a falling piece.
	private int dropTarget = 0; //How far to drop.
	private boolean dropping = false;
	private int infoY = 570; //Where to draw the level's status image.
	private int freeSpace;
	int screenWidth = 1;
	int screenHeight = 1;

	public BoardView(Board board, int w, int h, int leftRight, int top, GameState state) {
		//Compute all of the resolution-specific stuff.
		boardLeft = (ScreenConfig.screenWidth - state.view.sprites[13].getWidth()) / 2;
		cellSize = state.view.sprites[13].getWidth() / ConnectFourRules.columns;
		// The board starts 1.2 times the wait icon's height down, leaving room for the status line
		// above.
		boardTop = state.view.sprites[17].getHeight() * 12 / 10;
		textY = (boardTop - state.view.font.glyphHeight) / 2;
		// freeSpace can be negative on short screens; the status image is then skipped in draw.
		freeSpace = ScreenConfig.screenHeight - ScreenConfig.bottomInset - boardTop - state.view.sprites[13].getHeight() - state.view.sprites[StatusData.levelSpriteIds[state.level]].getHeight();
		infoY = boardTop + state.view.sprites[13].getHeight() + freeSpace / 3;
		previousBoard = new Board(board);
		this.board = new Board(board);
		this.screenWidth = w;
		this.screenHeight = h;
		this.columns = this.board.width;
		this.rows = this.board.height;
		this.animCounter = 0;
		// The starting drop speed scales with screen width: 10.4 px per frame at 480 wide, 20.8 at
		// 960. The field is static, so the last view built sets it for every view.
		dropStartSpeed = 10.4f * ScreenConfig.screenWidth / 480;
	}

	public void advance() {
		if (dropping) {
			// Each frame falls 3% faster than the one before.
			dropY += dropSpeed; dropSpeed *= 1.03f;
			if (dropY > dropTarget) {
				dropY = dropTarget;
				dropping = false;
			}
		} else {
			// The hint spin only advances while nothing is falling.
			frame ++;
		}
		tick ++;
	}

	public void draw(Canvas c, GameState state, int mode) {

		for (int col = 0; col < columns; col ++)
			for (int row = 0; row < rows; row ++) {
				Sprite sprite = state.view.sprites[15];
				// Cell values 1 and 2 are pieces. Value 3 marks a legal move, drawn with sprite 16
				// and no piece.
				if (board.cells[col][row] == 1)
					sprite = state.view.sprites[14];
				if (board.cells[col][row] == 2)
					sprite = state.view.sprites[15];
				if (board.cells[col][row] == 3)
					state.view.sprites[16].drawCentered(c, boardLeft + col * cellSize + cellSize / 2, boardTop + row * cellSize + cellSize / 2);
				if (board.cells[col][row] == 1 || board.cells[col][row] == 2) {
					int size = 29;
					// The last-played piece shrinks from size 29 to 28 and back every 4 frames.
					if (lastMove != null && lastMove.column == col && lastMove.row == row)
						size = 29 - Math.abs(animCounter % 8) / 4;
					float scale = size / 29.0f;
					if (lastMove != null && lastMove.column == col && lastMove.row == row) {
						if (dropping) {
							// While falling, the piece is drawn at dropY with no rotation, and the
							// normal draw is skipped.
							sprite.drawRotated(c, boardLeft + col * cellSize + cellSize / 2, (int)dropY, 0, 1);
							continue;
						}
					}
					//Compute the correct rotation.
					float angle = 0;
					// A hinted piece makes one full turn every 64 frames.
					if (hintBoard != null && !dropping && hintBoard.cells[col][row] > 0)
						angle = frame % 64 * 6.283f / 64.0f;
					sprite.drawRotated(c, boardLeft + col * cellSize + cellSize / 2, boardTop + row * cellSize + cellSize / 2, angle, scale);
				}
			}
		//Advance the pulse animation a frame.
		animCounter ++;
		//Draw the board image.
		state.view.sprites[13].drawTopCentered(c, ScreenConfig.screenWidth / 2, boardTop);
		//Draw status text to top of screen.
		if (mode == 0) {
			// The wait icon makes one full turn every 128 ticks; the text is moved 30 px right to
			// clear it.
			float angle = tick % 128 * 6.283f / 128.0f;
			state.view.sprites[17].drawRotated(c, boardTop / 2, boardTop / 2, angle, 1);
			state.view.font.drawTextCentered(c, screenWidth / 2 + margin, textY, StatusData.statusMessages[mode]);
		} else {
			state.view.font.drawTextCentered(c, screenWidth / 2, textY, StatusData.statusMessages[mode]);
		}
		//Draw the level's status image below the board if there is room.
		if (freeSpace > 0) state.view.sprites[StatusData.levelSpriteIds[state.level]].drawTopCentered(c, ScreenConfig.screenWidth / 2, infoY);
	}

	public Move cellAt(int x, int y) {
		int col = Math.floorDiv(x - boardLeft, cellSize);
		int row = Math.floorDiv(y - boardTop, cellSize);
		if (!(col < board.width && row < board.height && col >= 0 && row >= 0)) return null;
		return new Move(col, row);
	}

	public void setHint(Board b) {
		hintBoard = b;
		frame = 0;
	}

	public void startDrop(Board b, ArrayList<Move> legalMoves, Move lastMove, boolean isPlayAction) {
		this.lastMove = lastMove;
		// The first filled cell from the top of the column is the piece just placed in b, so that
		// row becomes the drop target. This also rewrites the row of the caller's Move. If the
		// column is empty, nothing falls.
		dropY = boardTop; dropping = false;
		if (lastMove != null) {
			for (int row = 0; row < ConnectFourRules.rows; row ++)
				if (b.cells[lastMove.column][row] != 0) {
					dropTarget = boardTop + row * cellSize + cellSize / 2;
					lastMove.row = row;
					dropping = true;
					dropSpeed = dropStartSpeed;
					break;
				}
		}
		animCounter = 0;
		previousBoard = board;
		board = new Board(b);
		if (legalMoves != null)
			for (int i = 0; i < legalMoves.size(); i ++) {
				Move move = legalMoves.get(i);
				// Markers go only into this view's copy, never into b.
				board.cells[move.column][move.row] = 3;
			}
	}

	public void update() {
		advance();
	}

	public boolean isDropping() {
		return dropping;
	}

}
