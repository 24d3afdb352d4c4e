/*
 * Has no fields or behaviour; it only declares a public no-argument constructor.
 */
package org.cynefen.lib.filter.gpu.magicfinger.model;

class EmptyHolder {

    public EmptyHolder() {
    }
}
