package unnamed;

public class RefreshKeys {

	/**
	 * Type 1 with id 5 yields "account_id_needrefresh_0_5".
	 */
	public static String accountRefreshKey(int type, long idValue){
		// types 0 and 1 share one key
		if (type == 0 || type == 1){
			type = 0;
		}
		return "account_id_needrefresh_" + type + "_" + idValue;
	}

}
