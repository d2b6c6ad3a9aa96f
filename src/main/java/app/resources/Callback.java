/*
 * An interface with one method, onFinished, taking and returning nothing.
 */
package app.resources;

/**
 * Told when a piece of work has finished.
 */
public interface Callback {
    void onFinished();
}
