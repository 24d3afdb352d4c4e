/*
 * GroupPreparer posts this Runnable to hand the listener a copy of the manager's groups. Nothing
 * is delivered when the listener is null.
 */
package org.cynefen.lib.filter.gpu.gifsticker;

import java.util.ArrayList;

class ResultDeliverer implements Runnable {
    final GroupPreparer owner;

    ResultDeliverer(GroupPreparer owner) {
        this.owner=owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onGroupsLoaded(new ArrayList<PlusGifGroup>(owner.manager.groups));
        }
    }
}
