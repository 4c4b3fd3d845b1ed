package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * One entry of a second-level menu. No caller reads a member of it yet.
 */
public class AutoMenuTwo implements Serializable {

	private static final long serialVersionUID = 1L;
}
