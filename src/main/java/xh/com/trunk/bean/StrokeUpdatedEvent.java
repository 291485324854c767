/*
 * Fieldless class whose instances carry no data beyond their type.
 */
package xh.com.trunk.bean;

public class StrokeUpdatedEvent {
}
