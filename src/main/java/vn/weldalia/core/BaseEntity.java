package vn.weldalia.core;

/**
 * Base of the data models handed to a feature's execute.
 */
public abstract class BaseEntity<T> {
}
