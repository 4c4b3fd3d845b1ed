/*
 * Run on its own thread, waits ten minutes and then writes "false" under the given key in the
 * shared session map, printing the value before and after.
 */
package cn.com.sellato.webservice;

import java.util.Map;

/**
 * 
 *  清除cookie session线程类
 *  (marks the session entry as "false" after ten minutes)
 *
 */
public class RemoveCookie implements Runnable {

	private Map<String, Object> session;	
	private String randomValue;
	
	public RemoveCookie(Map<String, Object> session, String randomValue)
	{
		this.session = session;
		this.randomValue = randomValue;
	}
	
	@Override
	public void run()
	{
		try {			
			System.out.println("debug3cookie-----状态" + session.get(randomValue));
			Thread.sleep(600000);
			session.put(randomValue, "false");
			Thread.sleep(1000);
			System.out.println("debug4cookie状态" + session.get(randomValue));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
