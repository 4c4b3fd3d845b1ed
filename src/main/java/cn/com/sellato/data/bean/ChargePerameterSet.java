package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Charger settings, as the configuration service returns them. No caller reads a member of it yet.
 */
public class ChargePerameterSet implements Serializable {

	private static final long serialVersionUID = 1L;
}
