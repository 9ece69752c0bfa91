// Stand-in for Urban Airship's tag group editor (urbanairship-core): collects additions and
// removals, and apply() writes them into the channel's tag groups.
package com.urbanairship.push;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TagGroupsEditor {

    private final Map<String, Set<String>> tagGroups;
    private final List<Runnable> mutations = new ArrayList<>();

    TagGroupsEditor(Map<String, Set<String>> tagGroups) {
        this.tagGroups = tagGroups;
    }

    public TagGroupsEditor addTags(final String tagGroup, final Set<String> tags) {
        mutations.add(() -> group(tagGroup).addAll(tags));
        return this;
    }

    public TagGroupsEditor removeTags(final String tagGroup, final Set<String> tags) {
        mutations.add(() -> group(tagGroup).removeAll(tags));
        return this;
    }

    public void apply() {
        synchronized (tagGroups) {
            for (Runnable mutation : mutations) {
                mutation.run();
            }
        }
        mutations.clear();
    }

    private Set<String> group(String tagGroup) {
        Set<String> tags = tagGroups.get(tagGroup);
        if (tags == null) {
            tags = new HashSet<>();
            tagGroups.put(tagGroup, tags);
        }
        return tags;
    }
}
