package org.galmerix.lib.resource.provider;

import org.galmerix.lib.resource.BMWBRes;

/**
 * Supplies list items by position, from 0 to getCount() minus one.
 */
public interface ResourceProvider {
    int getCount();

    BMWBRes getRes(int index);
}
