/*
 * Shared public state for a doorbell control: type, flags and host listener.
 */
package app.doorbell.control;

public abstract class AbstractDoorbellControl {

    public int controlType;
    public boolean disabled;
    public boolean hasAudio;
    public boolean released;

    public ControlHost listener;

}
