/*
 * Checks a command's reply by exact length and number of space-separated fields. When a check
 * fails, it substitutes the last reply that passed for that command. The static map holding those
 * replies is shared by every instance.
 */
package cn.com.sellato.utilities;

import java.util.HashMap;
import java.util.Map;

public class CommandFiter {
	private final static Log logger = new Log();
	public int successCount = 0;
	static Map<String, String> map=new HashMap<String, String>();
	/**
	 * Other commands skip the check, count as valid and are stored. On failure, a stored non-empty
	 * value is returned; otherwise the failing value itself is returned.
	 */
	public String checkCommand(String command, String value) {
		boolean result = true;
		String lastValue = value;
		switch (command) {
		case "Q3GS":
			result = checkLength(value, 110, " ", 18);
			break;
		case "Q3PV":
			result = checkLength(value, 36," ",6);
			break;
		case "QBV":
			result = checkLength(value, 20," ",5);
			break;			
		case "QGS":
			result = checkLength(value, 75," ",12);
			break;
		}
		logger.info("command:" + command  + "命令格式校验结果" + result);
		if(!result) {
			String mapValue=map.get(command);
			if(mapValue!=null&&!"".equals(mapValue)) {
				lastValue=mapValue;
			}
		}else {
			map.put(command, value);
		}
		logger.info("command:" + command+ "value"+value + "命令格式校验结果" + lastValue);
		return lastValue;
	}

	/**
	 * split treats separator as a regular expression, so two spaces in a row add an empty field.
	 * For example, QBV passes only a 20-character value that splits into 5 parts.
	 */
	public boolean checkLength(String str,int length,String separator,int fieldCount) {
		Boolean result=true;
		if(str.length()!=length) {
			result=false;
		}
		if(str.split(separator).length!=fieldCount) {
			result=false;
		}
		return result;
	}
	public static void main(String[] args) {
		String m="(226.7 229.8 228.4 61.0 226.7 229.8 228.4 60.0 0011.7 0012.3 0011.7 008 008 008 262.6 264.4 037.2 100000000000";
		System.out.println(m.length());
		System.out.println(m.split(" ").length);
	}
}
