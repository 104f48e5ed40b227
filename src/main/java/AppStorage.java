/*
 * Maps each kind of downloaded catalogue data and image to a file name under one fixed directory,
 * writes raw bytes there through FileStore, and reads them back. Each XML loader reads its file
 * and gives up on an empty read or a stale file. Otherwise it hands the bytes to
 * XmlResponseParser, and only after a parse without an exception does it set a loaded flag and
 * rebuild and reorder the matching menu list. Image loaders decode the bytes, overlay a stock item
 * image, store the result with state 2 and refresh the menus. Category content and special
 * contents names carry a counter that each successful load raises by 10, so a save and a later
 * load agree only while that counter is unchanged between them.
 */
import javax.microedition.lcdui.Image;

class AppStorage {

    /**
     * Stored under the uid string as given; getContentIcon reads this name before it tries the
     * contentIcon one.
     */
    public static final void saveBoughtIcon(String uid, byte[] data) {
        FileStore.writeFile(boughtIconPath(uid), data);
    }

    public static final void saveMainCategories(byte[] data) {
        FileStore.writeFile(mainCategoriesPath(), data);
    }

    public static final void saveMainCategory(Item category, byte[] data) {
        FileStore.writeFile(mainCategoryPath(category), data);
    }

    /**
     * The name depends on subOrder and on the category's loaded counter for it at the time of the
     * call, so loadCategoryContent finds these bytes only while that counter has not moved.
     */
    public static final void saveCategoryContent(Item category, int subOrder,
            byte[] data) {
        FileStore.writeFile(categoryContentPath(category, subOrder), data);
    }

    /**
     * The name carries Item.whatsHotLoaded as it is now, so a loadSpecialContents that succeeds in
     * between sends the next read to a different file.
     */
    public static final void saveSpecialContents(byte[] data) {
        FileStore.writeFile(specialContentsPath(), data);
    }

    public static final void saveTexts(byte[] data) {
        FileStore.writeFile(textsPath(), data);
    }

    public static final void savePreinstalled(byte[] data) {
        FileStore.writeFile(preinstalledPath(), data);
    }

    public static final void saveDataPackages(byte[] data) {
        FileStore.writeFile(dataPackagesPath(), data);
    }

    public static final void saveCategoryIcon(Item category, byte[] data) {
        FileStore.writeFile(categoryIconPath(category), data);
    }

    /**
     * name becomes the file name suffix with no extension added, and loadProductImage reads the
     * same name.
     */
    public static final void saveProductIcon(String name, byte[] data) {
        FileStore.writeFile(productImagePath(name), data);
    }

    public static final void saveContentIcon(AppEntry entry, byte[] data) {
        FileStore.writeFile(contentIconPathOf(entry), data);
    }

    public static final void saveContentHottest(AppEntry entry, byte[] data) {
        FileStore.writeFile(contentHottestPath(entry), data);
    }

    public static final void saveContentScreenshot(AppEntry entry, int index,
            byte[] data) {
        FileStore.writeFile(contentScreenshotPath(entry, index), data);
    }

    public static final void saveEmbedded(byte[] data) {
        FileStore.writeFile(embeddedPath(), data);
    }

    public static final void saveShortcuts(byte[] data) {
        FileStore.writeFile(shortcutsPath(), data);
    }

    /**
     * Returns false, leaving the texts flag unset, on an empty read, a stale file or any exception
     * from parsing; staleness is only checked once some bytes were read.
     */
    public static final boolean loadTexts() {
        String path = textsPath();
        byte[] data = FileStore.readFile(path);
        if (data.length == 0) {
            return false;
        }
        if (FileStore.isFileStale(path)) {
            return false;
        }
        // Catching Exception keeps a damaged file from reaching the caller; the failure is
        // reported only as false.
        try {
            XmlResponseParser.parse(5, data, 0);
        } catch (Exception e) {
            return false;
        }
        Item.setTextsLoaded();
        return true;
    }

    public static final Image getProductImage(String name) {
        return loadProductImage(name);
    }

    /**
     * The downloaded file comes first, then the jar resource /p_ plus name; stock item image 14 is
     * the result when neither gives decodable bytes.
     */
    public static final Image loadProductImage(String name) {
        byte[] data = FileStore.readFile(productImagePath(name));
        String resPath = new StringBuffer().append("/p_").append(name)
                .toString();
        // fall back to the image bundled in the application jar
        if (data == null || data.length == 0) {
            data = TextUtils.readAllBytes(
                    FileStore.class.getResourceAsStream(resPath));
        }
        // Bytes that do not decode give a null image and the stock image as well.
        Image img = TextUtils.createImage(data);
        if (data == null || data.length == 0 || img == null) {
            return GameImages.getItemImage(14);
        }
        // A decoded image is returned with item image 19 drawn over it.
        return GameImages.overlayImage(img,
                GameImages.getItemImage(19));
    }

