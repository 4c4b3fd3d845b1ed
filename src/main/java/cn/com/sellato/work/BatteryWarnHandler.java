package cn.com.sellato.work;

public class BatteryWarnHandler extends Thread {

	public void run() {
	}
}
