/*
 * Backs up and restores application settings through the shared static map, keyed by part name.
 * The export methods read config values, SSH entries and event configs from their DAOs as JSON,
 * and two properties files as raw text, then store each encrypted with AES128CBC.encryptLocal
 * under "dbconfig", "SSHINFO", "event_config", "ups" and "viewpower". execExport then writes every
 * map entry as a "key:value" line to ViewPower_bakup. importConfiguration clears the map, decrypts
 * each line back into it and hands over to execImport, which rewrites the stores and the files.
 * execExport never clears the map, so entries left from an earlier import or export are written as
 * well.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.SSHInfo;
import cn.com.sellato.data.dao.ConfigDao;
import cn.com.sellato.data.dao.EventConfigDao;
import cn.com.sellato.data.dao.SSHInfoDao;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExportAndImport {
	
	
	/**
	 * Holds encrypted text after an export method runs, but decrypted text after
	 * importConfiguration has read a backup.
	 */
	public static Map<String, String> map = new HashMap<String, String>();
	
	/**
	 * Used both to rejoin lines read from a properties file and to separate entries in the backup
	 * file.
	 */
	public static final String linebreak = System.getProperty("line.separator");//换行符
	
	//1、export config 
	 public static String exportConfig() {
		 Map<String, String> configMap = ConfigDao.qryAllValue();
		 Gson json = new Gson();
		 String jsonText = json.toJson(configMap);
		 // The map gets the encrypted form while the caller gets the plain JSON; execImport looks
		 // the part up by this exact key.
		 map.put("dbconfig", AES128CBC.encryptLocal(jsonText));
		 return jsonText;
	 }
	 
	//export ssh info 
	 public static String exportSSHINFO(){
		 SSHInfoDao dao = new SSHInfoDao();
		 List<SSHInfo> sshInfosList = dao.getSSHInfos();
		 Gson json = new Gson();
		 String jsonText = json.toJson(sshInfosList);
		 map.put("SSHINFO", AES128CBC.encryptLocal(jsonText));
		 return jsonText; 
	 }
	 
	 //export events config
	 public static String exportEventsConfig() {
		 EventConfigDao dao = new EventConfigDao();
		 List events = dao.getEventAllConfig();
		 Gson json = new Gson();
		 String jsonText = json.toJson(events);
		 System.out.println("events:" + jsonText);
		 map.put("event_config", AES128CBC.encryptLocal(jsonText));
		 return jsonText;
	 }
	 
	 
	 /**
	  * Reads the file line by line and appends the line separator after each line, so the stored
	  * text always ends with one. If the file is missing or unreadable, the error is printed and
	  * whatever was read, possibly an empty string, is still encrypted and stored.
	  */
	 public static String exportConfig(String path, String name) {
		 File file = new File(path);
		 StringBuffer sb = new StringBuffer();
		 String line = "";
		 BufferedReader  br = null;
		 try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			while ((line = br.readLine()) != null) {
				sb.append(line);
				sb.append(linebreak);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(br != null)
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		 String res = sb.toString();
		 map.put(name, AES128CBC.encryptLocal(res));
		 return res;
	}
	 
	 
	 /**
	  * Paths are joined by plain concatenation, so configpath and bakpath must already end with a
	  * separator.
	  */
	 public static void execExport(String configpath, String bakpath) {
		 //1.数据库配置
		 exportConfig();
		 //2.SSHINFO 数据库客户端信息
		 exportSSHINFO();
		 //3.事件配置的导出
		 exportEventsConfig();
		 
		 //4.ViewPower及ups驱动配置文件导出
		 exportConfig(configpath + "ups.properties", "ups");
		 exportConfig(configpath + "viewpower.properties", "viewpower");
		 
		 //5.写入备份文件
		 File backupFile = new File(bakpath + "ViewPower_bakup");
		 BufferedWriter bw = null;
		 try {
			// FileOutputStream truncates an existing file, so a previous backup is fully replaced.
			if(!backupFile.exists()) backupFile.createNewFile();
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(backupFile)));
			
			// HashMap iteration order is unspecified, so the line order varies; import does not
			// depend on it.
			Set keySet = map.keySet();
			for (Iterator  iter = keySet.iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				// One entry per line; importConfiguration splits each line on ':' to recover the
				// key and the value.
				bw.write(key + ":" + map.get(key));
				bw.write(linebreak);
				bw.flush();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(bw != null)
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		 
		 
	 }
	 
	 /** false when the backup could not be read or lacks a part; then nothing more is changed. */
	 public static boolean importConfiguration(String bakpath, String configpath) {
	        File file = new File(bakpath);
			String line = "";
			BufferedReader br = null;
			map.clear(); // only what this backup holds
			try {
				br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				while ((line = br.readLine()) != null) {
					// The key is the text before the first colon, and the value is the text
					// between the first and the second colon.
					String [] strs = line.split(":");
					map.put(strs[0], AES128CBC.descryptLocal(strs[1]));
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}finally{
				if(br != null)
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		 
		 // Read errors return false above, before any store or file is touched.
		 return execImport(configpath);
	 }
	 
	 @SuppressWarnings({ "rawtypes", "unchecked" })
	public static boolean execImport(String configpath) {
		 boolean result = false;
		 try {
			Gson json = new Gson();
			//1、ssh
			SSHInfoDao sshDao = new SSHInfoDao();
			String sshs = map.get("SSHINFO");
			System.out.println(sshs);
			// Gson returns null for a null string, so a key missing from the backup appears here
			// as a null array or map.
			SSHInfo [] array = json.fromJson(sshs, SSHInfo [].class);
			String configStr = map.get("dbconfig");
			Map dbmap = json.fromJson(configStr, Map.class);
			String eventStr = map.get("event_config");
			EletricEvent [] events = json.fromJson(eventStr, EletricEvent [].class);
			// a part missing or unreadable: the current settings stay as they are
			if (array == null || dbmap == null || events == null) {
				return false;
			}
			//删除原来ssh 
			sshDao.clearRemoteIP();
			 
			List<SSHInfo> list = Arrays.asList(array);
			//写入数据库
			for (SSHInfo sshInfo : list) {
				sshDao.addInfo(sshInfo);
			} 
			//2、db
			 
			ConfigDao configDao = new ConfigDao();
			// Only keys present in the backup are written; unlike SSH entries and events, nothing
			// is deleted first.
			for (Object key : dbmap.keySet()) {
				System.out.println((String)key);
				configDao.updateValue((String)key, (String)dbmap.get(key));
			}
			
			//3、events 
			 
			EventConfigDao eventsDao = new EventConfigDao();
			eventsDao.deleteAll();
			for (EletricEvent info : events) {
				eventsDao.importEletricEvent(info); 
				
			} 
			
			// Each properties file is overwritten only if its part was in the backup.
			importConfig(configpath + "ups.properties", "ups");
			importConfig(configpath + "viewpower.properties", "viewpower");
			
			// A JsonSyntaxException can come only from the three parses above, which all run
			// before any delete, so a false result from it means nothing was changed.
			result = true;
			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} 
		 return result;
	 }
	 
	 
	 
	 
	 /**
	  * Writes the decrypted text over the file; errors are printed and not reported to the caller.
	  */
	 public static void importConfig(String path, String name) {
		 String content = map.get(name);
		 if (content == null) { // not in the backup: the file stays as it is
			 return;
		 }
		 File configFile = new File(path);
		 BufferedWriter bw = null;
		 try {
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(configFile)));
			bw.write(content);
			bw.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}  
		finally{
			if(bw != null)
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		
	 }
	 
	 
    /**
     * Runs an export, reading from the config folder under the working directory.
     */
    public static void main(String[] args) {
	    
        String bakpath =  "C:\\Users\\someuser\\Desktop\\ViewPower_bakup";
    	String configpath = System.getProperty("user.dir") + File.separator  + "config" + File.separator ;
    	
	    execExport(configpath,bakpath);
	}
}
