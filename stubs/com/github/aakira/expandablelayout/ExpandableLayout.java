// Stand-in for aakira's ExpandableLayout (com.github.aakira:expandable-layout), which no registry
// serves: a layout that expands to its content's height and collapses to nothing.
package com.github.aakira.expandablelayout;

public interface ExpandableLayout {

    void toggle();

    void expand();

    void collapse();

    void setExpanded(boolean expanded);

    boolean isExpanded();
}
