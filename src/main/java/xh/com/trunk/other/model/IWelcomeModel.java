/*
 * An empty model interface with no declared operations.
 */
package xh.com.trunk.other.model;

public interface IWelcomeModel {
}
