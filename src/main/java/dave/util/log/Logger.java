package dave.util.log;

public class Logger {

  private final String mName;

  private Logger(String name) {
    mName = name;
  }

  /**
   * Each call makes a new Logger; nothing is cached or shared.
   */
  public static Logger get(String name) {
    return new Logger(name);
  }

  /**
   * Prints the formatted line to standard error, behind the logger's name.
   */
  public void log(String format, Object... args) {
    System.err.println(new StringBuilder("[").append(mName).append("] ").append(String.format(format, args)).toString());
  }

}
