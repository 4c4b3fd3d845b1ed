/*
 * Runs a thread that, once per second, advances a seconds counter on every filled processor slot
 * and empties the slots whose processor has closed. addMonitorProcesser fills the first empty slot
 * under the monitor's lock, up to a capacity fixed by configuration. The loop in run ends as soon
 * as the filled-slot count reaches zero.
 */
package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.monitor.MonitorProcessor;

import org.apache.log4j.Logger;

public class WorkMonitor extends Thread
{
	/**
	 * Read once from the global config when the class loads; it fixes the array size.
	 */
	private static final int		MAX_PROC_NUMBER	= PropertiesUtils.getGlobalConfig().getNumberofUPSineachthread();
	private static final Logger		log				= Logger.getLogger(WorkMonitor.class);
	private int						itemcount		= 0;
	private WorkMonitorItem[]		procList		= new WorkMonitorItem[MAX_PROC_NUMBER];

	/** A monitor that polls the processor; start() runs it. */
	public WorkMonitor(MonitorProcessor processor)
	{
		addMonitorProcesser(processor);
	}

	public boolean isFull()
	{
		if( itemcount >= MAX_PROC_NUMBER )
			return true;
		return false;
	}

	public boolean isEmpty()
	{
		if( itemcount == 0 )
			return true;
		return false;
	}

	public boolean addMonitorProcesser(MonitorProcessor processer)
	{
		boolean success = false;
		synchronized( this )
		{
			// When every slot is taken, nothing changes and false is returned.
			if( itemcount < MAX_PROC_NUMBER )
			{
				for( int item = 0; item < MAX_PROC_NUMBER; item++ )
				{
					if( procList[item] == null )
					{
						procList[item] = new WorkMonitorItem(processer);
						success = true;
						itemcount++;
						break;
					}
				}
			}
		}
		return success;
	}

	@Override
	public void run()
	{
		while( itemcount > 0 )
		{
			try
			{
				// The one-second sleep matches the 1 passed to addSleepSeconds, so each item's
				// counter tracks roughly elapsed seconds.
				sleep(1000);
				// Slots can be freed anywhere in the list, so every slot is checked
				for( int item_i = 0; item_i < procList.length; item_i++ )
				{
					if( procList[item_i] == null )
					{
						continue;
					}
					if( !procList[item_i].isClose() )
					{
						procList[item_i].addSleepSeconds(1);
					}
					else
					{
						// Clearing the slot and decrementing under the same lock that
						// addMonitorProcesser takes keeps the count equal to the number of
						// non-null slots.
						synchronized( this )
						{
							procList[item_i].addSleepSeconds(1); // its closed path removes the processers and the device's events
							procList[item_i] = null;
							itemcount--;
						}
					}
				}
			}
			catch( Exception e )
			{
			}
		}
	}
}
