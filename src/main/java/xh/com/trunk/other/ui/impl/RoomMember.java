/*
 * Declares RoomMember, an empty class with no fields or behavior.
 */
package xh.com.trunk.other.ui.impl;

public class RoomMember {
}
