package app.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The config providers; implementers read this list to load the registry before their value.
 */
public final class ProviderRegistry {
    public static final List<ConfigProvider> providers = new ArrayList<>();
}
