package shm.mobile.shmessenger;

import unnamed.CheckItem;

/**
 * One messaging account; the upper bits of the id select the network.
 */
public class Account {
	public int id;
	public String userName = "";
	public String password = "";
	public boolean enabled;
	public boolean connected;
	public CheckItem item;
}
