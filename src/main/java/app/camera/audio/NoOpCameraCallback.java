/*
 * Shared empty instance of an interface that declares no methods.
 */
package app.camera.audio;

public interface NoOpCameraCallback
{
    NoOpCameraCallback INSTANCE = new NoOpCameraCallback()
    {
    };
}
