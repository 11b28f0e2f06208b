// Stand-in for modlauncher's IEnvironment: the launch properties that services read; called members only.
package cpw.mods.modlauncher.api;

import java.nio.file.Path;
import java.util.Optional;
import java.util.function.Supplier;

public interface IEnvironment {
    <T> Optional<T> getProperty(TypesafeMap.Key<T> key);

    final class Keys {
        /**
         * Makes each key once, up front and on its own; modlauncher builds these keys lazily,
         * registered by name under IEnvironment.
         */
        private static <T> Supplier<TypesafeMap.Key<T>> key(String name, Class<T> type) {
            TypesafeMap.Key<T> key = new TypesafeMap.Key<>(name, type);
            return () -> key;
        }

        public static final Supplier<TypesafeMap.Key<Path>> GAMEDIR = key("gamedir", Path.class);
        public static final Supplier<TypesafeMap.Key<Path>> ASSETSDIR = key("assetsdir", Path.class);
        public static final Supplier<TypesafeMap.Key<String>> VERSION = key("version", String.class);
        public static final Supplier<TypesafeMap.Key<String>> LAUNCHTARGET = key("launchtarget", String.class);

        private Keys() { }
    }
}
