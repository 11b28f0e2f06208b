/*
 * A wand focus. A casting wand carries one focus in its tag ("Focus"); attached reads it and
 * attach puts one on (an empty stack takes it off). Using the wand casts the focus: cast runs on a
 * click, usingTick on each tick of a held cast. A focus has a vis cost per cast (costs, in
 * centivis, or per tick when costPerTick), a cooldown between casts, and up to five upgrade ranks
 * that a focal manipulator fills: upgradesForRank offers the choices for a rank, canApplyUpgrade
 * checks one, and applyUpgrade stores its id under "upgrades" at that rank (-1 marks an empty
 * rank). The look of the focus
 * (colour, textures, animation, sort key) is for the wand's renderers and screens.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class WandFocusItem extends Item {
    /** The number of upgrade ranks a focus has. */
    public static final int RANKS = 5;

    /** How the wand moves while the focus is cast. */
    public enum Animation {
        WAVE, CHARGE
    }

    protected WandFocusItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE));
    }

    /** The focus on a wand, or the empty stack. */
    public static ItemStack attached(ItemStack wand) {
        if (!wand.m_41782_() || !wand.m_41783_().m_128425_("Focus", Tag.TAG_COMPOUND)) return ItemStack.f_41583_;
        return ItemStack.m_41712_(wand.m_41783_().m_128469_("Focus"));
    }

    /** Puts a focus on a wand, replacing any other; an empty stack removes the focus. */
    public static void attach(ItemStack wand, ItemStack focus) {
        if (focus.m_41619_()) wand.m_41749_("Focus");
        else wand.m_41784_().m_128365_("Focus", focus.m_41739_(new CompoundTag()));
    }

    /** A key that sorts foci in lists; the registry id by default. */
    public String sortingPrefix() {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(this));
    }

    /** The texture drawn inside the focus, or null for none. */
    public String depthTexture() {
        return null;
    }

    public String depthTexture(ItemStack focus) {
        return depthTexture();
    }

    /** The ornament texture drawn over the wand tip, or null for none. */
    public String ornamentTexture() {
        return null;
    }

    public int color(ItemStack focus) {
        return 0xFFFFFF;
    }

    public Animation animation(ItemStack focus) {
        return Animation.WAVE;
    }

    /**
     * Centivis per cast (or per tick of a held cast, with costPerTick). The mod's own foci pay 5 of
     * each primal their recipe's vis names, as the addons' shield focus pays 5 with gold caps.
     */
    public Map<Aspect, Integer> costs(ItemStack focus) {
        return Map.of();
    }

    public boolean costPerTick(ItemStack focus) {
        return false;
    }

    /** Milliseconds between two casts. */
    public int cooldownMillis(ItemStack focus) {
        return 0;
    }

    /** The upgrades a focal manipulator may put at a rank (1 to 5). */
    public List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank) {
        return rank < 1 || rank > RANKS ? List.of() : List.of(FocusUpgrade.FRUGAL, FocusUpgrade.POTENCY);
    }

    /** The upgrade ids by rank, -1 where a rank is still empty. */
    public int[] upgrades(ItemStack focus) {
        int[] ranks = {-1, -1, -1, -1, -1};
        if (focus.m_41782_()) {
            int[] stored = focus.m_41783_().m_128465_("upgrades");
            System.arraycopy(stored, 0, ranks, 0, Math.min(RANKS, stored.length));
        }
        return ranks;
    }

    /** How many ranks hold the upgrade with this id. */
    public int upgradeLevel(ItemStack focus, int id) {
        if (focus.m_41619_()) return 0;
        int level = 0;
        for (int upgrade : upgrades(focus)) if (upgrade == id) level++;
        return level;
    }

    /** Whether the rank (1 to 5) offers the upgrade; subclasses add their own requirements. */
    public boolean canApplyUpgrade(ItemStack focus, Player player, FocusUpgrade upgrade, int rank) {
        return rank >= 1 && rank <= RANKS && upgradesForRank(focus, rank).contains(upgrade);
    }

    /** Stores the upgrade at the rank, replacing what was there. */
    public void applyUpgrade(ItemStack focus, FocusUpgrade upgrade, int rank) {
        int[] ranks = upgrades(focus);
        ranks[rank - 1] = upgrade.id;
        focus.m_41784_().m_128385_("upgrades", ranks);
    }

    /** A click with the wand; the default does nothing. */
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        return InteractionResultHolder.m_19098_(wand);
    }

    /** Each tick of a held cast. */
    public void usingTick(ItemStack wand, Player player, int remaining) {
    }

    /** Called when the wand starts to break a block; true stops the break. */
    public boolean startBreak(ItemStack wand, BlockPos pos, Player player) {
        return false;
    }

    /** The area key on a wand with this focus; true when a setting changed. */
    public boolean toggle(ItemStack wand, ItemStack focus, ServerPlayer player, boolean selectAxis) {
        return false;
    }
}
