/*
 * Abstract base type for events; it declares no fields or methods, so subclasses inherit nothing.
 */
package com.le.lemall.tvsdk.entity.event;

public abstract class BaseEvent {
}
