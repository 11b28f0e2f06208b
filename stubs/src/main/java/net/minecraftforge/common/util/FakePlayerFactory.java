// Stand-in for Forge's FakePlayerFactory: one fake player per level and profile, kept until the level unloads; called members only.
package net.minecraftforge.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;

public final class FakePlayerFactory {
    private record Key(ServerLevel level, GameProfile profile) {}

    private static final Map<Key, FakePlayer> PLAYERS = new ConcurrentHashMap<>();

    private FakePlayerFactory() {}

    public static FakePlayer get(ServerLevel level, GameProfile profile) {
        return PLAYERS.computeIfAbsent(new Key(level, profile), key -> new FakePlayer(level, profile));
    }

    /** The one fake player of a level that Forge keeps under its own profile. */
    public static FakePlayer getMinecraft(ServerLevel level) {
        return get(level, new GameProfile(java.util.UUID.fromString("41C82C87-7AfB-4024-BA57-13D2C99CAE77"), "[Minecraft]"));
    }

    public static void unloadLevel(ServerLevel level) {
        PLAYERS.keySet().removeIf(key -> key.level() == level);
    }
}
