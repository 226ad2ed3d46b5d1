/*
 * Base type for printable JSON values, with a parser for objects of ints that checks the whole
 * text before it extracts any pairs.
 */
package dave.json;

import dave.util.io.OutputPrinter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class JsonValue {

  private static final String ENTRY = "\"([^\"]*)\":(-?\\d+)";

  public abstract void write(OutputPrinter out);

  /**
   * Reads the text that write prints: an object whose values are ints.
   */
  public static JsonValue read(String text) {
    // Matching the full text first rejects input like {"x":1,junk} instead of reading part of it;
    // "{}" passes and gives an empty object.
    if(!text.matches("\\{(" + ENTRY + "(," + ENTRY + ")*)?\\}")) {
      throw new IllegalArgumentException("Not a JSON object of ints: " + text);
    }
    final JsonObject o = new JsonObject();
    final Matcher m = Pattern.compile(ENTRY).matcher(text);
    while(m.find()) {
      o.putInt(m.group(1), Integer.parseInt(m.group(2)));
    }
    return o;
  }

}
