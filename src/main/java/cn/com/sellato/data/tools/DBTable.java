package cn.com.sellato.data.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

import com.google.gson.Gson;

/**
 * A table of the embedded database: its name, columns, primary key, indices and the rows it
 * starts with. Columns carry the names of the bean properties they hold; a list is held as its
 * JSON text.
 */
public abstract class DBTable {

	protected List<DBField> fields = new ArrayList<DBField>();

	/** Each entry is the column list of one index, e.g. "portName, currentTime". */
	protected List<String> indecies = new ArrayList<String>();

	public DBTable() {
		initFields();
		initIndecies();
	}

	public abstract List<String> getDefaultDataSqlList();

	public abstract String getTablename();

	public abstract void initFields();

	/** The primary key's column list, or null for none. */
	public abstract String getPrimaryKey();

	public abstract void initIndecies();

	/** Rows bound to {@link #insertSql()} after the default statements; none unless overridden. */
	public List<Object[]> getDefaultDataRows() {
		return new ArrayList<Object[]>();
	}

	public String createSql() {
		StringBuilder sb = new StringBuilder("CREATE TABLE ").append(getTablename()).append(" (");
		for (int i = 0; i < fields.size(); i++) {
			sb.append(i > 0 ? ", " : "").append(fields.get(i).toSql());
		}
		if (getPrimaryKey() != null) {
			sb.append(", PRIMARY KEY (").append(getPrimaryKey()).append(')');
		}
		return sb.append(')').toString();
	}

	public List<String> indexSqlList() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < indecies.size(); i++) {
			list.add("CREATE INDEX " + getTablename() + "_IDX" + i + " ON " + getTablename() + " ("
					+ indecies.get(i) + ")");
		}
		return list;
	}

	/** INSERT of every column but the identity, in the order of {@link #values(Object)}. */
	public String insertSql() {
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (DBField field : fields) {
			if (!field.isIdentity()) {
				names.append(names.length() > 0 ? ", " : "").append(field.getName());
				marks.append(marks.length() > 0 ? ", ?" : "?");
			}
		}
		return "INSERT INTO " + getTablename() + " (" + names + ") VALUES (" + marks + ")";
	}

	/** The bean's values for {@link #insertSql()}; null where the bean has no such property. */
	public Object[] values(Object bean) {
		BeanWrapper bw = new BeanWrapperImpl(bean);
		List<Object> values = new ArrayList<Object>();
		for (DBField field : fields) {
			if (!field.isIdentity()) {
				Object value = bw.isReadableProperty(field.getName()) ? bw.getPropertyValue(field.getName()) : null;
				values.add(value instanceof Collection ? new Gson().toJson(value) : value);
			}
		}
		return values.toArray();
	}
}
