/*
 * Worn and carried gear as a player meets it over server ticks: goggles lower the vis a wand costs (vis exhaustion
 * raises it) and, with a runic charge, give a shield that fills a point a second, takes a hit and waits once broken; the repair
 * enchantment mends a carried item; the hover harness, fitted with a jar in its screen and switched on by the
 * hover key's message, lets its wearer fly while fuel lasts; a hand mirror linked to an item mirror sends what is
 * put in its screen out of that mirror; a focus pouch, used, opens its screen, which keeps only foci. Robes take dye in
 * the crafting grid, and a robe that an addon registers is dyed as its adapter says.
 */
package me.evrimex.thaumacont.base.items;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.EssentiaJarItem;
import me.evrimex.thaumacont.base.content.FocusPouchItem;
import me.evrimex.thaumacont.base.content.FocusPouchMenu;
import me.evrimex.thaumacont.base.content.HandMirrorMenu;
import me.evrimex.thaumacont.base.content.HoverFlight;
import me.evrimex.thaumacont.base.content.HoverFuel;
import me.evrimex.thaumacont.base.content.HoverHarnessMenu;
import me.evrimex.thaumacont.base.content.RunicGear;
import me.evrimex.thaumacont.base.content.TCEffects;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.base.network.HoverTogglePacket;
import me.evrimex.thaumacont.base.network.TCNetwork;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class GearTest {
    @Test
    void gogglesDiscountVisAndTheirRunicChargeShieldsAHit() {
        ServerPlayer player = BaseServer.join("Shielded");
        CastingWandItem wand = (CastingWandItem) TCItems.CASTING_WAND.get();
        ItemStack iron = wand.create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, true);
        var aer = TCAspects.catalog().require("aer");
        assertEquals(110, wand.cost(iron, player, aer, 100, false, false));
        ItemStack goggles = new ItemStack(TCItems.GOGGLES.get());
        goggles.m_41784_().m_128405_(RunicGear.AUGMENT, 2);
        player.m_8061_(EquipmentSlot.HEAD, goggles);
        BaseServer.tick(45);
        // Five percent off: 100 centivis at 1.1 x 0.95.
        assertEquals(105, wand.cost(iron, player, aer, 100, false, false));
        assertEquals(2, RunicGear.Shield.current(player));
        float health = player.m_21223_();
        player.m_6469_(player.m_269291_().m_269264_(), 3.0F);
        assertEquals(health - 1.0F, player.m_21223_(), 1.0E-4);
        assertEquals(0, RunicGear.Shield.current(player));
        // A broken shield waits four seconds before it refills; a hit on no shield goes through whole.
        BaseServer.tick(40);
        assertEquals(0, RunicGear.Shield.current(player));
        player.m_6469_(player.m_269291_().m_269264_(), 1.0F);
        assertEquals(health - 2.0F, player.m_21223_(), 1.0E-4);
        BaseServer.tick(80);
        assertTrue(RunicGear.Shield.current(player) >= 1);
        // Taken off, the goggles give neither discount nor shield; vis exhaustion adds a tenth per level.
        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        BaseServer.tick(2);
        assertEquals(110, wand.cost(iron, player, aer, 100, false, false));
        assertEquals(0, RunicGear.Shield.current(player));
        player.m_7292_(new MobEffectInstance(TCEffects.VIS_EXHAUST.get(), 100, 1));
        BaseServer.tick(1);
        assertEquals(132, wand.cost(iron, player, aer, 100, false, false));
        Host.leave(player);
    }

    @Test
    void theRepairEnchantmentMendsACarriedItemEveryFiveSecondsAtLevelTwo() {
        ServerPlayer player = BaseServer.join("Mender");
        ItemStack worn = new ItemStack(TCItems.GOGGLES.get());
        worn.m_41721_(10);
        CompoundTag repair = new CompoundTag();
        repair.m_128359_("id", "thaumacontinuum:repair");
        repair.m_128405_("lvl", 2);
        ListTag enchantments = new ListTag();
        enchantments.add(repair);
        worn.m_41784_().m_128365_("Enchantments", enchantments);
        ItemStack plain = new ItemStack(TCItems.GOGGLES.get());
        plain.m_41721_(10);
        player.m_150109_().m_6836_(9, worn);
        player.m_150109_().m_6836_(10, plain);
        BaseServer.tick(100);
        assertEquals(9, player.m_150109_().m_8020_(9).m_41773_());
        assertEquals(10, player.m_150109_().m_8020_(10).m_41773_());
        Host.leave(player);
    }

    @Test
    void theHoverHarnessFliesWhileItsFuelAndFittedJarLast() {
        ServerPlayer player = BaseServer.join("Hoverer");
        WandFocusTest.alone(player);
        // Without a harness the key does nothing.
        TCNetwork.CHANNEL.sendToServer(new HoverTogglePacket());
        assertFalse(player.m_150110_().f_35936_);
        // Fit a jar of one potentia in the harness's screen.
        ItemStack harness = new ItemStack(TCItems.HOVER_HARNESS.get());
        player.m_21008_(InteractionHand.MAIN_HAND, harness);
        harness.m_41720_().m_7203_(player.m_284548_(), player, InteractionHand.MAIN_HAND);
        HoverHarnessMenu menu = assertInstanceOf(HoverHarnessMenu.class, player.f_36096_);
        EssentiaJarItem jarItem = (EssentiaJarItem) TCItems.ESSENTIA_JAR.get();
        ItemStack jar = jarItem.withContents(new ItemStack(jarItem), new AspectAmounts().add(TCAspects.catalog().require("potentia"), 1));
        menu.m_38853_(0).m_5852_(jar);
        player.m_6915_();
        assertTrue(harness.m_41783_().m_128441_("Jar"));
        // Worn and switched on, it refuels from the jar (eight points) and flies, a point a second.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_8061_(EquipmentSlot.CHEST, harness);
        TCNetwork.CHANNEL.sendToServer(new HoverTogglePacket());
        assertTrue(HoverFlight.active(player));
        assertEquals(8, HoverFuel.fuel(harness));
        BaseServer.tick(1);
        assertTrue(player.m_150110_().f_35936_);
        BaseServer.tick(60);
        int fuel = HoverFuel.fuel(harness);
        assertTrue(fuel >= 4 && fuel <= 6, "fuel " + fuel);
        // The jar is dry: when the fuel is gone, hovering and flight stop.
        BaseServer.tick(20 * (fuel + 1));
        assertEquals(0, HoverFuel.fuel(harness));
        assertFalse(HoverFlight.active(player));
        assertFalse(player.m_150110_().f_35936_);
        // An empty harness cannot be switched on.
        TCNetwork.CHANNEL.sendToServer(new HoverTogglePacket());
        assertFalse(HoverFlight.active(player));
        // Flight that the harness did not give stays while it is off.
        BaseServer.tick(1);
        player.m_150110_().f_35936_ = true;
        BaseServer.tick(1);
        assertTrue(player.m_150110_().f_35936_, "a harness that is off leaves flight from elsewhere alone");
        Host.leave(player);
    }

    @Test
    void aLinkedHandMirrorSendsWhatIsPutInItsScreenOutOfTheMirror() {
        ServerPlayer player = BaseServer.join("Mirrorer");
        ServerLevel level = player.m_284548_();
        BlockPos pos = new BlockPos(990, 64, 0);
        level.m_7731_(pos, ((BlockItem) TCItems.ITEM_MIRROR.get()).m_40614_().m_49966_(), 3);
        ItemStack mirror = new ItemStack(TCItems.HAND_MIRROR.get());
        player.m_21008_(InteractionHand.MAIN_HAND, mirror);
        // Unlinked, what is put in stays in the slot and comes back on closing.
        mirror.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        HandMirrorMenu menu = assertInstanceOf(HandMirrorMenu.class, player.f_36096_);
        menu.m_38853_(0).m_5852_(new ItemStack(Items.f_42329_, 5));
        assertEquals(5, menu.m_38853_(0).m_7993_().m_41613_());
        player.m_6915_();
        assertEquals(5, player.m_150109_().m_18947_(Items.f_42329_));
        // Used on the item mirror, it is linked; then the stack goes out of the mirror.
        mirror.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
        mirror.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        menu = assertInstanceOf(HandMirrorMenu.class, player.f_36096_);
        menu.m_38853_(0).m_5852_(new ItemStack(Items.f_42329_, 3));
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
        assertTrue(level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(2)).stream()
                .anyMatch(item -> item.m_32055_().m_150930_(Items.f_42329_) && item.m_32055_().m_41613_() == 3));
        player.m_6915_();
        Host.leave(player);
    }

    @Test
    void aFocusPouchOpensOnUseAndKeepsOnlyFociPutInItsScreen() {
        ServerPlayer player = BaseServer.join("Pouch");
        ItemStack pouch = new ItemStack(TCItems.FOCUS_POUCH.get());
        player.m_150109_().m_6836_(0, pouch);
        pouch.m_41720_().m_7203_(player.m_284548_(), player, InteractionHand.MAIN_HAND);
        FocusPouchMenu menu = assertInstanceOf(FocusPouchMenu.class, player.f_36096_);
        player.m_150109_().m_6836_(1, new ItemStack(Items.f_42329_));
        menu.m_150399_(0, 1, ClickType.SWAP, player);
        assertTrue(FocusPouchItem.contents(pouch).get(0).m_41619_(), "no focus, no place");
        player.m_150109_().m_6836_(1, new ItemStack(TCItems.TRADE_FOCUS.get()));
        menu.m_150399_(0, 1, ClickType.SWAP, player);
        assertSame(TCItems.TRADE_FOCUS.get(), FocusPouchItem.contents(pouch).get(0).m_41720_());
        player.m_150109_().m_7407_(0, 1);
        assertFalse(menu.m_6875_(player), "a thrown pouch closes the menu, so no focus is taken out twice");
        player.m_150109_().m_6836_(0, ItemStack.f_41583_);
        assertFalse(menu.m_6875_(player), "the menu closes once the pouch is gone");
        Host.leave(player);
    }

    static int dyed(ItemStack robe) {
        var server = BaseServer.server();
        var grid = new net.minecraft.world.inventory.TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(0, robe);
        grid.m_6836_(1, new ItemStack(Items.f_42535_));
        var recipe = server.m_129894_().m_44015_(net.minecraft.world.item.crafting.RecipeType.f_44107_, grid, server.m_129783_()).orElseThrow();
        return recipe.m_5874_(grid, server.m_206579_()).m_41737_("display").m_128451_("color");
    }

    @Test
    void whiteDyeWhitensARobeAndAnAddonsRobeIsBlendedByItsAdapter() {
        BaseServer.server();
        int robe = dyed(new ItemStack(TCItems.ROBE_CHEST.get()));
        assertTrue((robe >> 16 & 255) > 200 && (robe >> 8 & 255) > 200, Integer.toHexString(robe));
        // The pontifex's crimson robe averages its colour with the dye's, so it keeps more red than green.
        int pontifex = dyed(new ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(
                new net.minecraft.resources.ResourceLocation("thaumacont_concilium", "pontifex_chestplate"))));
        assertTrue((pontifex >> 16 & 255) - (pontifex >> 8 & 255) > 50, Integer.toHexString(pontifex));
    }
}
