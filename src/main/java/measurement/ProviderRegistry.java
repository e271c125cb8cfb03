package measurement;

import java.util.ArrayList;
import java.util.List;

/** Every ConfigProvider that registers itself; reading it loads the registry. */
public final class ProviderRegistry {
    public static final List<ConfigProvider> providers = new ArrayList<>();

    private ProviderRegistry() {
    }
}
