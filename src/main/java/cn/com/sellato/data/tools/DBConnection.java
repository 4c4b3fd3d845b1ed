package cn.com.sellato.data.tools;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

import com.google.gson.Gson;

/**
 * The embedded H2 database in &lt;user.dir&gt;/data/ups.mv.db, made by H2 on the first connection.
 * Statements take their values as parameters; a failure comes back as an unchecked
 * {@link IllegalStateException}.
 */
public class DBConnection {

	public static Connection getConnection() throws SQLException {
		String path = System.getProperty("user.dir") + File.separator + "data" + File.separator + "ups";
		// The database stays open until the JVM ends; USER is a column name here, not a keyword.
		return DriverManager.getConnection("jdbc:h2:file:" + path + ";DB_CLOSE_DELAY=-1;NON_KEYWORDS=USER", "sa", "");
	}

	public static int update(String sql, Object... params) {
		try (Connection con = getConnection(); PreparedStatement ps = prepare(con, sql, params)) {
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new IllegalStateException(sql, e);
		}
	}

	/** Inserts a row of {@link DBTable#insertSql()}'s values and returns the number the database gave it. */
	public static int insert(DBTable table, Object... values) {
		String sql = table.insertSql();
		try (Connection con = getConnection(); PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			bind(ps, values).executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				rs.next();
				return rs.getInt(1);
			}
		} catch (SQLException e) {
			throw new IllegalStateException(sql, e);
		}
	}

	/**
	 * Rows of a query: for String the first column, else a new bean per row with each column in
	 * the property of the same name (any case); a list property is read from its JSON text.
	 */
	public static <T> ArrayList<T> query(Class<T> type, String sql, Object... params) {
		ArrayList<T> list = new ArrayList<T>();
		try (Connection con = getConnection(); PreparedStatement ps = prepare(con, sql, params);
				ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				if (type == String.class) {
					list.add(type.cast(rs.getString(1)));
					continue;
				}
				BeanWrapper bw = new BeanWrapperImpl(BeanUtils.instantiateClass(type));
				for (int i = 1; i <= md.getColumnCount(); i++) {
					Object value = rs.getObject(i);
					for (PropertyDescriptor pd : bw.getPropertyDescriptors()) {
						if (value != null && pd.getWriteMethod() != null && pd.getName().equalsIgnoreCase(md.getColumnLabel(i))) {
							bw.setPropertyValue(pd.getName(), Collection.class.isAssignableFrom(pd.getPropertyType())
									? new Gson().fromJson((String) value, pd.getReadMethod().getGenericReturnType()) : value);
						}
					}
				}
				list.add(type.cast(bw.getWrappedInstance()));
			}
		} catch (SQLException e) {
			throw new IllegalStateException(sql, e);
		}
		return list;
	}

	/** The first row of {@link #query}, or null. */
	public static <T> T first(Class<T> type, String sql, Object... params) {
		List<T> list = query(type, sql, params);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Deletes all but the newest n rows (by primary key) of the table; n of 0 or less deletes none. */
	public static void limitRecord(DBTable table, int n) {
		String name = table.getTablename();
		String key = table.getPrimaryKey();
		if (n > 0) {
			update("DELETE FROM " + name + " WHERE " + key + " <= (SELECT " + key + " FROM " + name + " ORDER BY " + key
					+ " DESC OFFSET ? ROWS FETCH FIRST 1 ROW ONLY)", n);
		}
	}

	static PreparedStatement prepare(Connection con, String sql, Object... params) throws SQLException {
		return bind(con.prepareStatement(sql), params);
	}

	private static PreparedStatement bind(PreparedStatement ps, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			Object p = params[i];
			ps.setObject(i + 1, p instanceof Date && !(p instanceof Timestamp) ? new Timestamp(((Date) p).getTime()) : p);
		}
		return ps;
	}
}
