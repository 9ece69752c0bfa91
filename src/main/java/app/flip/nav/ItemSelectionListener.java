/*
 * Callback receiving the chosen option and its adapter position when a row is tapped.
 */
package app.flip.nav;

import app.command.parameter.LabelValueOption;

public interface ItemSelectionListener {
    void onItemSelected(LabelValueOption item, int position);
}
