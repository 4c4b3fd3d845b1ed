/*
 * Puts an icon in the system tray whose popup menu starts or stops the Windows service
 * "Viewpower", opens the monitor page in a browser, or closes the datagram server and exits. The
 * constructor loads two icon images and builds the tray, and displayMessage builds it again if it
 * is still missing. refreshServerState queries the service and sets the icon image and the Start
 * and Stop items to match. It runs after each start or stop and before each balloon message. When
 * the tray is unsupported, trayIcon and the menu items stay null, and refreshServerState's empty
 * catch absorbs the resulting exception.
 */
package console;

import java.awt.AWTException;
import java.awt.CheckboxMenuItem;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import cn.com.selberel.socket.DatagramServer;
import tools.WinShutdown;

public class SystemConsoleTray 
{
	private static String dirchar=System.getProperty("file.separator");
	
	public static final String WEB_ROOT=
			"WebContent";
	private TrayIcon trayIcon = null;
	private Image connectedImg;
	private Image unConnectedImg;
	private DatagramServer udpServerSocket;
	private CheckboxMenuItem startItem;
	private CheckboxMenuItem stopItem;
	private WinShutdown shutdown;
//构造函数
	public SystemConsoleTray(DatagramServer udpServerSocket)
	{
		this.udpServerSocket = udpServerSocket;
		shutdown = new WinShutdown();
		
		File baseDirectory = new File("");
		// new File("") resolves to the working directory, so with a working directory of /app the
		// images are read from /app/WebContent/images/tray.gif and untray.gif.
		String path=baseDirectory.getAbsolutePath()+dirchar+WEB_ROOT+dirchar+"images"+dirchar;
		connectedImg = Toolkit.getDefaultToolkit().getImage(path+"tray"+".gif");
		unConnectedImg = Toolkit.getDefaultToolkit().getImage(path+"untray"+".gif");
		try 
		{
			initTray();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * 初始化系统托盘
	 * @throws AWTException
	 */
	public void initTray() throws AWTException 
	{
		//判断操作系统是否支持系统托盘
		if (SystemTray.isSupported()) 
		{
			//获得系统托盘对象
			SystemTray tray = SystemTray.getSystemTray();
			//定义动作事件
			ActionListener listener = new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					MonitorConsole.openURL(SystemEnv.getLocalURL());
				}
			};
			//退出监听事件
			ActionListener exitlistener = new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					udpServerSocket.close();
					System.exit(0);
				}
			};
			//启动、停止监听事件
			ItemListener serviceListener = new ItemListener() 
			{
				public void itemStateChanged(ItemEvent e) 
				{
					// Both checkbox items share this listener, and an AWT CheckboxMenuItem reports
					// its label as the event item, so the label picks the branch; any other label
					// falls into the stop branch.
					if(e.getItem().toString().equals("Start Service"))
					{
						shutdown.startService("Viewpower");
						refreshServerState();
						// Runs after the refresh, so Start stays disabled even if the query still
						// reports the service as stopped.
						startItem.setEnabled(false);
					}
					else
					{
						shutdown.stopService("Viewpower");
						refreshServerState();
					}
				}
			};
			//右键菜单
			PopupMenu popup = new PopupMenu();
			//定义菜单项
			MenuItem defaultItem = new MenuItem("Open Monitor");
			startItem = new CheckboxMenuItem("Start Service");
			stopItem = new CheckboxMenuItem("Stop Service");
			
			MenuItem exitItem = new MenuItem("Exit");
			//菜单项设置监听
			defaultItem.addActionListener(listener);
			startItem.addItemListener(serviceListener);
			stopItem.addItemListener(serviceListener);
			exitItem.addActionListener(exitlistener);
			//菜单项加入右键菜单
			popup.add(startItem);
			popup.add(stopItem);
			popup.add(defaultItem);
			popup.add(exitItem);
			
			// The icon shows the connected image until the first refreshServerState call sets it
			// from the real service state.
			trayIcon = new TrayIcon(connectedImg, "Viewpower Monitor System", popup);
			
			trayIcon.addActionListener(listener);
			//加入托盘
			tray.add(trayIcon);
		}
	}

	/**
	 * 显示提示信息
	 * 
	 * @param caption
	 * @param text
	 * @param messageType
	 */
	public void displayMessage(String caption, String text,
			TrayIcon.MessageType messageType) 
	{
		if (trayIcon == null) 
		{
			try 
			{
				initTray();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		refreshServerState();
		//系统不支持托盘时没有图标
		if(trayIcon != null && !caption.equals("SERVICE_START"))
		{
			trayIcon.displayMessage(caption, text, messageType);
		}
	}

	public void refreshServerState()
	{
		try {
			boolean isRunning = shutdown.queryServiceState("Viewpower");
			if(isRunning){
				trayIcon.setImage(connectedImg);
			}else{
				trayIcon.setImage(unConnectedImg);
			}
			// A running service leaves Start checked and disabled and Stop unchecked and enabled;
			// a stopped one gives the reverse.
			startItem.setEnabled(!isRunning);
			stopItem.setEnabled(isRunning);
			startItem.setState(isRunning);
			stopItem.setState(!isRunning);
		} catch (Exception e) 
		{
			
		}
	}
	
	/**
	 * 设置更新图标(已取消)
	 * 
	 * @param isConnected
	 *            isConnected
	 */
	public void setUpdatedImage(final boolean isConnected) 
	{
		
	}
}
