/*
 * Background loop that tries to open SNMP connections to queued addresses. addIP puts a trimmed,
 * deduplicated address into a static pending list. Every 400 ms, run merges that list into
 * _allips, then for each address without a processer either calls searchSNMP when snmpIsLink
 * reports a link or drops the address. Addresses that have a processer stay in the list and are
 * checked again on each pass.
 */
package cn.com.sellato.communicate.snmp;

import cn.com.sellato.communicate.CommConnector;

import java.util.ArrayList;

public class SearchSNMPInternal extends Thread {
	public static volatile  ArrayList<String> _allips=new ArrayList<String>();
	public static volatile  ArrayList<String> _addips=new ArrayList<String>();
	public static volatile boolean stop=false;
	public static volatile int lock=0;
	public static volatile boolean locked=false;
	/**
	 * Adders and the merge in run hold the class's lock, so the queue is never changed while it is
	 * merged.
	 */
	public static synchronized void addIP(String ip)
	{
		ip=ip.trim();
		while(locked); //wait
		lock++;
		if(!_addips.contains(ip)) _addips.add(ip);
		lock--;
	}
	public SearchSNMPInternal() {
		// The flags are static and shared by all instances, so constructing one clears a stop set
		// by an earlier close.
		stop=false;
		lock=0;
		locked=false;
	}
	public void run()
	{
		ArrayList<String> remove=new ArrayList<String>();
		while(!stop)
		{
			synchronized(SearchSNMPInternal.class)
			{
				locked=true;
				for(String ip : _addips)
				{
					if(!_allips.contains(ip)) _allips.add(ip);
				}
				_addips.clear();	
				locked=false;
			}
			for(String ip : _allips)
			{
				try {
					if(!CommConnector.getInstance().getSnmpProcesserMap().containsKey(ip))
					{
						if(CommConnector.getInstance().snmpIsLink(ip))
						{
							CommConnector.getInstance().searchSNMP(ip);
						}
						else
						{
							// Removal waits until after the loop, since changing _allips while
							// iterating it would throw.
							remove.add(ip);
						}
					}					
				} catch (Exception e) {
					System.err.println(e.getMessage());
				}
			}
			
			for(String removeIp : remove)
			{
				_allips.remove(removeIp);
			}
			remove.clear();
			
			try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
	}
	public void close()
	{
		this.stop=true;
	}
	
	public boolean isstop()
	{
		return stop;
	}
}
