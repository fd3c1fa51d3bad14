/*
 * Models a grid of neurons numbered from 1 in row-major order, with alternate rows offset so each
 * neuron touches up to six others. getConnectedNeurons gives direct neighbours, getN merges them
 * for a list, and getNeighbourhood repeats that expansion radius times. Every method reads the
 * current row and column counts, so the setters reshape the grid.
 */
package org.calmebex.algo.cluster.som.topology;

import java.util.ArrayList;
import java.util.TreeMap;

public class HexagonalTopology implements TopologyModel{

	private int rowNumber;
	private int colNumber;
	/**
	 * Number of expansion rings getNeighbourhood walks; the two-argument constructor leaves it at
	 * 0, which yields an empty map.
	 */
	private int radius;
	
	public HexagonalTopology(int rowNumber, int colNumber){
		this.rowNumber = rowNumber;
		this.colNumber = colNumber;			
	}
	
	public HexagonalTopology(int rowNumber, int colNumber, int radius){
		this(rowNumber, colNumber);
		this.radius = radius;			
	}
	
	public void setRowNumber(int rowNumber){
		this.rowNumber = rowNumber;
	}
	
	public void setColNumber(int colNumber){
		this.colNumber = colNumber;
	}
	
	public int getRowNumber(){
		return this.rowNumber;
	}
	
	public int getColNumber(){
		return this.colNumber;
	}
	
	public void setRadius(int radius){
		this.radius = radius;
	}
	
	public int getRadius(){
		return this.radius;
	}
	
	/**
	 * With 3 rows of 4, neuron 6 (even row 2) yields 2, 3, 5, 7, 10, 11, while neuron 2 (odd row
	 * 1) yields 1, 3, 5, 6.
	 */
	public ArrayList getConnectedNeurons(int neuronNumber){
		
		ArrayList result = new ArrayList();
		// With 4 columns, neuron 5 gives (4/4)+1 = row 2.
		int row = (int)((neuronNumber-1) / this.colNumber)+1;
		
		// odd and even rows are shifted against each other, so their diagonal neighbours differ
		if(row % 2 == 1){
			if((neuronNumber-(this.colNumber+1))>0 && (neuronNumber % this.colNumber)!=1) result.add(new Integer(neuronNumber-(this.colNumber+1)));
			if((neuronNumber-this.colNumber)>0) result.add(new Integer(neuronNumber-this.colNumber));
			if((neuronNumber-1)>0 && (neuronNumber % this.colNumber)!=1) result.add(new Integer(neuronNumber-1));
			if((neuronNumber+1)<=(this.colNumber*this.rowNumber) && (neuronNumber % this.colNumber)!=0) result.add(new Integer(neuronNumber+1));
			if((neuronNumber+(this.colNumber-1))<(this.colNumber*this.rowNumber) && (neuronNumber % this.colNumber)!=1) result.add(new Integer(neuronNumber+(this.colNumber-1)));
			if((neuronNumber+this.colNumber)<=(this.colNumber*this.rowNumber)) result.add(new Integer(neuronNumber+this.colNumber));
			
		} else {
			if((neuronNumber-this.colNumber)>0) result.add(new Integer(neuronNumber-this.colNumber));
			if((neuronNumber-(this.colNumber-1))>0 && (neuronNumber % this.colNumber)!=0) result.add(new Integer(neuronNumber-(this.colNumber-1)));
			if((neuronNumber-1)>0 && (neuronNumber % this.colNumber)!=1) result.add(new Integer(neuronNumber-1));
			if((neuronNumber+1)<=(this.colNumber*this.rowNumber) && (neuronNumber % this.colNumber)!=0) result.add(new Integer(neuronNumber+1));
			if((neuronNumber+this.colNumber)<=(this.colNumber*this.rowNumber)) result.add(new Integer(neuronNumber+this.colNumber));
			if((neuronNumber+(this.colNumber+1))<=(this.colNumber*this.rowNumber) && (neuronNumber % this.colNumber)!=0) result.add(new Integer(neuronNumber+(this.colNumber+1)));
		}
		
		return result;
	}
	
	public int getNumbersOfNeurons(){
		return this.colNumber*this.rowNumber;
	}
	
	/**
	 * Returns the union of the direct neighbours of every listed neuron in first-seen order,
	 * dropping duplicates.
	 */
	private ArrayList getN(ArrayList neuronList){
		ArrayList result = new ArrayList();
		ArrayList temp = new ArrayList();
		
		for(int i=0; i < neuronList.size(); i++){
			temp = this.getConnectedNeurons(((Integer)neuronList.get(i)).intValue());
			for(int j=0; j < temp.size(); j++){
				if(!result.contains(temp.get(j))) result.add(temp.get(j));
			}
		}
		return result;
	}
	
	/**
	 * Each ring expands from every neuron found in the previous ring, and a neuron keeps the first
	 * ring number at which it appeared; the TreeMap orders keys by neuron number.
	 */
	public TreeMap getNeighbourhood(int neuronNumber){
		
		TreeMap result; 
		ArrayList temp; 
		ArrayList temp2; 
		Integer neuronInt;
		Integer rad;
		
		result = new TreeMap();
		temp = new ArrayList(); 
		temp2 = new ArrayList(); 
		neuronInt = new Integer(neuronNumber);
		rad = new Integer(0);
		temp.add(neuronInt);
		
		for(int i=0; i < this.radius; i++){
			temp2 = this.getN(temp);
			rad = new Integer(i+1); 
			
			for(int k=0; k < temp2.size(); k++){
				neuronInt = (Integer)temp2.get(k);
				if(!result.containsKey(neuronInt)) result.put(neuronInt, rad); 
			}
			temp = (ArrayList)temp2.clone();
		}
		return result;
	}
	
	/**
	 * Coordinates are 1-based (row, column): with 4 columns, (2,3) gives 4+3 = 7.
	 */
	public int getNeuronNumber(Coords coordinate){
		int result;

		if(coordinate.x <= this.rowNumber && coordinate.y <= this.colNumber){
			result = ((coordinate.x-1)*this.colNumber)+coordinate.y;
		} else {
			result = -1;
		}
		return result;
	}
	
	/**
	 * Inverse of getNeuronNumber: with 4 columns, neuron 7 gives x = 6/4+1 = 2 and y = 7-4 = 3.
	 */
	public Coords getNeuronCoordinate(int neuronNumber){
		int x = (int)((neuronNumber-1) / this.colNumber)+1;
		int y = neuronNumber-((x-1)*this.colNumber);
	
		Coords result = new Coords(x,y);
		
		return result;
	}
	
	/**
	 * One tab-separated line per neuron, listing its direct neighbours.
	 */
	public String toString(){
		String result = "";
		ArrayList temp = new ArrayList();
		
		for(int i=1; i < ((this.colNumber*this.rowNumber)+1); i++){	
			temp = this.getConnectedNeurons(i);
			result = result + i + "\t" + temp + "\n";
		}
		return result;
	}
	
}
