package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * One reading of an environment monitoring device (EMD). No caller reads a member of it yet.
 */
public class EmdData implements Serializable {

	private static final long serialVersionUID = 1L;
}
