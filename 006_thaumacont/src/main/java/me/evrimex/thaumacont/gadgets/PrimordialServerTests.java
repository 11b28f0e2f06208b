/*
 * Shared set-up of the gadgets' game tests: a fake player of a name, standing in the test's level.
 */
package me.evrimex.thaumacont.gadgets;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;

public class PrimordialServerTests {
    static FakePlayer player(GameTestHelper helper, String name) {
        return FakePlayerFactory.get(helper.m_177100_(), new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
    }
}
