/*
 * Stand-in for the outside XRecyclerView library, which no registry serves: its pull header type.
 */
package com.jcodecraeer.xrecyclerview;

/**
 * What XRecyclerView needs from its pull-to-refresh header.
 */
public interface BaseRefreshHeader {

    /** Grows (or shrinks, for a negative delta) the header by delta pixels while dragging. */
    void onMove(float delta);

    /** Called when the finger is lifted; returns true when this release starts a refresh. */
    boolean releaseAction();

    /** Called when the refresh has finished; the header hides itself. */
    void refreshComplete();
}
