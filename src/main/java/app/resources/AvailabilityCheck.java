/*
 * Contract for a check reporting, through invoke, whether something is available.
 */
package app.resources;

public interface AvailabilityCheck {
    boolean invoke();
}
