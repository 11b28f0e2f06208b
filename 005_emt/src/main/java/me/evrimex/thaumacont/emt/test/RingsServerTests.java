/*
 * Game tests for the ring items, which drive them through their Curios hooks, the IC2 electric
 * item manager, Forge mob targeting and the live dungeon loot table. Items come from stack(id) and
 * players from GogglesServerTests.player. The tests call equip, tick and unequip in the order
 * Curios would. They check charge and effect values against fixed numbers, and the loot test
 * changes RingConfig values only inside a try block that restores them.
 */
package me.evrimex.thaumacont.emt.test;

import ic2.api.item.ElectricItem;

import java.util.List;

import me.evrimex.thaumacont.emt.ElectroMagicTools;
import me.evrimex.thaumacont.emt.item.EnergyChargingRing;
import me.evrimex.thaumacont.emt.item.OneRing;
import me.evrimex.thaumacont.emt.item.RingConfig;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.Deserializers;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

@GameTestHolder("thaumacont_emt") @PrefixGameTestTemplate(false)
public class RingsServerTests {
    /**
     * Looks the id up in ElectroMagicTools.CONTENT, resolves the entry, and wraps it in a one-item
     * stack. The cast throws if the entry is not item-like.
     */
    public static ItemStack stack(String id) { return new ItemStack((ItemLike) ElectroMagicTools.CONTENT.get(id).get()); }

    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void chargingRingsUseRealEuAndIndependentOrderedBudgets(GameTestHelper test) {
        FakePlayer player = GogglesServerTests.player(test);
        SlotContext slot = new SlotContext("ring", player, 0, false, true);
        ItemStack first = stack("industrial_electric_hoe"), second = stack("thaumium_drill");
        // Charges the hoe to 9990 while ignoring the transfer limit and not simulating, so it sits
        // 10 EU short of the 10000 the check expects after the ring.
        ElectricItem.manager.charge(first, 9990, Integer.MAX_VALUE, true, false);
        player.m_150109_().f_35974_.set(0, first); player.m_150109_().f_35974_.set(1, second);
        ItemStack ring = stack("inventory_charging_ring");
        ((EnergyChargingRing) ring.m_41720_()).curioTick(slot, ring);
        test.m_246336_(ElectricItem.manager.getCharge(first) == 10000 && ElectricItem.manager.getCharge(second) == 22,
            "One 32 EU budget finishes first item and charges second by 22 EU");
        ItemStack boots = stack("electric_traveller_boots");
        // The boots go into a different inventory list than the tools. The armor ring must give
        // them a full 32 while the drill stays at 22, so each ring has its own list and its own
        // budget.
        player.m_150109_().f_35975_.set(0, boots);
        ItemStack armor = stack("armor_charging_ring");
        ((EnergyChargingRing) armor.m_41720_()).curioTick(slot, armor);
        test.m_246336_(ElectricItem.manager.getCharge(boots) == 32 && ElectricItem.manager.getCharge(second) == 22,
            "Armor ring charges armor only, independently");
        ItemStack limit = stack("industrial_electric_hoe");
        // Offering 1000 EU to one empty hoe shows the per-item cap: the item takes 100, and
        // chargeSlots returns the 900 it did not use.
        test.m_246336_(EnergyChargingRing.chargeSlots(List.of(limit), 1000) == 900 && ElectricItem.manager.getCharge(limit) == 100,
            "Ring respects the 100 EU per-item transfer limit");
        // Both ring recipes must be registered under these ids in the recipe manager.
        for (String id : List.of("inventory_charging_ring", "armor_charging_ring"))
            test.m_246336_(test.m_177100_().m_7465_().m_44043_(new ResourceLocation("thaumacont_emt", id)).isPresent(),
                "Original ring infusion recipe loads: " + id);
        test.m_177412_();
    }

    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void oneRingLockEffectsAndOtherModDataSurviveRemoval(GameTestHelper test) {
        FakePlayer player = GogglesServerTests.player(test); player.m_143403_(GameType.SURVIVAL);
        SlotContext context = new SlotContext("ring", player, 0, false, true);
        ItemStack stack = stack("one_ring"); OneRing ring = (OneRing) stack.m_41720_();
        // An unrelated persistent key is set first, so the unequip check can show that only the
        // ring's own key is removed.
        player.getPersistentData().m_128359_("another_mod_progress", "preserve");
        // Equip followed by one tick mirrors the Curios call order. The corruption counter is
        // expected to read 1 after that single tick.
        ring.onEquip(context, ItemStack.f_41583_, stack); ring.curioTick(context, stack);
        test.m_246336_(player.m_20145_() && player.m_150110_().f_35934_ && OneRing.corruption(player) == 1
            && !ring.canUnequip(context, stack), "Equipping starts invisible/invulnerable with removal locked");
        // The counter is written straight to the persistent key to test the boundary. At 600
        // removal stays locked, and at 601 it unlocks, so the comparison is strictly greater than
        // 600.
        player.getPersistentData().m_128405_("thaumacont_emt_one_ring_corruption", 600);
        test.m_246336_(!ring.canUnequip(context, stack), "Exactly 600 ticks is still locked");
        player.getPersistentData().m_128405_("thaumacont_emt_one_ring_corruption", 601);
        test.m_246336_(ring.canUnequip(context, stack), "Removal becomes available after 600 ticks");
        // Launch must set vertical velocity to exactly 2 and clear the invulnerability flag set on
        // equip.
        OneRing.applyEffect(player, "launch");
        test.m_246336_(player.m_20184_().f_82480_ == 2 && !player.m_150110_().f_35934_,
            "Original launch removes invulnerability and adds two vertical velocity");
        // The wither effect must last 5000 ticks at amplifier 4.
        OneRing.applyEffect(player, "wither");
        MobEffectInstance effect = player.m_21124_(MobEffects.f_19615_);
        test.m_246336_(effect != null && effect.m_19557_() == 5000 && effect.m_19564_() == 4,
            "Original corruption wither duration and potency");
        // Unequip must clear the ring's own state while keeping the other key set above and
        // leaving a 500 tick effect on the player.
        ring.onUnequip(context, ItemStack.f_41583_, stack);
        test.m_246336_(!player.m_20145_() && !player.m_150110_().f_35934_
            && !player.getPersistentData().m_128441_("thaumacont_emt_one_ring_corruption") && player.getPersistentData().m_128461_("another_mod_progress").equals("preserve"),
            "Unequip removes ring state without deleting other mod progress");
        test.m_246336_(player.m_21124_(MobEffects.f_19604_).m_19557_() == 500, "Unequip retains original nausea penalty");
        test.m_177412_();
    }

    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void equippedOneRingRejectsActualMobTargetSelection(GameTestHelper test) {
        FakePlayer player = GogglesServerTests.player(test);
        // Uses the player's real Curios inventory, failing at once if it is absent. The reset
        // clears anything left in its slots from earlier use.
        var inventory = CuriosApi.getCuriosInventory(player).resolve().orElseThrow();
        inventory.reset();
        var slots = inventory.getStacksHandler("ring").orElseThrow().getStacks();
        Zombie zombie = EntityType.f_20501_.m_20615_(test.m_177100_());
        // Targeting is first done without the ring, to show the zombie can pick this player at
        // all.
        zombie.m_6710_(player);
        test.m_246336_(zombie.m_5448_() == player, "Mob can normally choose player");
        // The ring is placed through the Curios slot handler rather than by calling the item. A
        // null target then shows cancellation comes from the event path while the ring is
        // equipped.
        slots.setStackInSlot(0, stack("one_ring"));
        zombie.m_6710_(player);
        test.m_246336_(zombie.m_5448_() == null, "Actual Curios ring cancels new target through Forge event");
        // Emptying the slot must lift the block at once, with no extra tick or unequip call.
        slots.setStackInSlot(0, ItemStack.f_41583_);
        zombie.m_6710_(player);
        test.m_246336_(zombie.m_5448_() == player, "Removing ring permits targeting again");
        test.m_177412_();
    }

    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void dungeonRingUsesLiveWeightedLootAndDisableSwitch(GameTestHelper test) {
        // Fetches the server's live simple_dungeon table and serialises it to JSON, so a text
        // search can confirm the injected ring entry.
        LootTable table = test.m_177100_().m_7654_().m_278653_()
            .m_278676_(new ResourceLocation("minecraft", "chests/simple_dungeon"));
        String data = Deserializers.m_78800_().create().toJson(table);
        test.m_246336_(data.contains("thaumacont_emt:one_ring"), "Ring entry is injected into actual dungeon table");
        LootParams params = new LootParams.Builder(test.m_177100_()).m_287286_(LootContextParams.f_81460_, Vec3.f_82478_)
            .m_287235_(LootContextParamSets.f_81411_);
        // Saves the two ring settings so the finally block can put them back.
        boolean disabled = RingConfig.DISABLE_ONE_RING.get(); int weight = RingConfig.ONE_RING_WEIGHT.get();
        try {
            RingConfig.DISABLE_ONE_RING.set(false); RingConfig.ONE_RING_WEIGHT.set(15);
            int rings = 0;
            // Seeds 1 to 128 make the rolls repeatable. Drop counts are summed, so at least one
            // ring across those seeds at weight 15 passes.
            for (int seed = 1; seed <= 128; seed++) for (ItemStack drop : table.m_287214_(params, seed))
                if (drop.m_150930_(stack("one_ring").m_41720_())) rings += drop.m_41613_();
            test.m_246336_(rings > 0, "Seeded real dungeon loot generates original dungeon-only reward");
            RingConfig.DISABLE_ONE_RING.set(true);
            // The same table object is rolled again with no reload, so the disable flag must be
            // read while the loot is generated.
            for (int seed = 1; seed <= 32; seed++) test.m_246336_(table.m_287214_(params, seed).stream()
                .noneMatch(drop -> drop.m_150930_(stack("one_ring").m_41720_())), "Disable applies without replacing/reloading table");
        } finally { RingConfig.DISABLE_ONE_RING.set(disabled); RingConfig.ONE_RING_WEIGHT.set(weight); }
        test.m_177412_();
    }
}
