/*
 * Grid of int cells indexed as cells[column][row]. It is made either all zero or as an
 * element-by-element copy of another board, so a copy can be changed freely.
 */
package app.connectfour;

public class Board {

	public int width;
	public int height;
	public int [][] cells;
	
	public Board(int width, int height) {
		this.width = width;
		this.height = height;
		this.cells = new int[width][height];
		for (int col = 0; col < width; col ++)
			cells[col] = new int[height];
		for (int col = 0; col < width; col ++)
			for (int row = 0; row < height; row ++)
				cells[col][row] = 0;
	}
	
	public Board(Board b) {
		// The size comes from the source's array lengths, not from its width and height fields.
		this.width = b.cells.length;
		this.height = b.cells[0].length;
		cells = new int[width][];
		for (int col = 0; col < width; col ++)
			cells[col] = new int[height];
		for (int col = width; --col >= 0;)
			for (int row = height; --row >= 0;)
				cells[col][row] = b.cells[col][row];
	}

}
