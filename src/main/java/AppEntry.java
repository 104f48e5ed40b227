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
	public int count = 0;
	public String packageName = null;
	public Image icon = null;
	public int total = 0;
	public int sum = 0;
	public int level = 0;
	public String path = null;
	public int order = 0;
	public int type = 0;
	public int pageCount = 0;
	public int step = 0;
	public int downloaded = 0;
	public String author = null;
	public String version = null;
	public String description = null;
	public Image placeholderIcon = null;

	public Image[] screenshots = null;
	public int[] progress = null;

	AppEntry(	int kind,
				int parentId,
				int uid,
				String title,
				int count,
				String packageName,
				int total,
				int sum,
				int level,
				String path,
				int order,
				int pageCount,
				String author,
				String version,
				String description)
	{
		this.kind = kind;
		this.parentId = parentId;
		this.uid = uid;
		this.title = title;
		this.count = count;
		this.packageName = packageName;
		this.total = total;
		this.sum = sum;
		this.level = level;
		this.path = path;
		this.order = order;
		this.author = author;
		this.version = version;
		this.description = description;

		this.placeholderIcon = GameImages.getItemImage(15);
		this.downloaded = 0;
		// Starts with image 14 as the icon; the "Get more" rows use the same image.
		this.icon = GameImages.getItemImage(14);
		this.step = 0;
		this.pageCount = pageCount;
		// pageCount sets the length of both progress and screenshots; each screenshot starts as
		// image 16. A negative pageCount throws NegativeArraySizeException.
		this.progress = new int[this.pageCount];
		this.screenshots = new Image[this.pageCount];
		for (int i = 0; i < this.pageCount; i += 1) {
			this.screenshots[i] = GameImages.getItemImage(16);
			this.progress[i] = 0;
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
			// Only records of type "uid" or "preinstalled" count, matched against the uid as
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
	 * Removes every entry of kind 6 from the global list of AppEntry items.
	 */
	public final static void removeSubEntries()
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
