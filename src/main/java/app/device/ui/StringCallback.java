/*
 * Callback that receives a name and a value, both strings.
 */
package app.device.ui;

public interface StringCallback {

    void accept(String name, String value);
}
