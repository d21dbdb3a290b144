/*
 * Tests that start a local server which echoes back the raw request body, and point the
 * SystemOnTPTPFormReplyURL property at it. Each test runs RemoteGDV.main with stdout and stderr
 * captured, so the output holds the posted multipart form. The assertions then look for expected
 * field names and values in that output.
 */
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import org.junit.*;

public class RemoteGDVTest {

  // A server on 127.0.0.1 that answers with the form it was sent
  @BeforeClass
  public static void startServer() throws Exception {
    // Port 0 lets the system pick a free port, which is read back when the property is set.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",0),0);
    server.createContext("/",exchange -> {
      // A length of 0 makes the response chunked, so a body of any length can be echoed.
      exchange.sendResponseHeaders(200,0);
      exchange.getRequestBody().transferTo(exchange.getResponseBody());
      exchange.close();
    });
    server.start();
    System.setProperty("SystemOnTPTPFormReplyURL","http://127.0.0.1:" + server.getAddress().getPort());
  }

  // What RemoteGDV prints, errors too; a field sent shows as "name"=value
  private static String run(String... args) {
    PrintStream stdout = System.out, stderr = System.err;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out));
    // System.out is already the capturing stream here, so errors land in the same buffer.
    System.setErr(System.out);
    RemoteGDV.main(args);
    System.setOut(stdout);
    System.setErr(stderr);
    // Joins a quoted part name to its value across the blank line, so "QuietFlag" followed by a
    // blank line and -q2 reads as "QuietFlag"=-q2.
    return out.toString().replace("\"\n\n","\"=");
  }

  @Test
  public void uploadsFileWithOptions() throws Exception {
    // This relies on the target directory already existing.
    Files.writeString(Path.of("target/problem.p"),"fof(a,axiom,p).\n");
    String out = run("-q2","-P","E---3.0","-t","60","target/problem.p");
    assertTrue(out,out.contains("Setting quietness to -q2") && out.contains("\"QuietFlag\"=-q2\n") &&
      out.contains("\"Command___GDV---1.0\"=run_GDV %s 30 -P E---3.0\n") &&
      out.contains("\"TimeLimit___TimeLimit\"=60\n") && out.contains("\"problem.p\"=fof(a,axiom,p).\n"));
  }

  @Test
  public void uploadsStandardInput() {
    System.setIn(new ByteArrayInputStream("cnf(b,axiom,q).\n".getBytes()));
    // With no problem file given, input comes from System.in, which ClientHttpRequest names
    // "stdin". The test also expects a default time limit of 300.
    String out = run("-P","E");
    assertTrue(out,out.contains("\"stdin\"=cnf(b,axiom,q).\n") && out.contains("\"TimeLimit___TimeLimit\"=300\n") &&
      out.contains("\"Command___GDV---1.0\"=run_GDV %s 30\n"));
  }

  @Test
  public void printsHelpAndMissingFile() {
    assertTrue(run("-h").contains("Usage: java RemoteGDV") &&
      run("missing.p").contains("Exception: missing.p (No such file or directory)"));
  }

}
