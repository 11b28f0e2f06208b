/*
 * Lets an owner assign up to eight wand-charging stations to a maid, so the maid can drop off a
 * low wand at the nearest station and later take it back. choose stores the maid's UUID and
 * dimension on a GolemBellItem. bind then uses that bell on a station block to add or remove the
 * block's packed position and dimension in the maid's persistent data. Every tenth tick, tick does
 * one of two things: it deposits the main-hand wand with a random token and writes a receipt under
 * PENDING, or, when a receipt exists, it decides whether to call reclaim. reclaim finds the
 * tokened wand in the station or as a nearby item entity and hands it back. store and dimension
 * block the smart-slab use and dimension travel until reclaim can settle the receipt.
 */
package me.evrimex.thaumacont.omniverse.compat.maid;

import com.github.tartaricacid.touhoulittlemaid.api.event.InteractMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;

import java.util.Set;
import java.util.UUID;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.GolemBellItem;
import me.evrimex.thaumacont.base.content.WorkbenchChargerBlockEntity;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;

public final class MaidCharging {
    /**
     * List of compounds, each holding a packed "pos" long and a "dimension" string; bind keeps it
     * at no more than eight entries.
     */
    private static final String STATIONS = "thaumacont_omniverse:maid_stations";
    /**
     * Receipt compound holding pos, dimension, token and since; pending only checks that it
     * exists.
     */
    private static final String PENDING = "thaumacont_omniverse:maid_charge_receipt";
    /**
     * Key of the UUID written into a deposited wand's tag; owns matches it against the receipt's
     * token, and carry removes it when the wand returns.
     */
    private static final String TOKEN = "thaumacont_omniverse:maid_wand";
    /**
     * Registry names of the blocks accepted as stations, compared with the block's registry key as
     * a string.
     */
    private static final Set<String> DEVICES = Set.of(
            "thaumacontinuum:arcane_workbench",
            "thaumacontinuum:wand_pedestal",
            "thaumacont_omniverse:wand_charger",
            "thaumacont_emt:wand_charger");

    private MaidCharging() {
    }

    /**
     * Resolves a clicked position to a station position or null. A WorkbenchChargerBlockEntity
     * sends the lookup one block down by recursion, so a charger resolves to whatever accepted
     * device lies under it. The recursion stops at the first non-charger, or at a position that
     * fails the first check.
     */
    private static BlockPos station(ServerLevel level, BlockPos clicked) {
        if (!level.m_46805_(clicked)) {
            return null;
        }
        BlockEntity entity = level.m_7702_(clicked);
        if (entity instanceof WorkbenchChargerBlockEntity) {
            return station(level, clicked.m_7495_());
        }
        return DEVICES.contains(ForgeRegistries.BLOCKS.getKey(level.m_8055_(clicked).m_60734_()).toString()) ? clicked : null;
    }

