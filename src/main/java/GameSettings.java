public class GameSettings
{
	public static int retryCount = 0;
	public static String purchaseText = "";
	public static String extraNote = "";
	public static String termsText = "";
	
	/**
	 * Only retryCount and the config path are reset. The store's texts keep their values.
	 */
	public static final void reset()
	{
		retryCount = 0;
		Config.configPath = "/jj_cfg_AT.cfg";
	}
}
