// Stand-in for Urban Airship's action registry (urbanairship-core): keeps the registered action
// entries and the predicate set on each. It starts with the SDK's default message center
// action ("^mc", "open_mc_action"); the stand-in runs no actions itself.
package com.urbanairship.actions;

import java.util.HashMap;
import java.util.Map;

public final class ActionRegistry {

    public interface Predicate {
        boolean apply(ActionArguments arguments);
    }

    public static final class Entry {
        private Predicate predicate;

        public void setPredicate(Predicate predicate) {
            this.predicate = predicate;
        }
    }

    private final Map<String, Entry> entries = new HashMap<>();

    public ActionRegistry() {
        Entry openMessageCenter = new Entry();
        entries.put("^mc", openMessageCenter);
        entries.put("open_mc_action", openMessageCenter);
    }

    public synchronized Entry getEntry(String name) {
        return entries.get(name);
    }
}
