package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Capability flags of a Taurus UPS, as the configuration service returns them. No caller reads a
 * member of it yet.
 */
public class CapabilityTaurus implements Serializable {

	private static final long serialVersionUID = 1L;
}