    /**
     * Non-null for any position that station accepts, including a charger whose resolution points
     * below. The capability is still read from the given position's own block entity.
     */
    private static IItemHandler handler(ServerLevel level, BlockPos pos) {
        if (!level.m_46805_(pos) || station(level, pos) == null) {
            return null;
        }
        BlockEntity entity = level.m_7702_(pos);
        return entity == null ? null : entity.getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null);
    }

    /**
     * Acts only when the maid passes m_21830_ for the player, the player's m_6144_ flag is set,
     * and the held item is a bell.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void choose(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof EntityMaid maid)
                || !(event.getItemStack().m_41720_() instanceof GolemBellItem)
                || !event.getEntity().m_6144_()
                || !maid.m_21830_(event.getEntity())) {
            return;
        }
        // Both sides cancel with SUCCESS so no other handling of the click follows. Only the side
        // where f_46443_ is false writes the UUID and dimension that bind reads back.
        if (!event.getLevel().f_46443_) {
            CompoundTag tag = event.getItemStack().m_41784_();
            tag.m_128362_("OmniverseMaid", maid.m_20148_());
            tag.m_128359_("OmniverseMaidDimension", maid.m_9236_().m_46472_().m_135782_().toString());
            event.getEntity().m_5661_(Component.m_237115_("thaumacont_omniverse.maid.choose_station"), true);
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /**
     * Runs only for a bell that already carries an OmniverseMaid UUID from choose.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void bind(PlayerInteractEvent.RightClickBlock event) {
        ItemStack held = event.getItemStack();

        if (!(held.m_41720_() instanceof GolemBellItem) || !held.m_41782_()
                || !held.m_41783_().m_128403_("OmniverseMaid")) {
            return;
        }
        // Here the side with f_46443_ set just claims success; every check below runs after the
        // cast to ServerLevel.
        if (event.getLevel().f_46443_) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        ServerLevel level = (ServerLevel) event.getLevel();
        BlockPos pos = station(level, event.getPos());

        // These early returns leave the event uncancelled, so the click is handled normally.
        if (pos == null || !level.m_7966_(event.getEntity(), pos)) {
            return;
        }
        if (!event.getEntity().m_36204_(pos, event.getFace(), held)) {
            return;
        }
        // The UUID lookup below searches only this level, so the bell's recorded dimension must
        // match it.
        if (!level.m_46472_().m_135782_().toString().equals(held.m_41783_().m_128461_("OmniverseMaidDimension"))) {
            return;
        }
        Entity entity = level.m_8791_(held.m_41783_().m_128342_("OmniverseMaid"));
        if (!(entity instanceof EntityMaid maid)
                || !maid.m_21830_(event.getEntity())
                || maid.m_20280_(event.getEntity()) > 64.0 * 64.0) {
            return;
        }
        // Edited and written back under STATIONS at the end.
        ListTag stations = maid.getPersistentData().m_128437_(STATIONS, Tag.TAG_COMPOUND).m_6426_();
        String dimension = level.m_46472_().m_135782_().toString();
        boolean removing = event.getEntity().m_6144_();
        boolean alreadyBound = false;
        for (Tag entry : stations) {
            CompoundTag saved = (CompoundTag) entry;
            if (saved.m_128454_("pos") == pos.m_121878_() && saved.m_128461_("dimension").equals(dimension)) {
                alreadyBound = true;
            }
        }
        // The limit only blocks adding a new station when eight exist; re-binding an existing
        // station or removing one still goes ahead.
        if (!removing && !alreadyBound && stations.size() >= 8) {
            event.getEntity().m_5661_(Component.m_237115_("thaumacont_omniverse.maid.station_limit"), true);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        // Walks backwards so removals don't shift the indices still to be visited. This deletes
        // every duplicate of the position, so re-adding an existing station moves it to the end.
        for (int i = stations.size() - 1; i >= 0; i--) {
            if (stations.m_128728_(i).m_128454_("pos") == pos.m_121878_()
                    && stations.m_128728_(i).m_128461_("dimension").equals(dimension)) {
                stations.remove(i);
            }
        }
        if (!event.getEntity().m_6144_() && stations.size() < 8) {
            CompoundTag saved = new CompoundTag();
            saved.m_128356_("pos", pos.m_121878_());
            saved.m_128359_("dimension", dimension);
            stations.add(saved);
        }
        maid.getPersistentData().m_128365_(STATIONS, stations);
        event.getEntity().m_5661_(Component.m_237115_(event.getEntity().m_6144_()
                ? "thaumacont_omniverse.maid.station_removed" : "thaumacont_omniverse.maid.station_added"), true);
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /**
     * True while a receipt is stored, meaning a wand is or was left at a station.
     */
    public static boolean pending(EntityMaid maid) {
        return maid.getPersistentData().m_128425_(PENDING, Tag.TAG_COMPOUND);
    }

    /**
     * For the owner's SMART_SLAB_EMPTY use, this cancels on the f_46443_ side every time. On the
     * other side it cancels while reclaim cannot yet return the wand, so the maid is not taken
     * while her wand sits in a station.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void store(InteractMaidEvent event) {
        if (event.getStack().m_41720_() == InitItems.SMART_SLAB_EMPTY.get() && event.getMaid().m_21830_(event.getPlayer())) {
            if (event.getWorld().f_46443_ || !reclaim(event.getMaid())) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Travel is cancelled until reclaim settles the receipt, since reclaim only works from the
     * receipt's own level.
     */
    @SubscribeEvent
    public static void dimension(EntityTravelToDimensionEvent event) {
        if (event.getEntity() instanceof EntityMaid maid && !maid.m_9236_().f_46443_ && !reclaim(maid)) {
            event.setCanceled(true);
        }
    }

    /**
     * True only if every primal aspect holds at least fraction of capacity; for example, capacity
     * 100 at 0.9 needs each aspect at 90 or more. Non-wands give false, and an empty primal set
     * would give true.
     */
    private static boolean ready(ItemStack stack, double fraction) {
        if (!(stack.m_41720_() instanceof CastingWandItem wand)) {
            return false;
        }
        return TCAspects.catalog().primals().stream().allMatch(aspect -> wand.vis(stack, aspect) >= wand.capacity(stack) * fraction);
    }

    private static boolean owns(ItemStack stack, CompoundTag receipt) {
        return stack.m_41782_() && stack.m_41783_().m_128403_(TOKEN)
                && stack.m_41783_().m_128342_(TOKEN).equals(receipt.m_128342_("token"));
    }

    /**
     * An empty main hand is enough; otherwise a simulated stacked insert into the maid's inventory
     * must leave nothing over.
     */
    private static boolean room(EntityMaid maid, ItemStack wand) {
        return maid.m_21205_().m_41619_()
                || ItemHandlerHelper.insertItemStacked(maid.getAvailableInv(false), wand, true).m_41619_();
    }

    /**
     * Stripping TOKEN stops the returned wand from matching any later receipt. Any insert
     * remainder is passed to m_19983_. The receipt is cleared, and the next deposit waits until
     * 200 past the level's m_46467_ value.
     */
    private static void carry(EntityMaid maid, ItemStack wand) {
        wand.m_41749_(TOKEN);
        if (maid.m_21205_().m_41619_()) {
            maid.m_21008_(InteractionHand.MAIN_HAND, wand);
        } else {
            ItemStack remainder = ItemHandlerHelper.insertItemStacked(maid.getAvailableInv(false), wand, false);
            if (!remainder.m_41619_()) {
                maid.m_19983_(remainder);
            }
        }
        maid.getPersistentData().m_128473_(PENDING);
        maid.getPersistentData().m_128356_("thaumacont_omniverse:maid_next_charge", maid.m_9236_().m_46467_() + 200L);
    }

    /**
     * Returns true once nothing is pending, and false while the wand cannot be recovered yet; in
     * that case the receipt is kept.
     */
    public static boolean reclaim(EntityMaid maid) {
        if (!pending(maid)) {
            return true;
        }
        CompoundTag receipt = maid.getPersistentData().m_128469_(PENDING);
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.parse(receipt.m_128461_("dimension")));
        ServerLevel level = maid.m_20194_().m_129880_(key);
        BlockPos pos = BlockPos.m_122022_(receipt.m_128454_("pos"));
        // An unknown dimension id gives a null level. That, or a failed position check, keeps the
        // receipt and reports false.
        if (level == null || !level.m_46805_(pos)) {
            return false;
        }
        // The maid must be in the receipt's level and within 4 blocks (squared 16) of the station
        // centre. If she is in that level but farther away, she gets a walk target there at speed
        // 0.65 and tries again on a later call.
        if (maid.m_9236_() != level
                || maid.m_20238_(pos.m_252807_()) > 4.0 * 4.0) {
            if (maid.m_9236_() == level) {
                maid.m_6274_().m_21879_(MemoryModuleType.f_26370_, new WalkTarget(pos, 0.65F, 1));
            }
            return false;
        }
        // Takes the first slot holding the tokened wand; an empty extraction counts as not yet
        // done.
        IItemHandler inventory = handler(level, pos);
        if (inventory != null) {
            for (int slot = 0; slot < inventory.getSlots(); slot++) {
                ItemStack wand = inventory.getStackInSlot(slot);
                if (!owns(wand, receipt)) {
                    continue;
                }
                if (!room(maid, wand)) {
                    return false;
                }
                ItemStack extracted = inventory.extractItem(slot, 1, false);
                if (extracted.m_41619_()) {
                    return false;
                }
                carry(maid, extracted);
                return true;
            }
        }
        // Falls back to item entities within 5 blocks around the station whose stack carries the
        // token. The stack is copied before the entity is passed to m_146870_.
        var items = level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(5.0), entity -> owns(entity.m_32055_(), receipt));
        if (!items.isEmpty()) {
            ItemEntity item = items.iterator().next();
            if (!room(maid, item.m_32055_())) {
                return false;
            }
            ItemStack wand = item.m_32055_().m_41777_();
            item.m_146870_();
            carry(maid, wand);
            return true;
        }
        // No tokened wand is left in either place, so the receipt is dropped and the wand is
        // treated as gone.
        maid.getPersistentData().m_128473_(PENDING);
        return true;
    }

    /**
     * Handles only maids in a ServerLevel, and only every tenth tick of their f_19797_ counter.
     */
    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid) || !(maid.m_9236_() instanceof ServerLevel level) || maid.f_19797_ % 10 != 0) {
            return;
        }
        CompoundTag data = maid.getPersistentData();
        if (pending(maid)) {
            CompoundTag receipt = data.m_128469_(PENDING);
            // A receipt from another dimension is not handled here; store and dimension still go
            // through reclaim.
            if (!receipt.m_128461_("dimension").equals(level.m_46472_().m_135782_().toString())) {
                return;
            }
            BlockPos pos = BlockPos.m_122022_(receipt.m_128454_("pos"));
            IItemHandler inventory = handler(level, pos);
            // The wand is taken back if the feature is off, if the task is no longer MaidWandTask,
            // if the f_26372_ memory is present, if the owner is beyond a squared distance of 64
            // (8 blocks), or after 2400 ticks (20*60*2) since the deposit.
            boolean take = !RevivalFeatures.Group.MAID.enabled()
                    || !maid.getTask().getUid().equals(MaidWandTask.ID) || maid.m_6274_().m_21874_(MemoryModuleType.f_26372_)
                    || (maid.m_269323_() != null && maid.m_20280_(maid.m_269323_()) > 64.0)
                    || level.m_46467_() - receipt.m_128454_("since") >= 20L * 60 * 2;
            // Having an attack target also triggers the return.
            take |= IRangedAttackTask.findFirstValidAttackTarget(maid).isPresent();
            boolean found = false;
            if (inventory != null) {
                for (int slot = 0; slot < inventory.getSlots(); slot++) {
                    if (owns(inventory.getStackInSlot(slot), receipt)) {
                        found = true;
                        // A wand at 90% of every primal is ready to be fetched.
                        take |= ready(inventory.getStackInSlot(slot), 0.9);
                    }
                }
            }
            // If the position passes its check but no slot holds the wand, reclaim can search for
            // item entities or clear the receipt.
            take |= level.m_46805_(pos) && !found;
            if (take) {
                reclaim(maid);
            }
            return;
        }

        // Deposit path: these gates match the return conditions and add the post-return cooldown
        // and canBrainMoving.
        if (!RevivalFeatures.Group.MAID.enabled()
                || !maid.getTask().getUid().equals(MaidWandTask.ID)
                || maid.m_6274_().m_21874_(MemoryModuleType.f_26372_)
                || level.m_46467_() < data.m_128454_("thaumacont_omniverse:maid_next_charge")
                || !maid.canBrainMoving() || (maid.m_269323_() != null && maid.m_20280_(maid.m_269323_()) > 64.0)) {
            return;
        }
        ItemStack wand = maid.m_21205_();
        // Only a rechargeable wand that is under 25% in at least one primal, since ready(0.25)
        // failing means some aspect is below that.
        if (!(wand.m_41720_() instanceof CastingWandItem item && item.rechargeable(wand) && !ready(wand, 0.25))) {
            return;
        }

        // Picks the closest station in this dimension within 32 blocks (squared 1024) that passes
        // m_21444_ and whose simulated insert takes the whole wand. The strict comparison keeps
        // the earlier of two equal distances.
        BlockPos selected = null;
        double distance = 32.0 * 32.0;
        for (Tag entry : data.m_128437_(STATIONS, Tag.TAG_COMPOUND)) {
            CompoundTag saved = (CompoundTag) entry;
            if (!saved.m_128461_("dimension").equals(level.m_46472_().m_135782_().toString())) {
                continue;
            }
            BlockPos pos = BlockPos.m_122022_(saved.m_128454_("pos"));
            IItemHandler inventory = handler(level, pos);
            if (inventory == null) {
                continue;
            }
            double candidate = maid.m_20238_(pos.m_252807_());
            if (candidate < distance && maid.m_21444_(pos) && ItemHandlerHelper.insertItem(inventory, wand, true).m_41619_()) {
                selected = pos;
                distance = candidate;
            }
        }
        if (selected == null) {
            return;
        }
        // Beyond 3 blocks the maid only walks toward the station at speed 0.6; the deposit happens
        // on a later tick once she is close.
        if (distance > 3.0 * 3.0) {
            maid.m_6274_().m_21879_(MemoryModuleType.f_26370_, new WalkTarget(selected, 0.6F, 1));
            return;
        }

        // stop is called before depositing, and the handler is looked up again for the chosen
        // station.
        MaidWandCombat.stop(maid);
        IItemHandler inventory = handler(level, selected);
        if (inventory == null) {
            return;
        }
        // The tokened copy goes in while the hand stack stays untouched, so a failed insert loses
        // nothing. A simulated insert precedes the real one.
        UUID token = UUID.randomUUID();
        ItemStack deposit = wand.m_41777_();
        deposit.m_41784_().m_128362_(TOKEN, token);
        if (!ItemHandlerHelper.insertItem(inventory, deposit, true).m_41619_()) {
            return;
        }
        ItemStack remainder = ItemHandlerHelper.insertItem(inventory, deposit, false);
        if (!remainder.m_41619_()) {
            // Only commit the receipt when the whole wand went in.
            return;
        }
        // since feeds the 2400-tick timeout in the return checks. The main hand is set to f_41583_
        // only after the receipt is stored.
        CompoundTag receipt = new CompoundTag();
        receipt.m_128356_("pos", selected.m_121878_());
        receipt.m_128359_("dimension", level.m_46472_().m_135782_().toString());
        receipt.m_128362_("token", token);
        receipt.m_128356_("since", level.m_46467_());
        data.m_128365_(PENDING, receipt);
        maid.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
    }
}
