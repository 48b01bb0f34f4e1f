package shm.mobile.shmessenger;

/**
 * A user of a network as seen from one account; status 0 is online, 1 offline.
 */
public class Contact {
	public int accountId;
	public String userId;
	public String nick;
	public int status;

	public Contact(int accountId, String userId, String nick) {
		this.accountId = accountId;
		this.userId = userId;
		this.nick = nick;
	}
}
