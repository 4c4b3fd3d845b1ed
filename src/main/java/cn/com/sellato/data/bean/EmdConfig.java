/*
 * Pairs an EMD id and node number with a message and its id, as four plain fields with accessors
 * and no checks. node starts at 0 until set.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * A message of an environment monitoring device (EMD) bound to one of its nodes.
 */
public class EmdConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String emdId;
	/**
	 * message and messageId are set separately, and nothing here keeps them consistent.
	 */
	private String message;
	private String messageId;
	private int node;

	public String getEmdId() {
		return emdId;
	}

	public void setEmdId(String emdId) {
		this.emdId = emdId;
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

	public int getNode() {
		return node;
	}

	public void setNode(int node) {
		this.node = node;
	}
}
