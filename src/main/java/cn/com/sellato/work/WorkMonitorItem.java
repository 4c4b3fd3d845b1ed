/*
 * Wraps one processor and adds up the seconds reported to it. When the total reaches the
 * configured poll interval, it queries the processor and resets to zero. Once the processor
 * reports closed, it instead unregisters the device from the connector and drops its events.
 */
package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.monitor.MonitorProcessor;

class WorkMonitorItem
{
	private MonitorProcessor	processer	= null;
	private int					sleepSeconds	= 0;
	private static int			pollInterval=Config.getPollintervaltimeofUPS();
	WorkMonitorItem(MonitorProcessor processer)
	{
		this.processer = processer;
	}

	public MonitorProcessor getProcesser()
	{
		return processer;
	}

	public void addSleepSeconds(int seconds)
	{
		if( processer != null )
		{
			sleepSeconds += seconds;
			// Checked before the interval, so a closed processor is never queried.
			if(processer.closed()) {
				CommConnector.getInstance().removeCommProcesser(processer.getDeviceName());
				CommConnector.getInstance().removeSnmpProcesser(processer.getDeviceName());
				EventsHandler.removeDeviceEvents(processer.getDeviceF_recno());
			}
			else if( sleepSeconds >= pollInterval)
			{
				processer.queryWorkInfo();
				sleepSeconds = 0;
			}
		}
	}

	public boolean isClose()
	{
		if( processer == null || processer.closed() )
		{
			return true;
		}
		return false;
	}
}
