package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Per-protocol layout of the module status page, as a protocol hands it to the monitor data.
 * No caller reads a member of it yet.
 */
public class StatusUPSInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
