// Stand-in for Industrial Foregoing's main class: the fake player its machines act as; called members only.
package com.buuz135.industrial;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;

public final class IndustrialForegoing {
    private static final GameProfile PROFILE = new GameProfile(UUID.nameUUIDFromBytes("IFFakePlayer".getBytes()), "IFFakePlayer");

    public static FakePlayer getFakePlayer(Level level) { return FakePlayerFactory.get((ServerLevel) level, PROFILE); }

    private IndustrialForegoing() {}
}
