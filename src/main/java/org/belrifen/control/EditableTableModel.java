package org.belrifen.control;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A table model with a fixed set of named columns, of which only the given ones can be edited.
 * Rows are added as values are set: setting a value in a row past the end adds empty rows up to it.
 */
public class EditableTableModel extends AbstractTableModel {

    private final String[] columnNames;
    private final int[] editableColumns;
    private final Class[] columnClasses;
    /**
     * One Object array of the column count per row.
     */
    private final Vector<Object[]> rows = new Vector<Object[]>();

    /**
     * @param columnCount the number of columns
     * @param columnNames the column names, one per column
     * @param editableColumns the indices of the columns the user can edit
     * @param columnClasses the value class of each column
     */
    public EditableTableModel(int columnCount, String[] columnNames, int[] editableColumns, Class[] columnClasses) {
        this.columnNames = new String[columnCount];
        this.columnClasses = new Class[columnCount];
        for (int i = 0; i < columnCount; i++) {
            this.columnNames[i] = (columnNames != null && i < columnNames.length) ? columnNames[i] : "";
            this.columnClasses[i] = (columnClasses != null && i < columnClasses.length) ? columnClasses[i] : Object.class;
        }
        this.editableColumns = (editableColumns != null) ? editableColumns : new int[0];
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        for (int i = 0; i < editableColumns.length; i++) {
            if (editableColumns[i] == column) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return rows.elementAt(row)[column];
    }

    /**
     * Sets the value, first adding empty rows up to the row if it is past the end.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        if (row >= rows.size()) {
            int first = rows.size();
            while (rows.size() <= row) {
                rows.addElement(new Object[columnNames.length]);
            }
            fireTableRowsInserted(first, row);
        }
        rows.elementAt(row)[column] = value;
        fireTableCellUpdated(row, column);
    }

    /**
     * Adds a row holding the value in the column, the other cells empty.
     */
    public void addValue(Object value, int column) {
        setValueAt(value, rows.size(), column);
    }

    /**
     * @return true if a row holds the value in the column
     */
    public boolean containsValue(Object value, int column) {
        for (int i = 0; i < rows.size(); i++) {
            Object cell = rows.elementAt(i)[column];
            if (value == null ? cell == null : value.equals(cell)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every row.
     */
    public void clear() {
        rows.clear();
        fireTableDataChanged();
    }
}
