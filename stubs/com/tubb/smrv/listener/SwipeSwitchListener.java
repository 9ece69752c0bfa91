// Stand-in for tubb's SwipeMenuRecyclerView listener (com.tubb.smrv:swipemenu-recyclerview), which
// no registry serves: told when the begin (left) or end (right) menu has opened or closed.
package com.tubb.smrv.listener;

import com.tubb.smrv.SwipeMenuLayout;

public interface SwipeSwitchListener {

    void beginMenuClosed(SwipeMenuLayout swipeMenuLayout);

    void beginMenuOpened(SwipeMenuLayout swipeMenuLayout);

    void endMenuClosed(SwipeMenuLayout swipeMenuLayout);

    void endMenuOpened(SwipeMenuLayout swipeMenuLayout);
}
