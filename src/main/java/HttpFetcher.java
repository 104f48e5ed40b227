/*
 * The caller builds a fetcher with a URL, starts it, then polls started and finished. data holds
 * the body only for an HTTP 200 reply and is null otherwise. If Connector.open fails, both flags
 * are set and run returns at once. Exceptions raised during the request are caught, so finished is
 * still set after the connection is closed.
 */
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
		
		// started is set whether or not the open succeeded, so it signals that the open attempt is
		// over, not that a connection exists.
		this.started = true;
		
		if (conn == null) {
			this.finished = true;
			this.data = null;
			
			return;
		}
		
		try {
			String platform = System.getProperty("microedition.platform");

			if (platform == null) {
				platform = "[unknown platform]";
			}

			String profiles = System.getProperty("microedition.profiles");

			if (profiles == null) {
				profiles = "[unknown profile]";
			}

			String configuration = System.getProperty("microedition.configuration");

			if (configuration == null) {
				configuration = "[unknown configuration]";
			}

			String locale = System.getProperty("microedition.locale");
			
			if (locale == null) {
				locale = "[unknown language]";
			}

			// For example, properties P, MIDP-2.0 and CLDC-1.1 give "P Profile/MIDP-2.0
			// Configuration/CLDC-1.1". Any missing property uses its bracketed placeholder
			// instead.
			conn.setRequestProperty("User-Agent", platform + " Profile/" + profiles + " Configuration/" + configuration);
			conn.setRequestProperty("Content-Language", locale);
			
			// getResponseCode sends the request, so both headers must be set before this call.
			int code = conn.getResponseCode();
			
			if (code == HttpConnection.HTTP_OK) {
				InputStream in = conn.openInputStream();
				
				// Any code other than 200 skips the read and leaves data null.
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
			try {
				conn.close();
			} catch (Exception e2) {
			}
		}
		
		this.finished = true;
	}
}
