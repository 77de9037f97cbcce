/*
 * Serializable holder of two public strings with a fixed serialVersionUID.
 */
package com.zaltaren.mobile.bean;

import java.io.Serializable;

public class Entity implements Serializable {

	private static final long serialVersionUID = 8612439790813206708L;
	public String realm;
	public String entityId;
	
}
