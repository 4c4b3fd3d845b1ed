/*
 * Describes one reportable message of an EMD node as four plain fields with accessors and no
 * checks: its level, node number, text and message id.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * A message that an environment monitoring device (EMD) node can report, with its level.
 */
public class EmdInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * level is an int with no range enforced here, and it is 0 until set.
	 */
	private int level;
	private int node;
	private String message;
	private String messageId;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getNode() {
		return node;
	}

	public void setNode(int node) {
		this.node = node;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
