package cn.com.sellato.utilities;

import cn.com.selberel.util.DateUtils;
import cn.com.sellato.data.tools.DBConnection;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * Writes the monitor's records to files under the working folder: the communication trace of test
 * mode (log/comm.log) and the CSV backup of the recorded data and the event log.
 */
public class SaveEvent {
	private static final Logger logger = Logger.getLogger(SaveEvent.class);

	/** Appends the line, after the time, to log/comm.log. */
	public static synchronized void saveData(String data) {
		File file = new File(System.getProperty("user.dir"), "log/comm.log");
		file.getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
			out.println(DateUtils.getFormatTimestamp(new Date()) + " " + data);
		} catch (IOException e) {
			logger.error("comm.log: " + e.getMessage());
		}
	}

	/**
	 * Writes the tables WORKDATA and EVENT, each as WORKDATA_yyyyMMddHHmmss.csv and
	 * EVENT_yyyyMMddHHmmss.csv, to the folder GlobalConfig.dataBackupPath (under the working folder
	 * unless absolute): a line of column names, then a line per record.
	 */
	public static void exportDatasForCSV() {
		Path folder = Path.of(System.getProperty("user.dir")).resolve(PropertiesUtils.getGlobalConfig().getDataBackupPath());
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		folder.toFile().mkdirs();
		for (String table : new String[] { "WORKDATA", "EVENT" }) {
			try (Connection con = DBConnection.getConnection();
					ResultSet rs = con.createStatement().executeQuery("SELECT * FROM " + table);
					PrintWriter out = new PrintWriter(folder.resolve(table + "_" + time + ".csv").toFile(), "UTF-8")) {
				ResultSetMetaData md = rs.getMetaData();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					out.print((i > 1 ? "," : "") + md.getColumnLabel(i));
				}
				out.println();
				while (rs.next()) {
					for (int i = 1; i <= md.getColumnCount(); i++) {
						String value = rs.getString(i);
						out.print((i > 1 ? "," : "") + (value == null ? "" : StringEscapeUtils.escapeCsv(value)));
					}
					out.println();
				}
			} catch (SQLException | IOException e) {
				logger.error("backup of " + table + ": " + e.getMessage());
			}
		}
	}
}