    /**
     * On success the flag is set and FileStore.reset is called, and only then is the installed
     * list built and the preinstalled icons ordered.
     */
    public static final boolean loadPreinstalled() {
        String path = preinstalledPath();
        byte[] data = FileStore.readFile(path);
        if (data.length == 0) {
            return false;
        }
        if (FileStore.isFileStale(path)) {
            return false;
        }
        try {
            XmlResponseParser.parse(9, data, 7);
        } catch (Exception e) {
            return false;
        }
        Item.setPreinstalledLoaded();
        FileStore.reset();
        MenuBuilder.buildInstalledList();
        OrderActions.orderPreinstalledIcons();
        return true;
    }

    public static final boolean loadDataPackages() {
        String path = dataPackagesPath();
        byte[] data = FileStore.readFile(path);
        if (data.length == 0) {
            return false;
        }
        if (FileStore.isFileStale(path)) {
            return false;
        }
        try {
            XmlResponseParser.parse(4, data, 0);
        } catch (Exception e) {
            return false;
        }
        Item.setDataPacksLoaded();
        return true;
    }

    /**
     * After a clean parse the flag is set before the category list is built and its icons ordered.
     */
    public static final boolean loadMainCategories() {
        String path = mainCategoriesPath();
        byte[] data = FileStore.readFile(path);
        if (data.length == 0) {
            return false;
        }
        if (FileStore.isFileStale(path)) {
            return false;
        }
        try {
            XmlResponseParser.parse(0, data, 0);
        } catch (Exception e) {
            return false;
        }
        Item.setCategoriesLoaded();
        MenuBuilder.buildCategoryList();
        OrderActions.orderCategoryIcons();
        return true;
    }

    public static final boolean loadSpecialContents() {
        String path = specialContentsPath();
        byte[] data = FileStore.readFile(path);
        if (data.length == 0) {
            return false;
        }
        if (FileStore.isFileStale(path)) {
            return false;
        }
        try {
            XmlResponseParser.parse(3, data, 1);
        } catch (Exception e) {
            return false;
        }
        // The path was taken before whatsHotLoaded moves, so the next save or load uses a name 10
        // higher. For example, SpecialContents_0.xml is read, then SpecialContents_10.xml is the
        // next name.
        Item.setWhatsHotLoaded();
        Item.whatsHotLoaded += 0xa;
        // The selection is read before the rebuild and restored after it, clamped to the last
        // label. For example, index 5 with 3 labels becomes 2, and with no labels it becomes -1.
        int savedIndex = MenuItem.menus[MenuItem.MENU_6].list.selectedIndex;
        MenuBuilder.buildWhatsHotList();
        OrderActions.orderBanners();
        if (savedIndex < (MenuItem.menus[MenuItem.MENU_6].list.labels).length) {
            MenuItem.menus[MenuItem.MENU_6].list.selectedIndex = savedIndex;
        } else {
            MenuItem.menus[MenuItem.MENU_6].list.selectedIndex =
                    (MenuItem.menus[MenuItem.MENU_6].list.labels).length - 1;
        }
        MenuItem.menus[MenuItem.MENU_6].list.buildSelectedTicker();
        return true;
    }

    /**
     * Unlike the XML loaders there is no parse step; a null decode also returns false and leaves
     * hottestState as it was.
     */
    public static final boolean loadContentHottest(AppEntry entry) {
        String path = contentHottestPath(entry);
        byte[] data = FileStore.readFile(path);
        if (data.length == 0) {
            return false;
        }
        if (FileStore.isFileStale(path)) {
            return false;
        }
        Image img = TextUtils.createImage(data);
        if (img == null) {
            return false;
        }
        entry.hottestIcon = GameImages.overlayImage(img,
                GameImages.getItemImage(20));
        // State 2 is the value that every image loader here sets once its image is stored.
        entry.hottestState = 2;
        return true;
    }

