import com.ibm.sysmgt.datastore.SwitchDataStore;

/**
 * Saves or shows one switch's telnet credentials, then dumps the store.
 * <P>
 * <code>MOID USER PASSWORD</code> saves those credentials;
 * <code>MOID</code> alone prints that switch's record.
 * </P>
 */
public class SwitchDataStoreExample {

	public static void main(String[] args) throws Exception {
		if (args.length != 1 && args.length != 3) {
			System.err.println("usage: SwitchDataStoreExample MOID [USER PASSWORD]");
			System.exit(2);
		}
		long moid = Long.parseLong(args[0]);
		SwitchDataStore dataStore = SwitchDataStore.getInstance();
		dataStore.init();
		try {
			if (args.length == 3) {
				dataStore.setCredentials(moid, args[1], args[2]);
			} else {
				dataStore.getCredentials(moid).printOn(System.out);
			}
			dataStore.dumpStore(System.out);
		} finally {
			dataStore.close();
		}
	}

}
