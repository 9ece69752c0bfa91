// Stand-in for Urban Airship's action arguments (urbanairship-core): the situation an action runs
// in (0 manual, 1 push received, 2 push opened, ...).
package com.urbanairship.actions;

public final class ActionArguments {

    private final int situation;

    public ActionArguments(int situation) {
        this.situation = situation;
    }

    public int getSituation() {
        return situation;
    }
}
