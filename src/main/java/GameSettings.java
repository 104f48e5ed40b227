public class GameSettings
{
	public static int retryCount = 0;
	public static String playerName = "";
	public static String lastMessage = "";
	public static String lastPath = "";
	
	/**
	 * Only retryCount and the config path are reset. Names and messages keep their values.
	 */
	public static final void reset()
	{
		retryCount = 0;
		Config.configPath = "/jj_cfg_AT.cfg";
	}
}
