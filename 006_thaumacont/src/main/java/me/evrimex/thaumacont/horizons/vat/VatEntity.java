/*
 * The controller of a vat. It holds a subject in its chamber (a player who climbed in, a creature
 * let out of a creature jar, or a corpse effigy that stands in for the player who set it), an
 * infusion icon that chooses the work and nutrients that feed it. While subject, icon and
 * nutrients are all there the work advances each tick; after TIME ticks one nutrient is eaten and
 * the infusion is done: a self infusion goes to the player (or the effigy's owner) when
 * BodyInfusionTypes.SELF allows it, a creature infusion turns a fitting creature into its infused
 * kind.
 */
package me.evrimex.thaumacont.horizons.vat;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.evrimex.thaumacont.horizons.Horizons;
import me.evrimex.thaumacont.horizons.containment.CreatureJarItem;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class VatEntity extends BlockEntity implements MenuProvider {
    public static final int TIME = 200;

    /** Slot 0: the infusion icon; slot 1: nutrients. */
    final SimpleContainer items = new SimpleContainer(2) {
        @Override
        public void m_6596_() { VatEntity.this.m_6596_(); }

        @Override
        public boolean m_7013_(int slot, ItemStack stack) {
            return slot == 0 ? !key(stack).isEmpty() : stack.m_150930_(Horizons.NUTRIENTS.get());
        }
    };
    private UUID subject;
    private UUID effigyOwner;
    private int progress;
    boolean dismantling;

    public VatEntity(BlockPos pos, BlockState state) {
        super(Horizons.VAT_ENTITY.get(), pos, state);
    }

    public SimpleContainer items() { return items; }

    /** The infusion key an icon stands for: "self:<key>" or "creature:<key>", else empty. */
    static String key(ItemStack stack) {
        if (stack.m_41720_() instanceof InfusionIconItem icon) return "creature:" + icon.key();
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (stack.m_41720_() instanceof SelfInfusionIconItem && id != null) return "self:" + id.m_135815_().substring("self_infusion_".length());
        return "";
    }

    /** The centre of the chamber, where the subject is held. */
    public Vec3 chamber() {
        return new Vec3(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() - 2.0, f_58858_.m_123343_() + 0.5);
    }

    public LivingEntity subject() {
        if (subject == null || !(f_58857_ instanceof ServerLevel server)) return null;
        return server.m_8791_(subject) instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    public boolean occupied() {
        return subject() != null || effigyOwner != null;
    }

    public void capture(LivingEntity entity) {
        if (occupied()) return;
        subject = entity.m_20148_();
        Vec3 at = chamber();
        entity.m_6021_(at.f_82479_, at.f_82480_, at.f_82481_);
        progress = 0;
        m_6596_();
    }

    public void release() {
        LivingEntity held = subject();
        if (held != null) held.m_6021_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.0, f_58858_.m_123343_() + 0.5);
        subject = null;
        progress = 0;
        m_6596_();
    }

    /** Takes one corpse effigy into an empty vat for the player who sets it. */
    public boolean insertEffigy(ServerPlayer player, ItemStack stack) {
        if (!stack.m_150930_(Horizons.CORPSE_EFFIGY.get()) || occupied()) return false;
        stack.m_41774_(1);
        effigyOwner = player.m_20148_();
        progress = 0;
        m_6596_();
        return true;
    }

    /** Lets a jarred creature out into an empty vat, or puts the vat's creature into an empty jar. */
    public boolean exchangeJar(ServerPlayer player, ItemStack stack) {
        if (!(stack.m_41720_() instanceof CreatureJarItem)) return false;
        LivingEntity held = subject();
        if (CreatureJarItem.creature(stack) != null && !occupied()) {
            Entity released = CreatureJarItem.release(stack, f_58857_, chamber());
            if (released instanceof LivingEntity living) capture(living);
            return released != null;
        }
        if (CreatureJarItem.creature(stack) == null && held != null && !(held instanceof Player)) {
            ItemStack filled = stack.m_255036_(1);
            CreatureJarItem.store(filled, held);
            stack.m_41774_(1);
            if (!player.m_150109_().m_36054_(filled)) player.m_36176_(filled, false);
            subject = null;
            m_6596_();
            return true;
        }
        return false;
    }

    public void tick() {
        LivingEntity held = subject();
        if (subject != null && held == null) {
            subject = null;
            m_6596_();
        }
        if (held != null) {
            Vec3 at = chamber();
            if (held.m_20182_().m_82557_(at) > 0.25) held.m_6021_(at.f_82479_, at.f_82480_, at.f_82481_);
            held.f_19789_ = 0;
        }
        String key = key(items.m_8020_(0));
        if (!occupied() || key.isEmpty() || items.m_8020_(1).m_41619_()) {
            progress = 0;
            return;
        }
        if (++progress < TIME) return;
        progress = 0;
        if (infuse(held, key)) items.m_8020_(1).m_41774_(1);
        m_6596_();
    }

    private boolean infuse(LivingEntity held, String key) {
        if (key.startsWith("creature:"))
            return held != null && CreatureInfusions.infuse(held, key.substring(9)) != null && clearSubject();
        Player player = held instanceof Player p ? p : effigyOwner != null && f_58857_ instanceof ServerLevel server
                ? server.m_7654_().m_6846_().m_11259_(effigyOwner) : null;
        String self = key.substring(5);
        if (player == null) return false;
        Set<String> types = new HashSet<>(SelfInfusions.read(player.getPersistentData().m_128469_(SelfInfusions.DATA)));
        if (!BodyInfusionTypes.SELF.allows(self, types)) return false;
        types.add(self);
        SelfInfusions.replace(player, types);
        if (held == null) effigyOwner = null;
        return true;
    }

    private boolean clearSubject() {
        subject = null;
        return true;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.thaumacont_horizons.vat");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new VatMenu(id, inventory, this);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items.f_19147_);
        if (subject != null) tag.m_128362_("Subject", subject);
        if (effigyOwner != null) tag.m_128362_("Effigy", effigyOwner);
        tag.m_128405_("Progress", progress);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        ContainerHelper.m_18980_(tag, items.f_19147_);
        subject = tag.m_128403_("Subject") ? tag.m_128342_("Subject") : null;
        effigyOwner = tag.m_128403_("Effigy") ? tag.m_128342_("Effigy") : null;
        progress = tag.m_128451_("Progress");
    }
}
