package cn.com.sellato.work;

import cn.com.sellato.exception.EventsHandler;

/**
 * 该类用于处理电池组测试结束事件
 * @ClassName: BatteryTestEndHandler 
 */
public class BatteryTestEndHandler {
	private static String batteryTestEvent = null;
	public static void putBatteryTestEvent(String type) {
		batteryTestEvent = type;
	}

	public static void endEvent(String  port,String type){//测试完，打印结束信息
		// Only a test registered through putBatteryTestEvent produces an end event.
		if(batteryTestEvent != null)
			EventsHandler.handleEvent(port, "4011", type, false);
		batteryTestEvent = null;
	}
	public static void clearTest(){
		batteryTestEvent = null;
	}
	public static void endEvent(String  port,String type,boolean isWait,boolean isFail){//测试完，打印结束信息
		// If neither isWait nor isFail is set, nothing is logged, but the test is cleared anyway.
		if(batteryTestEvent != null){
			if(isWait){
				EventsHandler.handleEvent(port, "4002", type, false);
			}else if(isFail){
				EventsHandler.handleEvent(port, "4003", type, false);
			}
		}
		batteryTestEvent = null;
	}
}
