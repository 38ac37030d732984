/*
 * Runs the computer's move search on a background thread while the board keeps animating, then
 * applies the chosen move and picks the next screen. The worker waits until no drop is running
 * before it sets the volatile aiReady flag, which tick polls. pendingMove is written before that
 * volatile write, so tick sees the finished move once aiReady is true.
 */
package app.connectfour;

import android.graphics.Canvas;

//Screen shown while the computer picks and plays its move.
public class AiTurnState extends Screen {
	
	private volatile boolean aiReady = false;
	private Move pendingMove;

	public AiTurnState(GameState state) {
		super(state);
		Thread t = new Thread() {
			public void run() {
				pendingMove = AiTurnState.this.state.engine.chooseMove(false, AiTurnState.this.state.engine.board);
				while (AiTurnState.this.state.boardView != null && AiTurnState.this.state.boardView.isDropping()) {
					try { Thread.sleep(10); } catch (Exception e) {}
				}
				aiReady = true;
			}
		};
		t.start();
	}
	
	public boolean requestExit() {
		if (state.soundOn) {
			state.sounds.resume();
		}
		// Setting finished makes the game loop replace this screen with PrivacyScreen on its next
		// pass.
		state.finished = true;
		return true;
	}

	public void tick() {
		super.tick();
		state.background.updateClouds();
		state.boardView.update();
		// Does nothing until the worker is done and elapsedMillis exceeds 1000, so the move never
		// appears instantly.
		if (!aiReady || elapsedMillis() <= 1000) return;
		Move move = pendingMove;
		state.engine.placePiece(move.column, move.row, false, state.engine.board);
		state.engine.refreshScores();
		// If player A has no open column or a line of four exists, player B is checked too. If
		// both are done, the game goes to PlayScreen. If only A is blocked, the computer moves
		// again and no move markers are shown.
		if (state.engine.isOver(true)) {
			if (state.engine.isOver(false)) {
				state.boardView.startDrop(state.engine.board, state.engine.legalMoves(state.engine.board, true), move, false);
				state.screen = new PlayScreen(state);
			} else {
				state.boardView.startDrop(state.engine.board, null, move, false);
				state.sounds.playSlider();
				state.screen = new AiTurnState(state);
			}
		} else {
			//Keep playing.
			state.boardView.startDrop(state.engine.board, state.engine.legalMoves(state.engine.board, true), move, true);
			state.sounds.playSlider();
			state.screen = new BoardScreen(state);
		}
	}

	public boolean onTouch(int x, int y) {
		super.onTouch(x, y);
		int region = state.screen.hitRegionAt(x, y);
		// Only a touch on the last hit region does anything, and it toggles mute.
		if (region == state.screen.lastRegionIndex()) {
			super.toggleMute(); return true;
		}
		return true;
	}

	public void draw(Canvas c) {
		state.background.draw(c, state, state.view.slideOffset);
		state.boardView.draw(c, state, 1);
		state.view.drawCornerSprite(c, !state.screen.hasHitRegions());
		state.view.drawOverlay(c);
		state.view.drawSlideBar(c, true);
	}

}
