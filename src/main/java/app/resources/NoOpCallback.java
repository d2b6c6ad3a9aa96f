/*
 * Callback implementation whose onFinished returns immediately without any effect.
 */
package app.resources;

public final class NoOpCallback implements Callback {
    @Override
    public void onFinished() {
    }
}
