/*
 * Builds the accounts form: proxy user and password fields, a label heading the account list, and
 * one check item for each entry in Main.accounts, each carrying its own remove command. The
 * constructor fills the fields from Main.settings and appends items for existing accounts. The
 * add-account command opens a submenu of three network commands, each of which creates an account,
 * appends its item and opens AccountDialog on it. Toggling a check item either opens the dialog or
 * disables and disconnects the account, and this screen handles the commands raised by its items
 * as well as its own. setConnectMode and setDisconnectMode swap the connect label and the
 * disconnect command's enabled state as the client goes online or offline.
 */
package unnamed;

import javax.microedition.lcdui.Font;

import shm.mobile.shmessenger.Account;
import shm.mobile.shmessenger.ItemToggleListener;
import shm.mobile.shmessenger.Main;

public final class AccountsScreen extends FormScreen implements CommandHandler, ItemToggleListener {
    private InputField userField;
    private PasswordField passField;
    private LabelItem accountList;
    private AccountDialog accountDialog;

    /**
     * Kept in a field so setConnectMode can restore it after setDisconnectMode relabels connectCmd
     * with the buddy list text.
     */
    private final String connectLabel = Lang.get("srvCmdConnect");
	private final String showBuddylistLabel = Lang.get("srvCmdShowBuddylist");
	private final Command connectCmd = new Command(this, this.connectLabel);
    private final Command addAccountCmd = new Command(this, Lang.get("srvCmdAddAccount"));
    
	/**
	 * These are reached only as subcommands of addAccountCmd; onCommand tells them apart by
	 * identity and gives them network bits 0x00, 0x10 and 0x20, so that id >> 4 in addAccountItem
	 * picks the same NETWORK_NAMES entry back.
	 */
	private final Command networkCmd0 = new Command(this, ItemToggleListener.NETWORK_NAMES[0]);
	private final Command networkCmd2 = new Command(this, ItemToggleListener.NETWORK_NAMES[2]);
	private final Command networkCmd1 = new Command(this, ItemToggleListener.NETWORK_NAMES[1]);
	private final Command disconnectCmd = new Command(this, Lang.get("srvCmdDisconnect"));
    private final String noAccountsLabel = Lang.get("srvNoAccounts");
    private final String accountsLabel = Lang.get("srvAccounts");

    public AccountsScreen(Pane owner) {
        super(owner, new FormLayout());

        this.setTitle(Lang.get("srvTitle"));

        this.accountDialog = new AccountDialog(this);
        this.userField = new InputField(this, Lang.get("srvUser"));
        this.passField = new PasswordField(this, Lang.get("srvPass"));
        this.accountList = new LabelItem(this);

        this.accountList.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        this.accountList.setSelectable(false);

        Object data;

        // The assignment inside the condition reads each saved proxy setting once; an absent key
        // leaves the field as created.
        if ((data = Main.settings.get("proxyUsername")) != null)
            this.userField.setText(data.toString());

        if ((data = Main.settings.get("proxyPassword")) != null)
            this.passField.setText(data.toString());

        this.append(this.userField);
        this.append(this.passField);
        this.append(this.accountList);

        // With no accounts the heading reads as empty; addAccountItem switches it back when the
        // first account is created.
        if (Main.accounts.size() != 0) {
            this.accountList.setLabel(this.accountsLabel);
            for (int i = 0; i < Main.accounts.size(); i++)
                this.addAccountItem((Account) Main.accounts.elementAt(i));
        } else {
            this.accountList.setLabel(this.noAccountsLabel);
        }

        this.addAccountCmd.addSubCommand(this.networkCmd0);
        this.addAccountCmd.addSubCommand(this.networkCmd1);
        this.addAccountCmd.addSubCommand(this.networkCmd2);

        // Stays disabled until setDisconnectMode turns it on.
        this.disconnectCmd.setEnabled(false);

        this.setSoftCommand(AppController.exitCmd);
        this.addCommand(this.connectCmd);
        this.addCommand(this.addAccountCmd);
        this.addCommand(AppController.settingsCmd);
        this.addCommand(this.disconnectCmd);
        this.addCommand(AppController.exitCmd);
        this.setCommandHandler(this);
    }

