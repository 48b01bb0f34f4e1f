/*
 * Keeps the application's screens in static fields and wires them together. init creates the
 * Desktop, the shared exit and settings commands, every screen, and the main screen with the
 * contact list as its first pane; the single instance then handles the exit and settings commands
 * owned by the desktop. The static helpers switch screens, cache avatar images by id text, and
 * find or create per-contact BuddyPane tabs on mainScreen, asking Main.client for presence and
 * avatars. Apart from showMessage, every helper reads fields set by init, so init has to run
 * first.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import shm.mobile.shmessenger.Contact;
import shm.mobile.shmessenger.Main;

public final class AppController implements CommandHandler {
    public static final String sendFileErr = Lang.get("mainErrSendFile");
    public static final String signingInMsg = Lang.get("msgSigningIn");
    public static final String loggedOutErr = Lang.get("mainLoggedOutErr");
	public static final String requestReceivedMsg = Lang.get("addRequestReceived");
	public static final String requestSentMsg = Lang.get("addRequestSend");
    /**
     * Keys are the decimal text of the id, since cacheAvatar builds them with "" + uin.
     */
    public static Hashtable avatarCache = new Hashtable();
    public static MainScreen mainScreen;
    public static ContactList contactsHandler;
    public static LogPane logScreen;
	private static MenuScreen menuScreen;
	public static AccountsScreen accountsScreen;
    private static ResultsView resultsView;
    private static OfflineView offlineView;
    private static SettingsScreen settingsScreen;
    private static AddRequestScreen addRequestScreen;
    private static Desktop display;
	static Command exitCmd;
	static Command settingsCmd;
    private static AppController instance;
    private static final String confirmExitMsg = Lang.get("mainConfirmExit");
    
    public static void init() {
		Display.getDisplay(Main.midlet);
		display = new Desktop(Main.midlet);
        Desktop.setup();

        instance = new AppController();

        // Created before the screens because the AccountsScreen constructor adds exitCmd and
        // settingsCmd and makes exitCmd its soft command.
        exitCmd = new Command(display, Lang.get("mainCmdExit"));
        settingsCmd = new Command(display, Lang.get("mainCmdSettings"));
        
        // Commands owned by the desktop, such as exitCmd and settingsCmd, are routed to this
        // instance.
        display.setCommandHandler(instance);
        
        accountsScreen = new AccountsScreen(display);
        settingsScreen = new SettingsScreen(display);
        resultsView = new ResultsView(display);
		offlineView = new OfflineView(display);
        menuScreen = new MenuScreen(display);
        
        mainScreen = new MainScreen(display);
        mainScreen.setActiveTab(0);
        mainScreen.setTabAlignment(0);
        
        // Both panes take mainScreen as owner, so they follow it; only the contact list is added
        // now, and showLogScreen adds the log pane on demand.
        contactsHandler = new ContactList(mainScreen);
        logScreen = new LogPane(mainScreen);
        
        mainScreen.addPane(contactsHandler);
    }

    public final void onCommand(Command cmd) {
        // The first else belongs to the inner if, so destroyApp runs when confirmExit is not
        // "true" or the confirmation returns 0; the settings branch belongs to the outer if. The
        // confirmExit setting has to be present, since equals is called on it.
        if (cmd.equals(exitCmd))
            if (Main.settings.get("confirmExit").equals("true")
                    && Desktop.confirm(AppController.confirmExitMsg) != 0)
                return;
			else {
				try {
                    Main.midlet.destroyApp(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        else if (cmd.equals(AppController.settingsCmd))
            AppController.settingsScreen.open();
    }
    
    public static void showMessage(String message) {
        try {
			Theme.apply(message);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    public static void refreshContacts() {
        mainScreen.showPane(contactsHandler);
    }
    
    public static void showMenu() {
        display.show(menuScreen);
    }
    
    public static void showSettings() {
        // The accounts screen is shown only when Main.featureCode equals this constant; otherwise
        // the call does nothing.
        if(Main.featureCode == 4762297) {
            display.show(accountsScreen);
        }
    }
    
    public static void showMainScreen() {
        display.show(mainScreen);
    }

	public static void showSearchResults(Vector results, String title, int progress) {
        resultsView.showResults(results, title, progress);
	}

    public static void showOfflineList(Vector list) {
        offlineView.setItems(list);
        display.show(offlineView);
    }
    
    /**
     * Created on first use and reset every time before it is shown.
     */
    public static void showAddRequest() {
        if (addRequestScreen == null)
            addRequestScreen = new AddRequestScreen(display);
        addRequestScreen.reset();
        display.show(addRequestScreen);
    }
    
    public static void showLogScreen() {
        // The contains check keeps the log pane from being added twice when the log is shown
        // repeatedly.
        if(!mainScreen.contains(logScreen))
            mainScreen.addPane(logScreen);
        mainScreen.showPane(logScreen);
    }

    /**
     * Walks every pane of mainScreen and updates only BuddyPane tabs; when going online, each tab
     * still without an avatar asks Main.client for a 32 by 32 one, so a client must exist in that
     * case.
     */
    public static void setAllOnline(boolean online) {
        for (int i = 0; i < mainScreen.getPaneCount(); i++) {
			Pane node;

            if ((node = mainScreen.getPane(i)) instanceof BuddyPane) {
                final BuddyPane buddy = (BuddyPane) node;
                
                buddy.setOnline(online);

                if (online && buddy.avatar == null) {
                    Contact contact = buddy.getContact();
                    Main.client.requestAvatar(contact.accountId, contact.userId, 32, 32);
                }
			}
		}
    }

	/**
	 * Stores the image, then refreshes, when imAvatars is "true", every BuddyPane whose contact
	 * userId equals the decimal text of uin; uin 1234 matches userId "1234".
	 */
	public static void cacheAvatar(int uin, Image avatar) {
        AppController.avatarCache.put("" + uin, avatar);
        
        if (Main.settings.get("imAvatars").equals("true"))
            for (int i = 0; i < mainScreen.getPaneCount(); i++) {
				Pane node;
				BuddyPane buddy;

                if ((node = mainScreen.getPane(i)) instanceof BuddyPane
                        && (buddy = (BuddyPane) node).getContact().userId.equals("" + uin))
                    buddy.refreshAvatar();
            }
    }

    /**
     * Returns the existing tab for this account and name if one exists. Otherwise it takes the
     * contact from the contact list, or builds a new one with status 1, which is then shown as
     * "Offline" and registered with addOfflineContact; any other status uses addOnlineContact. An
     * avatar is requested when imAvatars is "true".
     */
    public static BuddyPane getOrCreateContact(int accountId, String name) {
        BuddyPane buddy;

        // check if we already have one with the same uin
        if ((buddy = AppController.findContact(accountId, name)) != null)
            return buddy;
        
        Contact contact;
        
        if ((contact = AppController.contactsHandler.findContact(accountId, name)) == null) {
            contact = new Contact(accountId, name, null);
            contact.status = 1;
        }

        buddy = new BuddyPane(AppController.mainScreen, contact, Main.findAccount(accountId));

        buddy.setTitle(name);
        AppController.mainScreen.addPane(buddy);

		if (contact.status == 1) {
			buddy.setStatusText("Offline");
            Main.client.addOfflineContact(accountId, contact.userId);
		} else {
            Main.client.addOnlineContact(accountId, contact.userId);
        }
            
		if (Main.settings.get("imAvatars").equals("true"))
            Main.client.requestAvatar(accountId, contact.userId, 32, 32);
        
        return buddy;
    }

    /**
     * Asks mainScreen.findPane for successive indices starting at 0 until it returns null, and
     * returns the first pane whose contact belongs to account id.
     */
    public static BuddyPane findContact(int id, String name) {
        BuddyPane buddy;
        int i = -1;

        while ((buddy = (BuddyPane) AppController.mainScreen.findPane(name, ++i)) != null)
            if (buddy.getContact().accountId == id)
                return buddy;
        
        return null;
    }
    
    /**
     * enableConnected and disableConnected keep the contact list and the accounts screen's
     * commands in step with the connection state.
     */
    public static void enableConnected() {
        contactsHandler.onConnected();
        accountsScreen.setDisconnectMode();
    }
    
    public static void disableConnected() {
        contactsHandler.onDisconnected();
        accountsScreen.setConnectMode();
    }
}
