/*
 * Subclasses only add parameters and files in their constructors and name the URL. onExecute then
 * adds the current user's token, sends the request, keeps status, version and message in fields,
 * and returns data. The body is a URL-encoded form when no file was added, and multipart
 * otherwise. The result fields are null until a call completes, so the getters are read after
 * execution.
 */
package com.mivetia.oohla.core.common;

import com.mivetia.oohla.core.mode.user.User;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A call to the app's server: posts its parameters (multipart when it carries files) to the URL
 * that Config gives, reads the answer {"status":..,"version":..,"data":..} and returns its data,
 * whose toString() is the JSON that the BS classes parse.
 */
public abstract class RemoteService extends Service {

	/**
	 * Insertion order is kept, so fields go out in the order they were added.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();
	private Integer resultStatus;
	private String resultVersion;
	private String resultMessage;

	protected abstract String getUrl();

	protected void addParam(String name, Object value) {
		// null becomes "", so the field is still sent, empty.
		params.put(name, value == null ? "" : value.toString());
	}

	protected void addFile(String name, File file) {
		files.put(name, file);
	}

	@Override
	protected Object onExecute() throws Exception {
		User user = NMApplicationContext.getInstance().getCurrentUser();
		// The token is taken at execution time and replaces any "token" parameter already set.
		if (user != null && user.getToken() != null) {
			params.put("token", user.getToken());
		}
		LogUtil.debug("request " + getUrl() + " " + params);
		HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		// multipartBody also sets the Content-Type header, so it must run before getOutputStream
		// opens the connection.
		byte[] body = files.isEmpty() ? formBody() : multipartBody(connection);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body);
		}
		String text;
		// HttpURLConnection throws here on an HTTP error status; the connection is closed either
		// way.
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
			}
			text = bytes.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
		LogUtil.debug("response " + text);
		JSONObject json = new JSONObject(text);
		// Missing keys give 0 for status and "" for version and message.
		resultStatus = json.optInt("status");
		resultVersion = json.optString("version");
		resultMessage = json.optString("message");
		Object data = json.opt("data");
		// {"status":100,"data":null} returns {}, so callers parsing toString() see an empty object
		// rather than null.
		return data == null || data == JSONObject.NULL ? new JSONObject() : data;
	}

	private byte[] formBody() throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (form.length() > 0) form.append('&');
			// Both sides are URL-encoded, so "a b&c" becomes "a+b%26c".
			form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return form.toString().getBytes(StandardCharsets.UTF_8);
	}

	private byte[] multipartBody(HttpURLConnection connection) throws Exception {
		// The boundary is made unique per call from nanoTime.
		String boundary = "----oohla" + System.nanoTime();
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> param : params.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
					+ "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		for (Map.Entry<String, File> file : files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
					+ "\"; filename=\"" + file.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			// Each file is read whole into memory before sending.
			out.write(Files.readAllBytes(file.getValue().toPath()));
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return out.toByteArray();
	}

	public Integer getResultStatus() {
		return resultStatus;
	}

	public String getResultVersion() {
		return resultVersion;
	}

	/** The server's message with a status other than success. */
	public String getResultMessage() {
		return resultMessage;
	}
}
