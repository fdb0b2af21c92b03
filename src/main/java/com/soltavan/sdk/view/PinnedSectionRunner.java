/*
 * Runnable that calls refreshPinnedSection on the given PinnedSectionListView when run.
 */
package com.soltavan.sdk.view;

class PinnedSectionRunner implements Runnable {
    final PinnedSectionListView view;

    PinnedSectionRunner(PinnedSectionListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.refreshPinnedSection();
    }
}