    /**
     * subOrder goes to the parser, the list builder and the icon ordering; only values 2 to 5 also
     * set a page state and raise a counter.
     */
    public static final boolean loadCategoryContent(Item category,
            int subOrder) {
        String path = categoryContentPath(category, subOrder);
        byte[] data = FileStore.readFile(path);
        if (data.length == 0) {
            return false;
        }
        if (FileStore.isFileStale(path)) {
            return false;
        }
        try {
            XmlResponseParser.parse(2, data, subOrder);
        } catch (Exception e) {
            return false;
        }
        // Each case raises the counter that categoryContentPath reads, so after
        // categoryContent7_az_20.xml is loaded, the next name for subOrder 3 is
        // categoryContent7_az_30.xml.
        switch (subOrder) {
            case 2:
                category.defaultPageState = 2;
                category.defaultLoaded += 0xa;
                break;
            case 3:
                category.azPageState = 2;
                category.azLoaded += 0xa;
                break;
            case 4:
                category.rankingPageState = 2;
                category.rankingLoaded += 0xa;
                break;
            case 5:
                category.freePageState = 2;
                category.freeLoaded += 0xa;
                break;
            default:
                break;
        }
        // The selection of the MENU_8 list is saved and clamped in the same way as in
        // loadSpecialContents.
        int savedIndex = MenuItem.menus[MenuItem.MENU_8].list.selectedIndex;
        MenuBuilder.buildContentList(subOrder);
        OrderActions.orderContentIcons(subOrder);
        if (savedIndex < (MenuItem.menus[MenuItem.MENU_8].list.labels).length) {
            MenuItem.menus[MenuItem.MENU_8].list.selectedIndex = savedIndex;
        } else {
            MenuItem.menus[MenuItem.MENU_8].list.selectedIndex =
                    (MenuItem.menus[MenuItem.MENU_8].list.labels).length - 1;
        }
        MenuItem.menus[MenuItem.MENU_8].list.buildSelectedTicker();
        return true;
    }

    /**
     * The icon and its state are stored only after a successful decode, with item image 19
     * overlaid.
     */
    public static final boolean loadCategoryIcon(Item category) {
        String path = categoryIconPath(category);
        byte[] data = FileStore.readFile(path);
        if (data.length == 0) {
            return false;
        }
        if (FileStore.isFileStale(path)) {
            return false;
        }
        Image img = TextUtils.createImage(data);
        if (img == null) {
            return false;
        }
        img = GameImages.overlayImage(img,
                GameImages.getItemImage(19));
        // The category image is then redrawn in the category, subcategory and search category
        // lists.
        category.iconState = 2;
        category.icon = img;
        MenuBuilder.refreshCategoryImages();
        MenuBuilder.refreshSubcategoryImages();
        MenuBuilder.refreshSearchCategoryImages();
        return true;
    }

    /**
     * setSubcategoriesLoaded is given the category before the subcategory list is rebuilt and its
     * icons ordered.
     */
    public static final boolean loadMainCategory(Item category) {
        String path = mainCategoryPath(category);
        byte[] data = FileStore.readFile(path);
        if (data.length == 0) {
            return false;
        }
        if (FileStore.isFileStale(path)) {
            return false;
        }
        try {
            XmlResponseParser.parse(1, data, 0);
        } catch (Exception e) {
            return false;
        }
        Item.setSubcategoriesLoaded(category);
        MenuBuilder.buildSubcategoryList();
        OrderActions.orderSubcategoryIcons();
        return true;
    }

    /**
     * A failed read, a stale file or a null decode returns false and leaves both array slots
     * unchanged.
     */
    public static final boolean loadContentScreenshot(AppEntry entry,
            int index) {
        String path = contentScreenshotPath(entry, index);
        byte[] data = FileStore.readFile(path);
        if (data.length == 0) {
            return false;
        }
        if (FileStore.isFileStale(path)) {
            return false;
        }
        Image img = TextUtils.createImage(data);
        if (img == null) {
            return false;
        }
        // index must be within both screenshots and screenshotStates, or
        // ArrayIndexOutOfBoundsException is thrown.
        entry.screenshots[index] = img;
        entry.screenshotStates[index] = 2;
        MenuBuilder.updateScreenshots();
        return true;
    }

    /**
     * Tries the boughtIcon file for uid first, then the contentIcon file for the same number, and
     * checks neither for staleness. Item image 14 is returned when both are empty or fail to
     * decode; otherwise item image 19 is overlaid. uid must parse as an int whenever the fallback
     * is taken, or NumberFormatException is thrown.
     */
    public static final Image getContentIcon(String uid) {
        byte[] data = FileStore.readFile(boughtIconPath(uid));
        if (data.length == 0) {
            data = FileStore.readFile(contentIconPath(Integer.parseInt(uid)));
            if (data.length == 0) {
                return GameImages.getItemImage(14);
            }
        }
        Image img = TextUtils.createImage(data);
        // A boughtIcon file that does not decode falls through to the contentIcon file; if the
        // first read was already the contentIcon file, that file is read a second time.
        if (img == null) {
            data = FileStore.readFile(contentIconPath(Integer.parseInt(uid)));
            if (data.length == 0) {
                return GameImages.getItemImage(14);
            }
            img = TextUtils.createImage(data);
            if (img == null) {
                return GameImages.getItemImage(14);
            }
        }
        img = GameImages.overlayImage(img,
                GameImages.getItemImage(19));
        return img;
    }

