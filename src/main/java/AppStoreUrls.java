/**
 * Builds request, image and download URLs by appending a path and query parameters onto one fixed
 * server prefix repeated in each method. Every method is static and builds its own buffer, so
 * calls need no order and share no state. The one exception is addDataPackageUrl, which also reads
 * the shared AppEntry.current. Numeric ids and ranges are appended as decimal text, and only the
 * search text passes through ResourceLoader.urlEncode.
 */
class AppStoreUrls {

    /**
     * Adds the category id as the only query parameter; for an id of 7 the result ends in
     * "rest/categories?id=7".
     */
    public static final String categoryUrl(Item category) {
        StringBuffer buf = new StringBuffer();
        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("rest/categories");
        buf.append("?id=");
        buf.append(category.id);

        return buf.toString();
    }

    /**
     * Same path as categoryUrl but with no query string.
     */
    public static final String categoriesUrl() {
        StringBuffer buf = new StringBuffer();
        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("rest/categories");
        return buf.toString();
    }

    /**
     * Always sends id, start and end. The order and price filters are appended only when they
     * differ from -1, so callers pass -1 to leave a filter out.
     */
    public static final String categoryContentsUrl(
            Item category,
            int start, int end,
            int order, int price) {
        StringBuffer buf = new StringBuffer();
        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("rest/categoryContents");
        buf.append("?id=");
        buf.append(category.id);
        buf.append("&start=");
        buf.append(start);
        buf.append("&end=");
        buf.append(end);

        // Only -1 means "omit", and 0 is still sent. For example, start 0, end 9, order -1 and
        // price 2 give "?id=<id>&start=0&end=9&price=2" with no sort parameter.
        if (order != -1) {
            buf.append("&sort=");
            buf.append(order);
        }

        if (price != -1) {
            buf.append("&price=");
            buf.append(price);
        }

        return buf.toString();
    }

    /**
     * Unlike categoryContentsUrl, both bounds are required and no optional filters exist.
     */
    public static final String whatsHotUrl(int start, int end) {
        StringBuffer buf = new StringBuffer();
        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("rest/whatsHot");
        buf.append("?start=");
        buf.append(start);
        buf.append("&end=");
        buf.append(end);
        return buf.toString();
    }

    /**
     * The vote value is appended exactly as given, with no range check here.
     */
    public static final String addVoteUrl(AppEntry entry, int number) {
        StringBuffer buf = new StringBuffer();
        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("rest/addVote");
        buf.append("?id=");
        buf.append(entry.uid);
        buf.append("&value=");
        buf.append(number);
        return buf.toString();
    }

    /**
     * Requires AppEntry.current to be set before the call, because the content id comes from that
     * shared static rather than from a parameter.
     */
    public static final String addDataPackageUrl(int itemid) {
        StringBuffer buf = new StringBuffer();
        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("rest/addDataPackage");
        buf.append("?id=");
        buf.append(itemid);
        buf.append("&contentid=");
        // If AppEntry.current is null, this field access throws a NullPointerException.
        buf.append(AppEntry.current.uid);

        return buf.toString();
    }

    /**
     * Image names follow "<id>.<size>.jpg". A category with id 7 maps to
     * "images/category/7.50.jpg".
     */
    public static final String categoryImageUrl(Item category) {
        StringBuffer buf = new StringBuffer();
        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("images/category/");
        buf.append(category.id);
        buf.append(".");
        buf.append(50);
        buf.append(".jpg");
        return buf.toString();
    }

    /**
     * Same "<uid>.<size>.jpg" naming as the category image, but under images/banner and with 125
     * in the size position.
     */
    public static final String bannerImageUrl(AppEntry entry) {
        StringBuffer buf = new StringBuffer();
        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("images/banner/");
        buf.append(entry.uid);
        buf.append(".");
        buf.append(125);
        buf.append(".jpg");
        return buf.toString();
    }

    /**
     * Uses the entry uid rather than a category id, so icons and category images live in separate
     * folders even though both use 50.
     */
    public static final String iconImageUrl(AppEntry entry) {
        StringBuffer buf = new StringBuffer();
        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("images/icons/");
        buf.append(entry.uid);
        buf.append(".");
        buf.append(50);
        buf.append(".jpg");

        return buf.toString();
    }

    /**
     * Only the "/ch/" segment differs from downloadJadUrl; the uid and file name are built the
     * same way.
     */
    public static final String downloadJadChannelUrl(AppEntry entry) {
        StringBuffer buf = new StringBuffer();
        // The file name comes from the title with non-alphanumeric characters stripped, so spaces
        // and punctuation never reach the path.
        String filename = TextRenderer.stripNonAlphanumeric(entry.title);

        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("dwn/");
        buf.append(entry.uid);
        buf.append("/ch/");
        buf.append(filename);
        buf.append(".jad");

        return buf.toString();
    }

    public static final String downloadJadUrl(AppEntry entry) {
        StringBuffer buf = new StringBuffer();
        String filename = TextRenderer.stripNonAlphanumeric(entry.title);

        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("dwn/");
        buf.append(entry.uid);
        buf.append("/");
        buf.append(filename);
        buf.append(".jad");

        return buf.toString();
    }

    /**
     * The screen number is joined to the uid with a literal "P". For uid 12 and screen 2 the path
     * is "images/screens/12P2.125.jpg".
     */
    public static final String screenImageUrl(AppEntry entry, int screenNo) {
        StringBuffer buf = new StringBuffer();
        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("images/screens/");
        buf.append(entry.uid);
        buf.append("P");
        buf.append(screenNo);
        buf.append(".");
        buf.append(125);
        buf.append(".jpg");

        return buf.toString();
    }

    /**
     * Fixed endpoint with no parameters.
     */
    public static final String textUrl() {
        StringBuffer buf = new StringBuffer();
        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("rest/text");
        return buf.toString();
    }

    /**
     * Fixed endpoint with no parameters.
     */
    public static final String dataPackagesUrl() {
        StringBuffer buf = new StringBuffer();
        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("rest/dataPackages");
        return buf.toString();
    }

    /**
     * The free-text search term is encoded before appending, so characters such as '&' or spaces
     * cannot break the query string.
     */
    public static final String searchCategoriesUrl(String searchText) {
        StringBuffer buf = new StringBuffer();
        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("rest/searchCategories");
        buf.append("?st=");
        buf.append(ResourceLoader.urlEncode(searchText));
        return buf.toString();
    }

    /**
     * Parameter order is st, id, start, end. Only the search text is encoded, while the category
     * id and bounds are appended as they are.
     */
    public static final String searchUrl(Item category, String searchText, int start, int end) {
        StringBuffer buf = new StringBuffer();
        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("rest/search");
        buf.append("?st=");
        buf.append(ResourceLoader.urlEncode(searchText));
        buf.append("&id=");
        buf.append(category.id);
        buf.append("&start=");
        buf.append(start);
        buf.append("&end=");
        buf.append(end);
        return buf.toString();
    }

    /**
     * The version sent is a fixed literal in the query string, not read from any parameter.
     */
    public static final String updateCheckUrl() {
        StringBuffer buf = new StringBuffer();
        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("updatecheck");
        buf.append("?version=3.0");
        return buf.toString();
    }

    /**
     * Returns a constant path to the application's own update descriptor.
     */
    public static final String updateJadUrl() {
        StringBuffer buf = new StringBuffer();
        buf.append("http://mobile.appstore.example/APPSTORE");
        buf.append("/");
        buf.append("update/3Apps.jad");
        return buf.toString();
    }
}
