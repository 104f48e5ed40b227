/*
 * Reads network codes from system properties to set TaskQueue.onOperatorNetwork, builds appNames
 * from registered content types that match records in FileStore's stored list, and starts the app
 * by opening a download URL for AppEntry.current. After the download starts it picks a menu and
 * launches a StartupWaiter. All state lives in public static fields, and loadAppList must run
 * before startup, which reads appNames.length.
 */
import java.util.Vector;

import javax.microedition.content.Registry;

class CarrierInfo
{
    /**
     * Set by startup from appNames.length, and stays 0 until then.
     */
    public static int appCount = 0;
    /**
     * Null until loadAppList runs; after it, holds the uid suffixes of the matching content types
     * in the order the registry returned them.
     */
    public static String[] appNames = null;
    public static String cmcc = null;
    public static String cmnc = null;
    public static String mcc = null;
    public static String mnc = null;
    public static String carrierAlias = null;
    public static String carrierBrand = null;
    public static String carrierCode = null;
    public static String carrierExtra = null;
    public static String carrierName = null;
    public static String carrierRegion = null;
    public static String carrierTag = null;

    public static final void readCarrierInfo()
    {
        mcc = System.getProperty("com.sonyericsson.net.mcc");
        mnc = System.getProperty("com.sonyericsson.net.mnc");
        cmcc = System.getProperty("com.sonyericsson.net.cmcc");
        cmnc = System.getProperty("com.sonyericsson.net.cmnc");
        // An absent property becomes the empty string, so the equals checks below never see null
        // and an empty value matches no pair, leaving onOperatorNetwork false.
        mcc = mcc == null ? "" : mcc;
        mnc = mnc == null ? "" : mnc;
        cmcc = cmcc == null ? "" : cmcc;
        cmnc = cmnc == null ? "" : cmnc;
        // Only cmcc and cmnc decide onOperatorNetwork. Each pair appears with and without a
        // leading zero in cmnc, so "01" and "1" with "232" both match.
        TaskQueue.onOperatorNetwork = (cmnc.equals("10") && cmcc.equals("232")) ||
                         (cmnc.equals("20") && cmcc.equals("234")) ||
                         (cmnc.equals("99") && cmcc.equals("222")) ||
                         (cmnc.equals("01") && cmcc.equals("232")) ||
                         (cmnc.equals("05") && cmcc.equals("272")) ||
                         (cmnc.equals("02") && cmcc.equals("240")) ||
                         (cmnc.equals("04") && cmcc.equals("240")) ||
                         (cmnc.equals("06") && cmcc.equals("238")) ||
                         (cmnc.equals("06") && cmcc.equals("505")) ||
                         (cmnc.equals("03") && cmcc.equals("454")) ||
                         (cmnc.equals("04") && cmcc.equals("454")) ||
                         (cmnc.equals("1") && cmcc.equals("232")) ||
                         (cmnc.equals("5") && cmcc.equals("272")) ||
                         (cmnc.equals("2") && cmcc.equals("240")) ||
                         (cmnc.equals("4") && cmcc.equals("240")) ||
                         (cmnc.equals("6") && cmcc.equals("238")) ||
                         (cmnc.equals("6") && cmcc.equals("505")) ||
                         (cmnc.equals("3") && cmcc.equals("454")) ||
                         (cmnc.equals("4") && cmcc.equals("454"));
    }

    public static final void loadAppList()
    {
        // The arrays are sized from countRecords, which also syncs the stored file with its
        // backup, so loadRecords can fill them index by index. Only uids is read afterwards.
        int recordCount = FileStore.countRecords();
        String[] uids = new String[recordCount];
        String[] types = new String[recordCount];
        String[] names = new String[recordCount];
        String[] descriptions = new String[recordCount];
        String[] hints = new String[recordCount];
        FileStore.loadRecords(uids, types, names, descriptions, hints);
        // appNames is emptied before the registry lookup, so if that lookup throws, appNames is
        // left empty rather than holding an old list.
        appNames = new String[0];
        Vector appList = new Vector();

        // The types come from the content handler registry entry keyed by the class name of
        // Apps.instance.
        String[] contentTypes = Registry.getRegistry(Apps.instance.getClass().getName()).getTypes();

        for (int i = 0; i < contentTypes.length; i++)
        {
            // A type is kept when it is longer than the prefix, starts with it, its remainder is
            // found among the stored uids and it is not the excluded type. Example: with uid "42"
            // stored, "appstore/42" adds "42", while "appstore/" alone fails the length test.
            if (contentTypes[i].length() > "appstore/".length() &&
                TextUtils.startsWith(contentTypes[i], "appstore/") &&
                TextUtils.containsString(uids, contentTypes[i].substring("appstore/".length())) &&
                !contentTypes[i].equals("appstore/odp"))
            {
                appList.addElement(contentTypes[i].substring("appstore/".length()));
            }
        }

        // The Vector is copied into an array of exactly its size, so appNames has no spare slots.
        appNames = new String[appList.size()];
        for (int i = 0; i < appNames.length; i++)
        {
            appNames[i] = (String)appList.elementAt(i);
        }
    }

    public static void startup()
    {
        // Requires loadAppList to have run first, since appNames is null before that and this line
        // would throw.
        appCount = appNames.length;

        boolean isAppInDownloadedList = false;
        // Looks for an entry of kind 7 whose uid equals the current entry's; the first hit ends
        // the search.
        for (int i = 0; i < AppEntry.entries.size(); i++)
        {
            if (((AppEntry)AppEntry.entries.elementAt(i)).kind == 7 &&
                ((AppEntry)AppEntry.entries.elementAt(i)).uid == AppEntry.current.uid)
            {
                isAppInDownloadedList = true;
                break;
            }
        }

        // When the current kind is 3 or such an entry exists, the plain download URL is opened.
        // Otherwise the current entry is first written to the stored list through saveDeviceUid,
        // and then the channel URL is opened.
        if (AppEntry.currentKind == 3 || isAppInDownloadedList)
        {
            ActionDispatcher.openUrl(AppStoreUrls.downloadJadUrl(AppEntry.current), false);
        }
        else
        {
            FileStore.saveDeviceUid();
            ActionDispatcher.openUrl(AppStoreUrls.downloadJadChannelUrl(AppEntry.current), false);
        }

        // Focus moves to tab 1 and to MENU_4, falling back to MENU_5 when MENU_4's grid is empty.
        MenuController.currentTab = 1;
        MenuController.tabsFocused = true;
        if (MenuItem.menus[MenuItem.MENU_4].grid.empty)
        {
            MenuItem.setCurrent(MenuItem.MENU_5);
        }
        else
        {
            MenuItem.setCurrent(MenuItem.MENU_4);
        }

        // A new StartupWaiter replaces any earlier instance held in the static field before it is
        // started.
        StartupWaiter.instance = new StartupWaiter();
        StartupWaiter.instance.start();
    }
}
