/** An entry with a title, a subtitle and a formatted value. */
class Record {
    public int recordId;
    public String title;
    public String subtitle;
    public String display;
    public static Record[] EMPTY_RECORDS = new Record[0];

    Record(int recordId, String title, String subtitle, int value, String suffix) {
        this.recordId = recordId;
        this.title = title;
        this.subtitle = subtitle;
        // The value is formatted once from hundredths with config line 89 as separator and is not
        // kept.
        this.display = TextRenderer.formatNumber(value, Config.getConfigLine(89), suffix);
    }
}
