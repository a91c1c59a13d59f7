/*
 * Empty abstract type with no fields or methods, so a subclass inherits only the type itself.
 */
package app.device.model;

public abstract class BaseModel {
}
