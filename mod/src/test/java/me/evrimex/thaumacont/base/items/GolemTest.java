/*
 * Golems as a player makes them: the golem item used on a block builds a golem of its material there, at home on
 * that block and owned by the player; a core used on it gives it its task (one core only), upgrades fill its slots
 * and widen its range; a golem that strays beyond its core's reach of its work block walks home.
 */
package me.evrimex.thaumacont.base.items;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.GolemConfiguration;
import me.evrimex.thaumacont.base.content.GolemCoreType;
import me.evrimex.thaumacont.base.content.GolemEntity;
import me.evrimex.thaumacont.base.content.GolemMaterial;
import me.evrimex.thaumacont.base.content.TCItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class GolemTest {
    static ItemStack part(String path) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("thaumacontinuum:" + path)));
    }

    @Test
    void aGolemIsBuiltFromItsItemTakesItsCoreAndUpgradesAndWalksHome() {
        ServerPlayer player = BaseServer.join("GolemMaker");
        ServerLevel level = player.m_284548_();
        BlockPos home = new BlockPos(1100, 63, 0);
        for (int x = 1095; x <= 1112; x++) level.m_7731_(new BlockPos(x, 63, 0), Blocks.f_50069_.m_49966_(), 3);
        ItemStack placer = new ItemStack(TCItems.golem(GolemMaterial.THAUMIUM));
        player.m_21008_(InteractionHand.MAIN_HAND, placer);
        placer.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(home), Direction.UP, home, false)));
        assertTrue(placer.m_41619_());
        GolemEntity golem = level.m_45976_(GolemEntity.class, new AABB(home).m_82400_(2)).get(0);
        assertEquals(home, golem.state().home());
        assertEquals(GolemMaterial.THAUMIUM.health(), golem.m_21051_(Attributes.f_22276_).m_22135_(), 1.0E-6);
        assertEquals(GolemMaterial.THAUMIUM.armor(), golem.m_21051_(Attributes.f_22284_).m_22135_(), 1.0E-6);
        // One core gives the task; a second does not go in and is kept.
        ItemStack core = part("golem_core_harvest");
        assertEquals(InteractionResult.CONSUME, core.m_41720_().m_6880_(core, player, golem, InteractionHand.MAIN_HAND));
        assertSame(GolemCoreType.HARVEST, golem.configuration().core());
        assertTrue(core.m_41619_());
        ItemStack second = part("golem_core_fill");
        assertEquals(InteractionResult.FAIL, second.m_41720_().m_6880_(second, player, golem, InteractionHand.MAIN_HAND));
        assertEquals(1, second.m_41613_());
        // Order upgrades widen the range by four each, until the material's three slots are full.
        for (int i = 0; i < 3; i++) {
            ItemStack order = new ItemStack(TCItems.golemUpgrade(GolemConfiguration.ORDER));
            assertEquals(InteractionResult.CONSUME, order.m_41720_().m_6880_(order, player, golem, InteractionHand.MAIN_HAND));
        }
        assertEquals(18, golem.configuration().range());
        ItemStack fourth = new ItemStack(TCItems.golemUpgrade(GolemConfiguration.ORDER));
        assertEquals(InteractionResult.FAIL, fourth.m_41720_().m_6880_(fourth, player, golem, InteractionHand.MAIN_HAND));
        // Eight blocks off, well inside its range but out of reach of its work block, it walks back home.
        golem.m_6034_(1108.5, 64, 0.5);
        BaseServer.tick(100);
        assertTrue(golem.m_20238_(Vec3.m_82512_(home)) < 4.0, "at " + golem.m_20182_());
        // At home it stays there.
        Vec3 rest = golem.m_20182_();
        BaseServer.tick(20);
        assertTrue(golem.m_20182_().m_82554_(rest) < 0.5);
        golem.m_146870_();
        // A golem item renamed in an anvil still builds a golem of its own material.
        ItemStack renamed = new ItemStack(TCItems.golem(GolemMaterial.THAUMIUM));
        renamed.m_41714_(net.minecraft.network.chat.Component.m_237113_("Tin"));
        player.m_21008_(InteractionHand.MAIN_HAND, renamed);
        BlockPos other = new BlockPos(1096, 63, 0);
        renamed.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(other), Direction.UP, other, false)));
        GolemEntity tin = level.m_45976_(GolemEntity.class, new AABB(other).m_82400_(1)).get(0);
        assertSame(GolemMaterial.THAUMIUM, tin.configuration().material());
        tin.m_146870_();
        Host.leave(player);
    }
}
