package cn.com.sellato.console;

/** The desktop monitor's session: whether the user has logged in (view.MainFrame.login). */
public class ViewPowerTray {
	public static boolean isLogin = false;
}
