/*
 * Fields are fixed at construction; only getType reads one back, and toString prints all five.
 */
package javax.microedition.content;

/**
 * Stand-in for the JSR-211 Invocation, which no registry serves: a request to a content handler.
 */
public class Invocation {
    private final String url;
    private final String type;
    private final String id;
    private final boolean responseRequired;
    private final String action;

    public Invocation(String url, String type, String id, boolean responseRequired, String action) {
        this.url = url;
        this.type = type;
        this.id = id;
        this.responseRequired = responseRequired;
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public String toString() {
        return "Invocation[url=" + url + ", type=" + type + ", id=" + id
                + ", responseRequired=" + responseRequired + ", action=" + action + "]";
    }
}
