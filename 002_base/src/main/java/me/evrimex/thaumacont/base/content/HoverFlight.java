/*
 * Flight with the hover harness. The harness is chest armour whose fuel jar is fitted in its
 * screen (HoverHarnessMenu, opened by using it in hand); request (the hover key) switches
 * hovering on or off while it is worn, kept on the harness ("Hover") so the client sees it. On the
 * server, each tick of a hovering player lets them fly and burns fuel (HoverFuel); when the fuel
 * and the fitted jar run dry, or the harness comes off, hovering stops and so does flight. A hover
 * girdle worn as a belt curio makes the flight glide further.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "thaumacontinuum")
public final class HoverFlight {
    private HoverFlight() {
    }

    /** The hover harness, chest armour; using it in hand opens its screen, where its fuel jar is fitted. */
    public static class Harness extends ArmorItem {
        public Harness() {
            super(ArmorMaterials.IRON, Type.CHESTPLATE, new Item.Properties().m_41497_(Rarity.RARE));
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.m_21120_(hand);
            if (hand != InteractionHand.MAIN_HAND) return InteractionResultHolder.m_19098_(stack);
            if (player instanceof ServerPlayer server) {
                NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inventory, opener) -> new HoverHarnessMenu(id, inventory),
                        Component.m_237115_("item.thaumacontinuum.hover_harness")));
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
    }

    static ItemStack harness(Player player) {
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        return chest.m_41720_() instanceof Harness ? chest : ItemStack.f_41583_;
    }

    public static boolean equipped(Player player) {
        return player != null && !harness(player).m_41619_();
    }

    public static boolean active(Player player) {
        ItemStack harness = player == null ? ItemStack.f_41583_ : harness(player);
        return !harness.m_41619_() && harness.m_41782_() && harness.m_41783_().m_128471_("Hover");
    }

    public static boolean girdle(Player player) {
        return CuriosApi.getCuriosInventory(player).resolve()
                .flatMap(inventory -> inventory.findFirstCurio(TCItems.HOVER_GIRDLE.get())).isPresent();
    }

    /** The hover key: switches hovering while a harness with fuel (or a fitted jar to refuel) is worn. */
    public static void request(ServerPlayer player) {
        if (player == null || !equipped(player)) return;
        ItemStack harness = harness(player);
        boolean hover = !active(player);
        if (hover && HoverFuel.fuel(harness) <= 0 && !HoverFuel.refuel(harness)) return;
        harness.m_41784_().m_128379_("Hover", hover);
        apply(player, hover);
    }

    private static void apply(Player player, boolean hover) {
        if (player.m_150110_().f_35937_ || player.m_5833_()) return;
        boolean changed = player.m_150110_().f_35936_ != hover || (!hover && player.m_150110_().f_35935_);
        player.m_150110_().f_35936_ = hover;
        if (!hover) player.m_150110_().f_35935_ = false;
        if (changed) player.m_6885_();
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        ItemStack harness = harness(player);
        if (harness.m_41619_()) {
            if (player.m_150110_().f_35936_ && !player.m_150110_().f_35937_ && !player.m_5833_() && Hovering.was(player)) apply(player, false);
            Hovering.set(player, false);
            return;
        }
        boolean hover = active(player);
        boolean was = Hovering.was(player);
        Hovering.set(player, hover);
        if (!hover) {
            if (was) apply(player, false);
            return;
        }
        apply(player, true);
        int haste = EnchantmentHelper.m_44843_(TCEnchantments.HASTE.get(), harness);
        if (player.f_19797_ % HoverFuel.ticksPerPoint(haste) != 0) return;
        if (HoverFuel.fuel(harness) <= 0 && !HoverFuel.refuel(harness)) {
            harness.m_41784_().m_128379_("Hover", false);
            apply(player, false);
            return;
        }
        HoverFuel.setFuel(harness, HoverFuel.fuel(harness) - 1);
    }

    /** Which players were hovering last tick, so taking the harness off ends only hover flight. */
    private static final class Hovering {
        private static final java.util.Set<java.util.UUID> PLAYERS = java.util.concurrent.ConcurrentHashMap.newKeySet();

        static boolean was(Player player) { return PLAYERS.contains(player.m_20148_()); }

        static void set(Player player, boolean hovering) {
            if (hovering) PLAYERS.add(player.m_20148_());
            else PLAYERS.remove(player.m_20148_());
        }
    }
}
