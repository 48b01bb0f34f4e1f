package shm.mobile.shmessenger;

import unnamed.CheckItem;

/**
 * Callback asked before a check item flips; it also holds the network names.
 */
public interface ItemToggleListener {
	String[] NETWORK_NAMES = {"ICQ", "MSN", "Jabber"};

	boolean onItemToggled(CheckItem item);
}
