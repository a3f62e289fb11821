/*
 * Runs one HTTP or HTTPS request on a new background thread and gives the callback the response
 * body, or null on a non-200 status or a failure. request picks the path from the URL prefix. Both
 * paths use the same timeouts, status check and readStream body reader. The callback runs on the
 * worker thread, so ImageUtils.requestString wraps it in MainThreadCallback to deliver on the main
 * thread.
 */
package cn.galdavio.thirdparty.n;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

final class HttpUtil {

  static void request(final String url, final String method, final Callback<String> callback) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (url.startsWith("http://")) {
          requestHttp(url, method, callback);
        } else {
          requestHttps(url, method, callback);
        }
      }
    }).start();
  }

  private static void requestHttp(String url, String method, Callback<String> callback) {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setRequestMethod(method);
      // Ten-second connect and read timeouts. A timeout throws an IOException, which becomes a
      // null result.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      connection.connect();
      int responseCode = connection.getResponseCode();
      // Only exactly 200 counts as success; other 2xx codes such as 204 also report null.
      if (responseCode == HttpURLConnection.HTTP_OK) {
        InputStream inputStream = connection.getInputStream();
        String result = readStream(inputStream);
        callback.onResult(result);
      } else {
        callback.onResult(null);
      }
    } catch (IOException e) {
      callback.onResult(null);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  private static void requestHttps(String url, String method, Callback<String> callback) {
    HttpsURLConnection connection = null;
    try {
      // A fresh TLS context is built for every request.
      SSLContext sslContext = SSLContext.getInstance("TLS");
      // default trust managers: the server certificate is verified
      sslContext.init(null, null, null);
      connection = (HttpsURLConnection) new URL(url).openConnection();
      connection.setSSLSocketFactory(sslContext.getSocketFactory());
      connection.setRequestMethod(method);
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      connection.connect();
      int responseCode = connection.getResponseCode();
      if (responseCode == HttpsURLConnection.HTTP_OK) {
        InputStream inputStream = connection.getInputStream();
        String result = readStream(inputStream);
        callback.onResult(result);
      } else {
        callback.onResult(null);
      }
    } catch (Exception e) {
      // Every exception lands here, so TLS setup errors, URL errors and I/O errors all become a
      // null result.
      callback.onResult(null);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  private static String readStream(InputStream is) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    StringBuilder result = new StringBuilder();
    String line;
    // readLine strips line terminators, so each line is rejoined with '\n'. A body of "a\r\nb"
    // becomes "a\nb\n", and a non-empty body always ends in a newline. Bytes are decoded with the
    // platform default charset.
    while ((line = reader.readLine()) != null) {
      result.append(line).append('\n');
    }
    return result.toString();
  }
}
