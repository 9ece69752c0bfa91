/*
 * Shared empty instance of an interface that declares no methods.
 */
package app.camera.audio;

public interface NoOpDrawerCallback
{
    NoOpDrawerCallback INSTANCE = new NoOpDrawerCallback()
    {
    };
}
