/*
 * Builds a whole multipart/form-data request body in memory, then opens an HTTP connection to the
 * URL, writes the body and returns the response stream. Each map entry becomes one part. A File or
 * InputStream value becomes an uploaded file whose bytes are copied in. Any other value is written
 * as its string form.
 */
import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts a form as multipart/form-data: a File or an InputStream as an uploaded file
 */
public class ClientHttpRequest {

  public static InputStream post(URL url, Map parameters) throws IOException {
    String boundary = "RemoteGDV" + System.nanoTime();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    for (Object field : parameters.entrySet()) {
      Map.Entry entry = (Map.Entry)field;
      Object value = entry.getValue();
      // Text is encoded with the platform default charset, and keys are inserted without escaping
      // quotes.
      body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"").getBytes());
      if (value instanceof File || value instanceof InputStream) {
        String name = value instanceof File ? ((File)value).getName() : "stdin";
        body.write(("; filename=\"" + name + "\"\r\n\r\n").getBytes());
        // Try-with-resources closes the stream once it is copied, including an InputStream the
        // caller passed in, such as System.in.
        try (InputStream in = value instanceof File ? new FileInputStream((File)value) : (InputStream)value) {
          in.transferTo(body);
        }
      } else
        body.write(("\r\n\r\n" + value).getBytes());
      body.write("\r\n".getBytes());
    }
    // The boundary followed by a trailing "--" ends the form. Each part before it ended with its
    // own CRLF.
    body.write(("--" + boundary + "--\r\n").getBytes());
    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
    connection.setDoOutput(true);
    connection.setRequestProperty("Content-Type","multipart/form-data; boundary=" + boundary);
    connection.getOutputStream().write(body.toByteArray());
    return connection.getInputStream();
  }

}
