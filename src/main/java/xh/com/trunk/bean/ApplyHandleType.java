/*
 * Three int constants, 0 to 2, marking how an item was handled.
 */
package xh.com.trunk.bean;

public class ApplyHandleType {
	
	public static final int UN_DEAL = 0;
	public static final int PASSED = 1;
	public static final int IGNORE = 2;
	
}
