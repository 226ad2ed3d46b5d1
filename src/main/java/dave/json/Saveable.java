/*
 * Lets a type turn itself into a JsonValue for storing.
 */
package dave.json;

public interface Saveable {

  public JsonValue save();

}
