package app.connectfour;

/**
 * Parallel tables, all six with five entries: the level tables are indexed by level,
 * statusMessages by BoardView.draw's mode.
 */
public class StatusData {
    public static final int[] statusIconIds = {8, 12, 13, 14, 16};

    public static final int[] levelDepths = {2, 2, 3, 4, 5};

    public static final int[] levelRandomness = {52, 0, 10, 20, 0};

    public static final int[] levelComputerStarts = {0, 1, 0, 0, 1};

    public static final int[] levelSpriteIds = {8, 9, 10, 11, 12};

    public static final String[] statusMessages = {
            "YOUR TURN", "THINKING", "YOU WIN", "YOU LOSE", "DRAW"
    };
}
