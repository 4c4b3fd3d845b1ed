package cn.com.sellato.utilities;

/**
 * Writes the monitor's records to files: the communication trace of test mode and the CSV
 * backup of the recorded data and events.
 */
public class SaveEvent {

	public static void saveData(String data) {
	}

	public static void exportDatasForCSV() {
	}
}
