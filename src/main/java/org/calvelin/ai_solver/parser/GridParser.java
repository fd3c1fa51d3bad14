/*
 * Converts a two-dimensional grid of doubles to and from a Board element, and prints a grid as
 * text. Each Square child carries Row and Column attributes, with the cell value as its text.
 * parse rebuilds the rows from the order in which the squares appear, so it depends on serialize
 * writing them row by row.
 */
package org.calvelin.ai_solver.parser;

import java.util.List;
import java.util.Vector;

import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;

public class GridParser {
	
	public static final String BOARD="Board";
	public static final String SQUARE="Square";
	public static final String NAME="Name";
	public static final String ROW="Row";
	public static final String COLUMN="Column";
		
	public Element serialize(String name, double[][] values)throws Exception{
		
		Element board=XMLFactory.getInstance().createElement(BOARD);
		Element square;
		
		board.setAttribute(NAME,name);
		
		for(int i=0;i<values.length;i++){

			// The column count comes from the first row, so every row is assumed to have the same
			// length.
			for(int j=0;j<values[0].length;j++){

				square=XMLFactory.getInstance().createElement(SQUARE);
				
				square.setAttribute(ROW,String.valueOf(i));
				square.setAttribute(COLUMN,String.valueOf(j));
				
				square.setText(String.valueOf(values[i][j]));
				
				board.addContent(square);
			}
		}
		
		return(board);
	}

	public double[][] parse(Element board)throws Exception{
		
		double[][] values;
		
		Element square;
		
		List squareList;
		
		String rowStr;
		
		// A new row starts whenever the Row attribute differs from the previous square's. Because
		// the count starts at 0, a first square in row 3 leaves an empty first row.
		int prevRow=0,currRow;
		
		Vector rows=new Vector(),currRowVec=new Vector();;
		
		rows.add(currRowVec);
		
		squareList=board.getChildren();
		
		for(int j=0;j<squareList.size();j++){
			
			square=(Element)squareList.get(j);
			
			currRow=Integer.parseInt(square.getAttributeValue(ROW));
			
			if(prevRow==currRow)
				currRowVec.add(square.getText());
			else{
				
				prevRow=currRow;
				currRowVec=new Vector();
				currRowVec.add(square.getText());
				rows.add(currRowVec);
			}
		}
		
		// The width is the size of the last row. A board with no squares gives a 1 by 0 array.
		values=new double[rows.size()][currRowVec.size()];
		
		for(int i=0;i<rows.size();i++){
			
			currRowVec=(Vector)rows.get(i);
			
			for(int j=0;j<currRowVec.size();j++){
				
				values[i][j]=Double.parseDouble((String)currRowVec.get(j));
			}
		}

		return values;
	}
	
	public String gridToString(double[][] grid){
		
		String output="";
		
		// Each output line holds one column of the grid
		for(int i=0;i<grid[0].length;i++){
			
			for(int j=0;j<grid.length;j++){

				output+=String.valueOf(grid[j][i])+"  ";
			}

			// Trimming the whole string only drops the spaces after the last value, so
			// {{1,2},{3,4}} prints as 1.0  3.0 and 2.0  4.0 on two lines.
			output=output.trim();			
			output+="\n";
		}
		
		return(output);
	}
}
