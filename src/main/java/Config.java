/**
 * Holds a settable config resource path and an array of config lines that are read by index.
 */
public abstract class Config {

    public static String configPath = "/jj_cfg.cfg";
    public static String[] configLines = null;

    public static final String getConfigLine(int index) {
        return configLines[index];
    }

}
