package com.valrivo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

	/**
	 * Opens the URL and returns its stream; any failure is an IOException for the caller.
	 */
	public static InputStream fetch(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		return connection.getInputStream();
	}

}
