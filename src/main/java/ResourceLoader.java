import java.io.UnsupportedEncodingException;

/**
 * Fetches the store's resources: the body of an HTTP GET, and the encoding of free text put into
 * a URL.
 */
public class ResourceLoader {

	/**
	 * Runs an HttpFetcher for the URL and waits for it. Returns the body of a 200 answer, or null
	 * when the connection or the request failed.
	 */
	public static final byte[] load(String url) {
		HttpFetcher fetcher = new HttpFetcher(url);
		fetcher.start();
		try {
			fetcher.join();
		} catch (InterruptedException e) {
			return null;
		}
		return fetcher.finished ? fetcher.data : null;
	}

	/**
	 * Percent-encodes the UTF-8 bytes of the text, leaving letters, digits and "-_.~" as they are.
	 */
	public static final String urlEncode(String text) {
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = text.getBytes();
		}
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
					|| b == '-' || b == '_' || b == '.' || b == '~') {
				buf.append((char) b);
			} else {
				buf.append('%');
				buf.append("0123456789ABCDEF".charAt(b >> 4));
				buf.append("0123456789ABCDEF".charAt(b & 0xF));
			}
		}
		return buf.toString();
	}
}
