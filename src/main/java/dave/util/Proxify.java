package dave.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

public final class Proxify {

  public static interface Callback<T> {

    public Object call(T target, Method method, Object[] args) throws Exception;

  }

  /**
   * Calls of methods declared in one of the intercepted types go through the callback; all others
   * go straight to the target. What the target throws reaches the caller unwrapped.
   */
  @SuppressWarnings("unchecked")
  public static <T> T wrap(Class<T> type, T target, Callback<T> callback, Class<?>... intercepted) {
    final List<Class<?>> types = Arrays.asList(intercepted);
    // The proxy implements only the given type, so type must be an interface.
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
      try {
        // Only an exact match of the declaring interface is intercepted; a subtype's own methods
        // need that subtype listed.
        if(types.contains(method.getDeclaringClass())) {
          return callback.call(target, method, args);
        }
        return method.invoke(target, args);
      } catch(InvocationTargetException e) {
        // Callers see the target's own exception rather than the reflective wrapper.
        throw e.getCause();
      }
    });
  }

  private Proxify() {
  }

}
