package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Per-protocol web page mapping, as a protocol hands it over. No caller reads a member of it yet.
 */
public class WebMapping implements Serializable {

	private static final long serialVersionUID = 1L;
}
