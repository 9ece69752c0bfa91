package app.flip.nav;

import app.command.parameter.LabelValueOption2;

public interface ItemSelectionListener {
    void onItemSelected(LabelValueOption2 item, int position);
}
