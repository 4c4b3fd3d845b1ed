/*
 * Four threads each build 1000 charts with new ChartInvent objects, cycling over ports ttyS0 to
 * ttyS2, so calls for the same port run together from different threads. Each result must hold 20
 * points, which is 21 pieces when split on label:, and end with the reading just given, 230.0. Any
 * other result adds to broken, which must stay 0.
 */
package cn.com.sellato.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.HistoryMonitorItem;
import cn.com.sellato.data.bean.MonitorData;
import cn.com.sellato.data.bean.WorkInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/** The live chart of a port: a window of its last 20 readings, as the status page asks for it. */
class ChartInventTest {

	@Test
	void pagesAskingAtOnceEachGetTheWholeWindow() throws Exception {
		HistoryMonitorItem voltage = new HistoryMonitorItem();
		voltage.setChartId("v");
		voltage.setYfield("InputVoltage");
		voltage.setDisplayName("Voltage[V]");
		HistoryMonitorColumns columns = new HistoryMonitorColumns();
		columns.setColumns(List.of(voltage));
		AtomicInteger broken = new AtomicInteger();
		ExecutorService pages = Executors.newFixedThreadPool(4);
		for (int page = 0; page < 4; page++) {
			pages.execute(() -> {
				for (int i = 0; i < 1000; i++) {
					WorkInfo reading = new WorkInfo();
					reading.setInputVoltage("230.0");
					MonitorData data = new MonitorData();
					data.setWorkInfo(reading);
					// i % 3 spreads the calls over three ports; for example, i = 4 gives ttyS1.
					String points = new ChartInvent().createChart(data, columns, "v", "ttyS" + i % 3).getDataPoints();
					if (points.split("label:").length != 21 || !points.endsWith("y:230.0}]")) {
						broken.incrementAndGet();
					}
				}
			});
		}
		pages.shutdown();
		// Waits up to one minute for all four threads; broken is read only after that.
		pages.awaitTermination(1, TimeUnit.MINUTES);
		assertEquals(0, broken.get());
	}
}
