/*
 * Contract for objects that can be asked to reload their content.
 */
package app.ui;

public interface Refreshable {
	void refresh();
}
