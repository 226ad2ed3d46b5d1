/*
 * Key-value store of JSON values by string id, whose ids can also be iterated as a stream.
 */
package dave.util.persistence;

import dave.json.JsonValue;
import dave.util.Streamable;

public interface Storage extends Streamable<String> {

  public void store(String id, JsonValue data);

  public JsonValue retrieve(String id);

  public void remove(String id);

  public boolean has(String id);

}
