/*
 * Holds one shared, untyped list, reached through the single static instance.
 */
package app.permissions;

import java.util.ArrayList;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class Registry {
  public static final Registry instance = new Registry();

  public final ArrayList items = new ArrayList<>();
}
