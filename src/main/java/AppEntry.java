import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * One entry from the global entries vector. kind tells which section lists it, and parentId ties
 * it to a category or group by that item's id.
 */
public class AppEntry {

	public static int viewMode = 2;

	public static Vector entries = new Vector();
	public static int currentKind = 0;
	public static AppEntry current = null;

	public static String searchText = "";

	public static String statusText = "";

	public static byte[] payload = null;

	public int kind = 0;
	public int parentId = 0;
	public int uid = 0;
	public String title = null;
	public int price = 0;
	public String description = null;
	public Image icon = null;
	public int voteCount = 0;
	public int voteSum = 0;
	public int userVote = 0;
	public String producer = null;
	public int reviewCount = 0;
	public int type = 0;
	public int screenshotCount = 0;
	public int iconState = 0;
	public int hottestState = 0;
	public String currency = null;
	public String midletName = null;
	public String midletVendor = null;
	public Image hottestIcon = null;

	public Image[] screenshots = null;
	public int[] screenshotStates = null;

	AppEntry(	int kind,
				int parentId,
				int uid,
				String title,
				int price,
				String description,
				int voteCount,
				int voteSum,
				int userVote,
				String producer,
				int reviewCount,
				int screenshotCount,
				String currency,
				String midletName,
				String midletVendor)
	{
		this.kind = kind;
		this.parentId = parentId;
		this.uid = uid;
		this.title = title;
		this.price = price;
		this.description = description;
		this.voteCount = voteCount;
		this.voteSum = voteSum;
		this.userVote = userVote;
		this.producer = producer;
		this.reviewCount = reviewCount;
		this.currency = currency;
		this.midletName = midletName;
		this.midletVendor = midletVendor;

		this.hottestIcon = GameImages.getItemImage(15);
		this.hottestState = 0;
		// Starts with image 14 as the icon; the "Get more" rows use the same image.
		this.icon = GameImages.getItemImage(14);
		this.iconState = 0;
		this.screenshotCount = screenshotCount;
		// screenshotCount sets the length of both screenshotStates and screenshots; each screenshot
		// starts as image 16. A negative screenshotCount throws NegativeArraySizeException.
		this.screenshotStates = new int[this.screenshotCount];
		this.screenshots = new Image[this.screenshotCount];
		for (int i = 0; i < this.screenshotCount; i += 1) {
			this.screenshots[i] = GameImages.getItemImage(16);
			this.screenshotStates[i] = 0;
		}
	}

	public static boolean loaded = false;

	/**
	 * Get list of installed applications from the saved records and check if the "current" AppEntry
	 * is already in the list
	 */
	public static final boolean isInstalled()
	{
		String[] uids = new String[FileStore.countRecords()];
		String[] types = new String[uids.length];

		FileStore.loadRecords(uids, types, null, null, null);

		boolean found = false;
		for(int i = 0; i < uids.length; i += 1)
		{
			// Only records of type "uid" or "preinstalled" price, matched against the uid as
			// decimal text.
			if(uids[i].equals(String.valueOf(AppEntry.current.uid)) && (types[i].equals("uid") || types[i].equals("preinstalled")))
			{
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Removes every entry of kind 6, the search results, from the global list of AppEntry items.
	 */
	public final static void removeSearchResults()
	{
		// Iterates backwards so that removing an element does not skip the next one.
		for(int i = entries.size() - 1; i >= 0; --i)
		{
			final AppEntry entry = (AppEntry) entries.elementAt(i);
			if(entry.kind == 6) {
				entries.removeElementAt(i);
			}
		}
	}
}
