package cn.com.sellato.work;

public class DataRecordThread extends Thread {

	public void run() {
	}
}
