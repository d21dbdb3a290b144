/*
 * Submits a problem to the SystemOnTPTP form-reply service to run GDV, then echoes the server's
 * text reply to standard output. main reads the command-line options into a table and builds the
 * form parameters from defaults plus those options. It attaches either the named file or standard
 * input as the uploaded problem, then posts the form through ClientHttpRequest and prints each
 * line of the reply.
 */
import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Scanner;

/**
 * Run GDV remotely on SystemOnTPTP
 *
 */
public class RemoteGDV {
  private static Scanner keyboard = new Scanner(System.in);
  /**
   * The URL can be overridden by the system property of the same name.
   */
  private static String SystemOnTPTPFormReplyURL = System.getProperty("SystemOnTPTPFormReplyURL","https://tptp.org/cgi-bin/SystemOnTPTPFormReply");

  public static void main(String[] args) {
    Hashtable options = new Hashtable();
    Hashtable formParams = new Hashtable();

    formParams.put("NoHTML",1);
    formParams.put("QuietFlag","-q1");
    formParams.put("ProblemSource","UPLOAD");
    formParams.put("TimeLimit",new Integer(300));

    Getopt g = new Getopt("RemoteGDV",args,"hq:t:P:");
    int c;
    while ((c = g.getopt()) != -1) {
      // A repeated option keeps only its last argument.
      if (options.containsKey(String.valueOf((char)c))) {
        options.remove(String.valueOf((char)c));
      }
      switch (c) {
        // Getopt returns '?' for an unknown option, so that case also prints the usage and exits.
        case '?' :
        case 'h' : {
          System.out.println("Usage: java RemoteGDV <options> [<File name>]");
          System.out.println("<options> are ...");
          System.out.println("-h            - print this help");
          System.out.println("-q<quietness> - control amount of output");
          System.out.println("-t<timelimit> - CPU time limit for system");
          System.out.println("<File name>   - if not TPTP problem");
          return;
        }
      }
      options.put(String.valueOf((char)c),g.getOptarg());
    }

    formParams.put("SubmitButton","RunSelectedSystems");
    formParams.put("System___GDV---1.0","GDV---1.0");
    // -P is passed on to run_GDV only when its value contains "---"; otherwise it is ignored.
    if (options.containsKey("P") &&
        ((String)options.get("P")).contains("---"))
      formParams.put("Command___GDV---1.0","run_GDV %s 30 -P " + options.get("P"));
    else
      formParams.put("Command___GDV---1.0","run_GDV %s 30");
    // Starts from the default of 300 seconds; -t replaces it below with its raw string.
    formParams.put("TimeLimit___TimeLimit",formParams.get("TimeLimit"));
    formParams.remove("AutoMode");
    formParams.remove("AutoModeTimeLimit");
    formParams.remove("AutoModeSystemsLimit");

    if (options.containsKey("q")) {
      System.out.println("Setting quietness to -q" + options.get("q"));
      formParams.put("QuietFlag","-q" + options.get("q"));
    }
    if (options.containsKey("t")) {
      formParams.put("TimeLimit___TimeLimit",options.get("t"));
    }

    // The first non-option argument names the problem file; with none, or with "--", standard
    // input is uploaded instead.
    if (args.length > g.getOptind() && !args[g.getOptind()].equals("--")) 
      formParams.put("UPLOADProblem",new File(args[g.getOptind()]));
    else
      formParams.put("UPLOADProblem",System.in);

    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(ClientHttpRequest.post(new URL(SystemOnTPTPFormReplyURL),formParams)));
      String next;
      while ((next = in.readLine()) != null)
        System.out.println(next);
      in.close();
    }
    catch(Exception e) {
      System.err.println("Exception: " + e.getMessage());
    }
  }

}
