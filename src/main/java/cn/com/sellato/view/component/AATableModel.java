package cn.com.sellato.view.component;

import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/** A table model whose column names are keys of the message bundle. */
public class AATableModel extends DefaultTableModel {

	public AATableModel(Object[][] data, String[] columnKeys) {
		super(data, columnKeys);
	}

	@Override
	public String getColumnName(int column) {
		return I18NListener.getText(super.getColumnName(column));
	}

	/** Centres the cells of the first columnCount columns of table; rows are the data shown (may be null). */
	public void setTableFormate(JTable table, List<?> rows, int columnCount) {
		DefaultTableCellRenderer centred = new DefaultTableCellRenderer();
		centred.setHorizontalAlignment(SwingConstants.CENTER);
		for (int i = 0; i < columnCount && i < table.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setCellRenderer(centred);
		}
	}
}
