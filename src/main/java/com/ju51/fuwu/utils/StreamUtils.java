/*
 * Three ways to turn an InputStream into a String, each decoding bytes with the platform default
 * charset. readLines works line by line, closes the stream and returns whatever was read before an
 * IOException. The other two read to end of stream, leave it open and let IOException propagate.
 */
package com.ju51.fuwu.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {

	public String readLines(InputStream in) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line = null;
		StringBuilder builder = new StringBuilder();
		try {
			while ((line = reader.readLine()) != null) {
				// Every line, including the last, gets a trailing newline, so input "a\r\nb" comes
				// back as "a\nb\n".
				builder.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}

	public String readString(InputStream in) throws IOException {
		StringBuffer out = new StringBuffer();
		byte[] b = new byte[4096];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int n; (n = in.read(b)) != -1;) {
			bytes.write(b, 0, n);
		}
		out.append(bytes.toString());
		return out.toString();
	}

	public static String readBytesAsString(InputStream in) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		int b = 0;

		// Reads one byte per call until read returns -1.
		while ((b = in.read()) != -1) {
			o.write(b);
		}
		return o.toString();

	}
}
