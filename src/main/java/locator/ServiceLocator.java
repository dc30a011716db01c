package locator;

import com.yy.android.sniper.api.darts.DartsApi;

/**
 * Looks a service up in the Darts factories. Returns null when none serves it.
 */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static <T> T get(Class<T> cls) {
        return DartsApi.getDartsNullable(cls);
    }
}
