/*
 * The jobs of ElectroMagic Tools as the host loads it (with IC2 and Curios listed as installed, as
 * the tests' host.with does): its registers and server configs, the traveller boots, wings and
 * charging ring on a player, the outputs command, the Mjolnir research switches, and the shield
 * focus's shield as a client builds it.
 */
package me.evrimex.thaumacont.emt;

import static org.junit.jupiter.api.Assertions.*;

import ic2.api.item.ElectricItem;

import java.util.Set;
import java.util.stream.Collectors;

import host.Host;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.emt.energy.EmtEnergyConfig;
import me.evrimex.thaumacont.emt.focus.ShieldEntity;
import me.evrimex.thaumacont.emt.item.HammerConfig;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class EmtJobsTest {
    /**
     * Looks the id up in the mod's content map and makes a stack of one; an unknown id fails here,
     * before any assertion.
     */
    private static ItemStack stack(String id) {
        return new ItemStack(ElectroMagicTools.CONTENT.get(id).get());
    }

    @Test
    void loadRegistersTheContentAndTheNineServerConfigs() {
        // Called only for its side effect: the server must be up so registries and configs are
        // loaded before they are read.
        BaseServer.server();
        for (String item : new String[] {"thaumium_drill", "rockbreaker_drill", "quantum_wings", "one_ring", "triple_earth_solar", "ignis_generator", "shield_focus", "archer_spawn_egg"})
            assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation(ElectroMagicTools.MOD_ID, item)), item);
        for (String block : new String[] {"ethereal_processor", "wand_charger", "electric_cloud", "portable_node", "compressed_solar"})
            assertTrue(ForgeRegistries.BLOCKS.containsKey(new ResourceLocation(ElectroMagicTools.MOD_ID, block)), block);
        for (String type : new String[] {"shield", "laser", "energy_ball", "archer"})
            assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation(ElectroMagicTools.MOD_ID, type)), type);
        // Creating a block entity from the shared solar type with the triple earth solar's default
        // state checks that this type accepts that block; a null result fails.
        assertNotNull(ElectroMagicTools.SOLAR_BE.get().m_155264_(net.minecraft.core.BlockPos.f_121853_, ElectroMagicTools.SOLARS.get("triple_earth_solar").get().m_49966_()));
        assertNotNull(ElectroMagicTools.PROCESSOR_MENU.get());
        // A set of the file names of server configs owned by this mod, so nine counts distinct
        // files.
        Set<String> files = ConfigTracker.INSTANCE.configSets().get(ModConfig.Type.SERVER).stream()
                .filter(config -> config.getModId().equals(ElectroMagicTools.MOD_ID)).map(ModConfig::getFileName).collect(Collectors.toSet());
        // Only eight parts are named below, so one of the nine files is counted but not checked by
        // name.
        assertEquals(9, files.size(), files.toString());
        for (String part : new String[] {"focus", "rings", "materials", "processor", "hammers", "tools", "research", "revival"})
            assertTrue(files.contains("thaumacont_emt-" + part + "-server.toml"), part);
    }

    /** The player falls the blocks onto stone, one block a move as its client reports it, and lands. */
    private static void fall(ServerPlayer player, int blocks) {
        // Starts the player the given number of blocks above y 65, the top of the stone the boots
        // test places at 3310, 64, 300.
        player.m_6034_(3310.5, 65 + blocks, 300.5);
        // blocks + 1 moves of one block each: for 10, eleven moves from y 75, one more than the
        // drop, so the player reaches the stone at 65 and lands, which applies the fall.
        for (int i = 0; i <= blocks; i++) player.m_6478_(net.minecraft.world.entity.MoverType.PLAYER, new Vec3(0, -1, 0));
    }

    @Test
    void travellerBootsAddTheirJumpAndPayOneHundredEuToStopAFall() {
        ServerPlayer player = BaseServer.join("Boots");
        player.m_284548_().m_46597_(new net.minecraft.core.BlockPos(3310, 64, 300), net.minecraft.world.level.block.Blocks.f_50069_.m_49966_());
        ItemStack boots = stack("electric_traveller_boots");
        player.m_8061_(EquipmentSlot.FEET, boots);
        // Zero velocity first, so the vertical speed read after the jump is the jump alone.
        player.m_20256_(Vec3.f_82478_);
        player.m_6135_();
        // 0.42 is the vanilla jump speed; the extra 0.3 is what the boots add.
        assertEquals(0.42D + 0.3D, player.m_20184_().f_82480_, 1.0E-6);
        // Empty boots let a ten-block fall through; charged ones stop it for 100 EU.
        fall(player, 10);
        // Health 13 after a ten-block fall with empty boots: vanilla fall damage is the distance
        // minus three safe blocks, 10 − 3 = 7, taken from 20.
        assertEquals(13F, player.m_21223_());
        // Simulate false and ignoreTransferLimit true put the full 1000 EU into the boots in one
        // call.
        ElectricItem.manager.charge(boots, 1000D, Integer.MAX_VALUE, true, false);
        fall(player, 10);
        // Health stays at 13 because the charged boots cancel the second fall; the charge drops
        // 1000 → 900.
        assertEquals(13F, player.m_21223_());
        assertEquals(900D, ElectricItem.manager.getCharge(boots));
        Host.leave(player);
    }

    @Test
    void electricWingsHoldAFallForTheirEuAndTheChargingRingFillsArmourFromItsCuriosSlot() {
        ServerPlayer player = BaseServer.join("Wings");
        ItemStack wings = stack("nano_wings");
        ElectricItem.manager.charge(wings, 1000D, Integer.MAX_VALUE, true, false);
        player.m_8061_(EquipmentSlot.CHEST, wings);
        player.m_20256_(new Vec3(0, -1, 0));
        // A non-zero fall distance lets the test see the wings clear it.
        player.f_19789_ = 5F;
        // The armour tick is called directly, so exactly one tick of the wings' work is measured.
        wings.m_41720_().onArmorTick(wings, player.m_9236_(), player);
        // One tick turns the −1 downward speed into −0.12, clears the fall distance and costs 10
        // EU, 1000 → 990.
        assertEquals(-0.12D, player.m_20184_().f_82480_, 1.0E-6);
        assertEquals(0F, player.f_19789_);
        assertEquals(990D, ElectricItem.manager.getCharge(wings));

        ItemStack boots = stack("electric_traveller_boots");
        player.m_8061_(EquipmentSlot.FEET, boots);
        // Puts the ring into the first ring slot of the player's Curios inventory; orElseThrow
        // fails the test if the inventory or ring slots are absent.
        CuriosApi.getCuriosInventory(player).resolve().orElseThrow().getStacksHandler("ring").orElseThrow().getStacks().setStackInSlot(0, stack("armor_charging_ring"));
        double before = ElectricItem.manager.getCharge(wings);
        // Posting one living tick event by hand runs the ring's handler once.
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(player));
        // One tick of the worn ring hands out its 32 EU, to the worn armour in slot order: boots first.
        assertEquals(32D, ElectricItem.manager.getCharge(boots));
        // The wings' charge is unchanged because all 32 EU went to the boots first.
        assertEquals(before, ElectricItem.manager.getCharge(wings));
        Host.leave(player);
    }

    @Test
    void outputsCommandGivesAnyPlayerTheBookOfEveryAspectsOutput() {
        var server = BaseServer.server();
        ServerPlayer player = BaseServer.join("Scribe");
        // Runs the command from the player's source with permission level 0, so a non-operator can
        // use it; 1 is the command's result.
        assertEquals(1, server.m_129892_().m_230957_(player.m_20203_().m_81325_(0), "thaumacont_emt_outputs"));
        ItemStack book = player.m_150109_().f_35974_.stream().filter(stack -> stack.m_150930_(Items.f_42615_)).findFirst().orElseThrow();
        StringBuilder text = new StringBuilder();
        // NBT tag type 8 is string, so the pages are read as strings, each a JSON text component
        // turned back into plain text.
        var pages = book.m_41783_().m_128437_("pages", 8);
        for (int i = 0; i < pages.size(); i++) text.append(Component.Serializer.m_130701_(pages.m_128778_(i)).getString()).append('\n');
        // Each aspect in the catalog needs a "tag: output" line, with the number taken from the
        // energy config itself.
        for (Aspect aspect : TCAspects.catalog().all())
            assertTrue(text.toString().contains(aspect.tag() + ": " + EmtEnergyConfig.essentiaOutput(aspect)), aspect.tag());
        assertEquals("Essentia EU Outputs", book.m_41783_().m_128461_("title"));
        Host.leave(player);
    }

    /** A client builds the shield it is sent through the type, with no owner; its copy stays until the server removes it. */
    @Test
    void aShieldBuiltOnAClientWithNoOwnerOutlivesItsTick() {
        BaseServer.server();
        // The entity is created through its type on a client level with no owner, as a client
        // receiving it would build it.
        ShieldEntity shield = ElectroMagicTools.SHIELD_ENTITY.get().m_20615_(new ClientLevel(Level.f_46428_));
        // After one tick with no owner the client copy must still be alive.
        shield.m_8119_();
        assertTrue(shield.m_6084_());
    }

    @Test
    void mjolnirSwitchesGateItsResearchAndTheSuperchargedOneFollowsTheBase() {
        BaseServer.server();
        // The finally block resets both switches so later tests see both researches enabled.
        try {
            assertTrue(ResearchCategories.enabled("thaumacont_emt:mjolnir") && ResearchCategories.enabled("thaumacont_emt:supercharged_mjolnir"));
            // Disabling only the supercharged hammer leaves the base research on.
            HammerConfig.DISABLE_SUPERCHARGED.set(true);
            assertTrue(ResearchCategories.enabled("thaumacont_emt:mjolnir"));
            assertFalse(ResearchCategories.enabled("thaumacont_emt:supercharged_mjolnir"));
            HammerConfig.DISABLE_SUPERCHARGED.set(false);
            // With the base switch on, the supercharged research goes off too, even though its own
            // switch is back to false.
            HammerConfig.DISABLE_MJOLNIR.set(true);
            assertFalse(ResearchCategories.enabled("thaumacont_emt:mjolnir"));
            assertFalse(ResearchCategories.enabled("thaumacont_emt:supercharged_mjolnir"));
        } finally {
            HammerConfig.DISABLE_MJOLNIR.set(false);
            HammerConfig.DISABLE_SUPERCHARGED.set(false);
        }
    }
}
