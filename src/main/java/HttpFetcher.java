import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.pki.CertificateException;

/**
 * Background thread that downloads a URL over HTTP into a byte array.
 * Sends a User-Agent built from the device's platform, profile and
 * configuration properties, and the device locale as Content-Language.
 */
public class HttpFetcher extends Thread {
	private String url = null;
	public byte[] data = null;
	public boolean finished = false;
	public boolean started = false;
	
	public HttpFetcher(String url) {
		this.url = url;
		
		this.setPriority(Thread.MAX_PRIORITY);
	}
	
	public void run() {
		HttpConnection conn = null;
		
		try {
			conn = (HttpConnection)Connector.open(this.url);
		} catch (SecurityException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
		
		// This is set even when opening failed, so a poller can see started and finished both true
		// with data still null.
		this.started = true;
		
		// A failed open ends the thread here with data null; callers tell failure from success
		// only by data being null.
		if (conn == null) {
			this.finished = true;
			this.data = null;
			
			return;
		}
		
		try {
			String agt1 = System.getProperty("microedition.platform");

			if (agt1 == null) {
				agt1 = "[unknown platform]";
			}

			String agt2 = System.getProperty("microedition.profiles");

			if (agt2 == null) {
				agt2 = "[unknown profile]";
			}

			String agt3 = System.getProperty("microedition.configuration");

			if (agt3 == null) {
				agt3 = "[unknown configuration]";
			}

			String agt4 = System.getProperty("microedition.locale");
			
			if (agt4 == null) {
				agt4 = "[unknown language]";
			}

			// Format is "<platform> Profile/<profiles> Configuration/<configuration>", with the
			// bracketed placeholders for any missing property.
			conn.setRequestProperty("User-Agent", String.valueOf(String.valueOf((new StringBuffer("")).append(agt1).append(" Profile/").append(agt2).append(" Configuration/").append(agt3))));
			conn.setRequestProperty("Content-Language", agt4);
			
			int code = conn.getResponseCode();
			
			// Only a 200 response stores data; any other code leaves data null but still ends with
			// finished set.
			if (code == HttpConnection.HTTP_OK) {
				InputStream in = conn.openInputStream();
				
				this.data = TextUtils.readAllBytes(in);
				
				in.close();
			}
		} catch (SecurityException e) {
			try {
				conn.close();
			} catch (Exception e2) {
			}
		} catch (CertificateException e) {
			try {
				conn.close();
			} catch (Exception e2) {
			}
		} catch (IOException e) {
			try {
				conn.close();
			} catch (Exception e2) {
			}
		} catch (Exception e) {
			try {
				conn.close();
			} catch (Exception e2) {
			}
		} finally {
			// The connection is closed on every path, even after a catch block already closed it;
			// errors from that second close are swallowed.
			try {
				conn.close();
			} catch (Exception e2) {
			}
		}
		
		this.finished = true;
	}
}
