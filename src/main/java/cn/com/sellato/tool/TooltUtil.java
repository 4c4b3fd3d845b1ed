/*
 * Reflection helpers: getValue calls a getter found by case-insensitive name, and getParameters
 * maps a bean's field names to setter names.
 */
package cn.com.sellato.tool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class TooltUtil {

	/**
	 * Each public method whose name matches, inherited ones included, is called with no arguments,
	 * and the last result is kept. A thrown exception is printed. Null or no match gives "".
	 */
	public static Object getValue(String methodName,Object obj){
		Object value = "";
		Method[] methods = obj.getClass().getMethods();
		for(Method method:methods){
			if(methodName.equalsIgnoreCase(method.getName())){
				try {
					value = method.invoke(obj);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}
		if(value == null){
			value = "";
		}
		return value;
	}
	
	public static Map<String, String> getParameters(Object obj){
		Class clz = obj.getClass();
		Map<String, String> map = new HashMap<String, String>();
		// Only declared fields are listed, so "temperature" maps to "setTemperature".
		Field[] fields = clz.getDeclaredFields();
		for(Field f:fields){
			String para = f.getName();
			if(para.equals("serialVersionUID")||para.equals("recordId")||para.equals("sn")||
					para.equals("devicePortName")||para.equals("deviceHostName")||para.equals("occurTime")){
				continue;
			}
			String charFirst = para.substring(0,1).toUpperCase();
			String method = "set"+charFirst+para.substring(1);
			map.put(para, method);
		}
		return map;
	}
	
	public static void setSession(String sessName,Object value,HttpSession session){
		session.setAttribute(sessName,value);
	}
	
	public static Object getSession(String sessName,HttpSession session){
		return session.getAttribute(sessName);
	}	
	
	/**
	 * Prints '0','1',…,'23', with a trailing comma.
	 */
	public static void main(String[] args){
		String s="";
		for(int i=0;i<24;i++){
			s +="'"+i+"'"+",";
		}
		System.out.println(s);
	}
}
