/*
 * Holds string keys mapped to ints and prints them as a JSON object, which JsonValue.read parses
 * back.
 */
package dave.json;

import dave.util.io.OutputPrinter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Written as {"x":1,"y":2}, keys in insertion order.
 */
public class JsonObject extends JsonValue {

  private final Map<String, Integer> mContent = new LinkedHashMap<>();

  public void putInt(String key, int value) {
    mContent.put(key, value);
  }

  public int getInt(String key) {
    // A missing key gives null here, and unboxing that null to int throws a NullPointerException.
    return mContent.get(key);
  }

  @Override public void write(OutputPrinter out) {
    out.print(mContent.entrySet().stream()
        .map(e -> new StringBuilder("\"").append(e.getKey()).append("\":").append(e.getValue()).toString())
        .collect(Collectors.joining(",", "{", "}")));
  }

}