    /**
     * Appends after all existing items, so the check items keep the order of Main.accounts; the
     * item text is the network name plus the user name in brackets when that name is not empty.
     */
    private void addAccountItem(Account account) {
        // Main.accounts is still empty when the first account is created, because onCommand adds
        // the new account to the vector only after this call.
        if (Main.accounts.size() == 0) this.accountList.setLabel(this.accountsLabel);

        // upper bits of the id select the network
        account.item = new CheckItem(this, ItemToggleListener.NETWORK_NAMES[account.id >> 4]
                + (account.userName.length() > 0 ? " (" + account.userName + ")" : ""));
        account.item.setChecked(account.enabled);
        // The remove command is owned by the check item itself, which is how the final branch of
        // onCommand finds the account to remove through getOwner.
        account.item.setSoftCommand(new Command(account.item, Lang.get("srvCmdRemove")));
        account.item.setToggleListener(this);
        account.item.setCommandHandler(this);

        this.append(account.item);
    }

    /**
     * Finds the account by identity of its check item, scanning Main.accounts from the start. When
     * the item reads unchecked, the dialog opens and false is returned; otherwise the account is
     * disabled, disconnected if a client exists and the account is connected, and true is
     * returned.
     */
    public final boolean onItemToggled(CheckItem item) {
        Account account;

        for (int i = 0; ; i++) // must be found
            if ((account = (Account) Main.accounts.elementAt(i)).item == item)
                break;

        if (!account.item.isChecked()) {
            this.accountDialog.open(account);
            return false;
        } else {
            account.enabled = false;

            if (Main.client != null && account.connected)
                Main.disconnect(account.id);

            return true;
        }
    }

    public final void onCommand(Command c) {
        // Stores the current field text under the same keys the constructor reads before
        // connecting; any exception from this block is only printed.
        if (c.equals(this.connectCmd)) {
            try {
                Main.settings.put("proxyUsername", this.userField.getText());
                Main.settings.put("proxyPassword", this.passField.getText());
                Main.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (c.equals(this.disconnectCmd)) {
        	Main.midlet.disconnectAll();
        }
        else if (c == this.networkCmd0 || c == this.networkCmd2 || c == this.networkCmd1) {
            Account account = new Account();
            int id = 0;

            if (Main.accounts.size() > 0)
                id = (((Account) Main.accounts.lastElement()).id & 0xF) + 1;

            if (c == this.networkCmd0)
                account.id = id;
            else if (c == this.networkCmd2)
                account.id = id | 0x20;
            else if (c == this.networkCmd1)
                account.id = id | 0x10;

            this.addAccountItem(account);

            // Added after addAccountItem, which relies on seeing the size before this account.
            Main.accounts.addElement(account);

            // The new item gets focus first, and the dialog then opens for the same account.
            this.focus(account.item);
            this.accountDialog.open(account);
        } else {
            // Any other command is taken to be an item's remove command; a nonzero answer from the
            // confirmation cancels the removal.
            if (Desktop.confirm(Lang.get("srvConfirmRemove")) != 0)
                return;

            CheckItem item = (CheckItem) c.getOwner();
            Account account;

            for (int i = 0; ; i++) // must be found
                if ((account = (Account) Main.accounts.elementAt(i)).item == item)
                    break;

            // disconnect
            if (Main.client != null && account.connected)
                Main.disconnect(account.id);

            // The account leaves the vector and its item leaves the form; when none remain the
            // heading switches back to the empty text.
            Main.accounts.removeElement(account);

            this.remove(item);

            if (Main.accounts.size() == 0) {
                this.accountList.setLabel(this.noAccountsLabel);
            }
        }
    }

    /**
     * Only unchecks the item and clears the flag for the account with this id; it does not call
     * Main.disconnect itself.
     */
    public static void disconnectAccount(int id) {
        Account account = Main.findAccount(id);
        account.item.setChecked(false);
		account.enabled = false;
    }

    /**
     * setConnectMode and setDisconnectMode are driven by AppController.disableConnected and
     * enableConnected.
     */
    final void setConnectMode() {
   		this.connectCmd.label = this.connectLabel;
   		this.disconnectCmd.setEnabled(false);
    }
    
    final void setDisconnectMode() {
   		this.connectCmd.label = this.showBuddylistLabel;
   		this.disconnectCmd.setEnabled(true);
    }
}
