/*
 * Runs at most one thaumometer scan per server player, aimed at a container slot or, with SELF, at
 * the player. The client keeps calling request: the first valid call builds a Use, starts its
 * ServerScanSession and stores it in USES, and later matching calls only refresh its seen time. At
 * the end of each player tick, tick drops the Use if requests stopped for over 10 ticks or resolve
 * finds no target. Otherwise it advances the session and sends result, clue and status packets.
 * Logout and server stop clear the shared map.
 */
package me.evrimex.thaumacont.base.research;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.ArcaneWorkbenchMenu;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.network.CluePacket;
import me.evrimex.thaumacont.base.network.InventoryScanStatus;
import me.evrimex.thaumacont.base.network.ScanFeedbackPacket;
import me.evrimex.thaumacont.base.network.TCNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "thaumacontinuum")
public class InventoryScanning {
    /**
     * Slot sentinels sent by the client: SELF targets the player through its own inventory menu
     * and CANCEL ends any running scan. Both are negative, so they never match a real slot index.
     */
    public static final int SELF = -1;
    public static final int CANCEL = -2;
    public static final int DURATION = 25;
    /**
     * Identity map, so lookups use the exact player object; it holds at most one Use per player,
     * replaced by request and removed by cancel.
     */
    private static final Map<ServerPlayer, Use> USES = new IdentityHashMap<>();

    /**
     * State captured when a scan starts (menu, slot, the tool stack object and the slot's stack)
     * so that resolve can later detect whether any of them changed.
     */
    private static final class Use {
        final AbstractContainerMenu menu;
        final int slot;
        final ItemStack tool;
        final ItemStack original;
        final ServerScanSession session;
        long seen;
        boolean finished;
        Use(ServerPlayer player, int slot) {
            menu = player.f_36096_;
            this.slot = slot;
            tool = menu.m_142621_();
            // Negative slots (SELF) have no slot to read, so ItemStack.f_41583_ is stored, and
            // resolve never compares it.
            original = slot < 0 ? ItemStack.f_41583_ : menu.m_38853_(slot).m_7993_().m_41777_();
            seen = player.f_8924_.m_129921_();
            // The session calls back into resolve with this Use, so each time it asks for its
            // target, the menu, tool and slot are checked again.
            session = new ServerScanSession(player, () -> resolve(player, this), DURATION);
        }
    }

    /**
     * Used both for new requests and by resolve. It fails when the config switch is off, the
     * player is null or fails the state checks, the menu id differs from the open menu, or the
     * menu's m_142621_ stack is not a THAUMOMETER.
     */
    public static boolean eligible(ServerPlayer player, int menuId, int slot) {
        if (!TCConfig.SERVER.revival.inventoryScanning.get() || player == null || !player.m_6084_() || player.m_5833_() || player.m_213877_()) return false;
        AbstractContainerMenu menu = player.f_36096_;
        if (menu.f_38840_ != menuId || !menu.m_6875_(player) || !menu.m_142621_().m_150930_(TCItems.THAUMOMETER.get())) return false;
        if (slot == SELF) return menu == player.f_36095_;
        // Any other negative value, including CANCEL, and indices past the slot list fail here, so
        // m_38853_ below always gets an index inside the list.
        if (slot < 0 || slot >= menu.f_38839_.size()) return false;
        Slot target = menu.m_38853_(slot);
        return target.m_6659_() && target.m_8010_(player) && target.m_6657_() && !(target instanceof ResultSlot)
            && !(menu instanceof ArcaneWorkbenchMenu && slot == 0);
    }

    /**
     * Returns empty when the open menu or the tool stack object is no longer the captured one
     * (reference comparison) or the use is no longer eligible. For a slot scan, it also returns
     * empty once the slot stack stops matching the captured one under m_150942_.
     */
    private static Optional<ScanTarget> resolve(ServerPlayer player, Use use) {
        if (player.f_36096_ != use.menu || use.menu.m_142621_() != use.tool || !eligible(player, use.menu.f_38840_, use.slot)) return Optional.empty();
        if (use.slot == SELF) return ScanTargetResolver.entity(player);
        ItemStack current = use.menu.m_38853_(use.slot).m_7993_();
        return !ItemStack.m_150942_(current, use.original) ? Optional.empty() : ScanTargetResolver.inventory(current);
    }

    /**
     * Example: requests for slot 5 on every tick only refresh seen on the stored Use. Switching to
     * slot 6 cancels that session and starts a new one, and status reports whether the new one
     * reached TRACKING.
     */
    public static void request(ServerPlayer player, int menuId, int slot) {
        if (player == null) return;
        if (slot == CANCEL) { cancel(player); return; }
        if (!eligible(player, menuId, slot)) { cancel(player); status(player, menuId, slot, false); return; }
        Use use = USES.get(player);
        // Same menu and slot with a target that still resolves counts as a continuation, so the
        // session keeps its progress instead of restarting.
        if (use != null && use.menu == player.f_36096_ && use.slot == slot && resolve(player, use).isPresent()) {
            use.seen = player.f_8924_.m_129921_(); return;
        }
        cancel(player); use = new Use(player, slot);
        // A session that does not begin in TRACKING is never stored, so tick never sees it, but
        // the client is still told it is inactive.
        boolean active = use.session.begin() == ScanProgress.State.TRACKING;
        if (active) USES.put(player, use);
        status(player, menuId, slot, active);
    }

    private static void status(ServerPlayer p, int menu, int slot, boolean active) {
        TCNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new InventoryScanStatus(menu, slot, active));
    }

    /**
     * Does nothing for a player without a stored Use.
     */
    public static void cancel(ServerPlayer player) { Use use = USES.remove(player); if (use != null) use.session.cancel(); }

    public static void tick(ServerPlayer player) {
        Use use = USES.get(player);
        if (use == null) return;
        // The client must keep re-requesting the scan within 10 ticks, and the target must stay valid
        if (player.f_8924_.m_129921_() - use.seen > 10L || resolve(player, use).isEmpty()) { cancel(player); return; }
        // Finished uses stay in USES, so repeated requests for the same target go through the
        // refresh path in request instead of starting a new scan. They leave only on timeout, on a
        // lost target or on cancel.
        if (use.finished) return;
        ServerScanSession.Update result = use.session.tick();
        result.result().ifPresent(value -> TCNetwork.send(player, ScanFeedbackPacket.from(value)));
        result.clue().ifPresent(value -> TCNetwork.send(player, new CluePacket(value)));
        // Any non-TRACKING state ends the scan; status is sent once because finished stops later
        // ticks before this point.
        if (result.state() != ScanProgress.State.TRACKING) { use.finished = true; status(player, use.menu.f_38840_, use.slot, false); }
    }

    @SubscribeEvent public static void playerTick(TickEvent.PlayerTickEvent event) {
        // Filtering on the END phase advances each scan once per player tick rather than once per
        // phase.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer p) tick(p);
    }
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) cancel(p);
    }
    /**
     * Empties the static map so players from a stopped server are not kept referenced.
     */
    @SubscribeEvent public static void stop(ServerStoppedEvent event) { USES.clear(); }
}
