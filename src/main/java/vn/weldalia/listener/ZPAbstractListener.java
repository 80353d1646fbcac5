/*
 * Marker interface that declares no methods.
 */
package vn.weldalia.listener;

public interface ZPAbstractListener {
}
