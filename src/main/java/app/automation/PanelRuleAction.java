package app.automation;

/**
 * Turns a quick rule of the security panel on or off.
 */
public final class PanelRuleAction {

    public void execute(String action, String enabled) {
        new QuickRulePanelHelper().executeCmd(action, enabled);
    }
}
