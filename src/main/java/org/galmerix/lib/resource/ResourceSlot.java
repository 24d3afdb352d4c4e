package org.galmerix.lib.resource;

/**
 * Resource describing a slot, identified by its index
 */
public class ResourceSlot extends BMWBRes {
	
	/**
	 * Never assigned in this class, so getSlotIndex returns 0 unless a subclass or reflection sets
	 * it.
	 */
	private int slotIndex;
	
	public ResourceSlot() {
		super();
	}
	
	/**
	 * @return the slot index
	 */
	public int getSlotIndex() {
		return slotIndex;
	}
	
}
