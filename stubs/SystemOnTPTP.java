// A stand-in for the SystemOnTPTP form service that runs no prover: it answers each selected
// system's command, quietness and time limit, then the problem.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.HashMap;

/**
 * Splits the multipart body on its boundary into a name-to-value map, then for each System___
 * field echoes its Command___ value; unlike the real service, it never runs a prover.
 */
public class SystemOnTPTP {
  public static void main(String[] args) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",Integer.parseInt(args[0])),0);
    server.createContext("/cgi-bin/SystemOnTPTPFormReply",exchange -> {
      String type = exchange.getRequestHeaders().getFirst("Content-Type");
      HashMap<String,String> form = new HashMap<>();
      for (String part : new String(exchange.getRequestBody().readAllBytes(),"ISO-8859-1")
          .split("--" + type.split("boundary=")[1])) {
        int name = part.indexOf("name=\""), value = part.indexOf("\r\n\r\n");
        if (name > 0 && value > name)
          form.put(part.substring(name + 6,part.indexOf('"',name + 6)),part.substring(value + 4,part.length() - 2));
      }
      String reply = "";
      for (String field : form.keySet())
        if (field.startsWith("System___"))
          reply += form.get("Command___" + field.substring(9)) + " QuietFlag " + form.get("QuietFlag") +
            " TimeLimit " + form.get("TimeLimit___TimeLimit") + "\n";
      exchange.sendResponseHeaders(200,0);
      exchange.getResponseBody().write((reply + form.getOrDefault("UPLOADProblem","")).getBytes("ISO-8859-1"));
      exchange.close();
    });
    server.start();
  }
}
