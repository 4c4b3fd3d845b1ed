package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * The warning limits of the environment monitoring devices. No caller reads a member of it yet.
 */
public class EMDWarnData implements Serializable {

	private static final long serialVersionUID = 1L;
}
