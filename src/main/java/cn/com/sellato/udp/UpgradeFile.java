/*
 * Upgrades devices one IP at a time on its own thread, with SNMPMainJFrame.IS_UPGRADING set for
 * the whole run and the model's login status cleared first. For each IP it builds a SearchAction
 * that shares the progress bar and message pane, retries the password until the model reports a
 * login or a cancel, then decides whether to send the file. An IOException for one IP shows a
 * message and moves on to the next. Once the loop ends, by completion or cancel, the submit button
 * and the main window controls are re-enabled and the upgrading flag is cleared.
 */
package cn.com.sellato.udp;

import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.dialog.MyDialog;
import cn.com.sellato.main.SNMPMainJFrame;
import cn.com.sellato.main.SnmpModel;

import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;

/**
 * 升级线程类
 * 
 * 
 */
public class UpgradeFile extends Thread {
	/** IP地址List */
	private Object[] ipList;
	/** 文件路径 */
	private String filepath;
	/** 文件名 */
	private String filename;
	/** 显示信息画面 */
	public JTextPane _showMsg;
	/** 进度条 */
	public JProgressBar _progress;
	/** LIST MODEL */
	public SnmpModel _model;
	/** 只处理一条 */
	public boolean _onlyOne;
	/** 处理全部 */
	public boolean _processAll;

	public JButton _bt_onlineSetting_submit;

	/**
	 * Static, so a cancel set from anywhere reaches a running upgrade; run resets it to false when
	 * it acts on it.
	 */
	public static boolean _isCancel = false;

	/**
	 * 构造方法
	 * 
	 * @param list
	 * @param filepath
	 * @param filename
	 * @param progress
	 */
	public UpgradeFile(Object[] list, String filepath, String filename,
			boolean processAll, boolean onlyOne, JTextPane show,
			SnmpModel model, JButton bt_onlineSetting_submit,
			JProgressBar progress) {
		super();
		ipList = list;
		this.filename = filename;
		this.filepath = filepath;
		_showMsg = show;
		_progress = progress;
		_processAll = processAll;
		_onlyOne = onlyOne;
		_model = model;
		_bt_onlineSetting_submit = bt_onlineSetting_submit;
	}

	public void close() {
		// Only interrupts the thread; the upgrade loop itself stops on the cancel flags.
		interrupt();
	}

	public void run() {
		int item;
		String ip;
		SearchAction action;
		/** 升级中 */
		SNMPMainJFrame.IS_UPGRADING = true;
		this._model.clearLoginStatus();
		for (item = 0; item < this.ipList.length; item++) {
			if (_isCancel) {
				_isCancel = false;
				this._bt_onlineSetting_submit.setEnabled(true);
				break;
			}
			ip = this.ipList[item].toString().trim();
			action = new SearchAction(ip);
			action.setProgress(this._progress);
			action.setShowMsg(this._showMsg);
			try {
				if (_model._isCancel) {
					break;
				}
				// Loops until the model's login or cancel flag is true; each failed password
				// attempt shows a message and reopens the login view for this IP.
				while (!_model._isLogin && !_model._isCancel) {
					if (!_model.processPwd(action, ip)) {
						ShowMsgPane.showMsg(this._showMsg, "[" + ip + ":]"
								+ "label.message14", true);
						this._model.showLoginView(false, ip);
					}
				}
				// 未取消
				if (!_model._isCancel) {
					// With one device, a failed version check asks for confirmation before
					// sending; processAll sends regardless; otherwise the file is sent only when
					// the version check passes.
					if (_onlyOne) {
						if (!_model.processVersion(action, filename)) {
							int res = MyDialog
									.showConfirmDialog("label.message21");
							if (res == JOptionPane.YES_OPTION) {
								action.sendFile(this.filepath, this.filename);
							}
						} else {
							action.sendFile(this.filepath, this.filename);
						}

					} else if (_processAll) {
						action.sendFile(this.filepath, this.filename);
					} else {
						if (_model.processVersion(action, filename)) {
							action.sendFile(this.filepath, this.filename);
						}
					}
				}

			} catch (IOException e) {
				ShowMsgPane.showMsg(this._showMsg, "[" + ip + ":]"
						+ "label.message11", true);
			}
		}
		// 重新enabled 设置画面
		this._bt_onlineSetting_submit.setEnabled(true);
		/** 升级完毕 */
		SNMPMainJFrame.enabledAll();
		SNMPMainJFrame.bt_scanSnmp.setEnabled(true);
		/** 升级中 */
		SNMPMainJFrame.IS_UPGRADING = false;
	}
}