    /**
     * Unlike loadCategoryIcon, a stored icon triggers MenuBuilder.refreshAll rather than refreshes
     * of separate lists.
     */
    public static final boolean loadContentIcon(AppEntry entry) {
        String path = contentIconPathOf(entry);
        byte[] data = FileStore.readFile(path);
        if (data.length == 0) {
            return false;
        }
        if (FileStore.isFileStale(path)) {
            return false;
        }
        Image img = TextUtils.createImage(data);
        if (img == null) {
            return false;
        }
        img = GameImages.overlayImage(img,
                GameImages.getItemImage(19));
        entry.iconState = 2;
        entry.icon = img;
        MenuBuilder.refreshAll();
        return true;
    }

    /**
     * Every path starts with the same directory prefix; names built from an id end in .jpg for
     * images and .xml for parsed data.
     */
    public static final String boughtIconPath(String uid) {
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("boughtIcon").append("_")
                .append(uid).append(".jpg");
        return sb.toString();
    }

    public static final String mainCategoriesPath() {
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("mainCategories").append(".xml");
        return sb.toString();
    }

    /**
     * category.id is the key in the mainCategory, categoryContent and categoryIcon names.
     */
    public static final String mainCategoryPath(Item category) {
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("mainCategory").append("_")
                .append(category.id).append(".xml");
        return sb.toString();
    }

    /**
     * There is no underscore before the id, unlike the other names. For example, id 7, subOrder 3
     * and azLoaded 20 give categoryContent7_az_20.xml.
     */
    public static final String categoryContentPath(Item category, int subOrder) {
        // A subOrder outside 2 to 5 appends nothing, so id 7 gives categoryContent7.xml.
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("categoryContent")
                .append(category.id);
        switch (subOrder) {
            case 2:
                sb.append("_default").append("_").append(category.defaultLoaded);
                break;
            case 3:
                sb.append("_az").append("_").append(category.azLoaded);
                break;
            case 4:
                sb.append("_ranking").append("_").append(category.rankingLoaded);
                break;
            case 5:
                sb.append("_free").append("_").append(category.freeLoaded);
                break;
            default:
                break;
        }
        sb.append(".xml");
        return sb.toString();
    }

    /**
     * The name changes each time loadSpecialContents raises whatsHotLoaded.
     */
    public static final String specialContentsPath() {
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("SpecialContents").append("_")
                .append(Item.whatsHotLoaded).append(".xml");
        return sb.toString();
    }

    /**
     * Keyed by entry.uid; for uid 12 the name ends in contentHottest_12.jpg.
     */
    public static final String contentHottestPath(AppEntry entry) {
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("contentHottest").append("_")
                .append(entry.uid).append(".jpg");
        return sb.toString();
    }

    public static final String textsPath() {
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("texts").append(".xml");
        return sb.toString();
    }

    public static final String dataPackagesPath() {
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("dataPackages").append(".xml");
        return sb.toString();
    }

    public static final String categoryIconPath(Item category) {
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("categoryIcon").append("_")
                .append(category.id).append(".jpg");
        return sb.toString();
    }

    /**
     * An entry's icon uses the same uid-only name that getContentIcon falls back to, so a single
     * file serves both.
     */
    public static final String contentIconPathOf(AppEntry entry) {
        return contentIconPath(entry.uid);
    }

    public static final String contentIconPath(int uid) {
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("contentIcon").append("_")
                .append(uid).append(".jpg");
        return sb.toString();
    }

    /**
     * Both uid and index go into the name, for example contentScreenshot_12_0.jpg for uid 12 and
     * index 0.
     */
    public static final String contentScreenshotPath(AppEntry entry, int index) {
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("contentScreenshot").append("_")
                .append(entry.uid).append("_").append(index).append(".jpg");
        return sb.toString();
    }

    /**
     * Fixed names with no id or counter; the .sav and .bak files differ only in extension.
     */
    public static final String boughtContentsSavPath() {
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("BoughtContents.sav");
        return sb.toString();
    }

    public static final String boughtContentsBakPath() {
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("BoughtContents.bak");
        return sb.toString();
    }

    public static final String preinstalledPath() {
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("preinstalled").append(".xml");
        return sb.toString();
    }

    /**
     * The embedded and shortcuts files use .bin rather than .xml, and this class only saves them
     * and never parses them.
     */
    public static final String embeddedPath() {
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("embedded").append(".bin");
        return sb.toString();
    }

    public static final String shortcutsPath() {
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("shortcuts").append(".bin");
        return sb.toString();
    }

    /**
     * No extension is added, so name must carry any that it needs; the jar fallback in
     * loadProductImage uses the same p_ prefix.
     */
    public static final String productImagePath(String name) {
        StringBuffer sb = new StringBuffer();
        sb.append("c:/system/3Apps_AT/").append("p_").append(name);
        return sb.toString();
    }

}
