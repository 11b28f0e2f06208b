/*
 * A golem harvest rule for crops selected by four block tags under thaumacont_omniverse:golem/.
 * setup registers one instance with GolemCropRegistry under a fixed id and the value 10. matches
 * decides whether the rule applies, and mature judges ripeness from tags and common block-state
 * properties. harvest then picks a way to gather: break the block, break it and replant pods, or
 * right-click as the context's fake player, with a direct fallback for croptopia crops. is reads a
 * state property by name as text, so one check works across differing property types.
 */
package me.evrimex.thaumacont.omniverse.compat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.evrimex.thaumacont.base.api.golems.GolemCropRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

public final class AtmGolemCrops implements GolemCropRegistry.Rule {

    /**
     * Tag contents come from data at runtime; for a block in none of the four tags, matches
     * returns false.
     */
    private static TagKey<Block> tag(String path) { return BlockTags.create(ResourceLocation.fromNamespaceAndPath("thaumacont_omniverse", "golem/" + path)); }
    private static final TagKey<Block> PICK = tag("pick");
    private static final TagKey<Block> FRUIT = tag("fruit");
    private static final TagKey<Block> TOP = tag("harvest_top");
    private static final TagKey<Block> POD = tag("pods");

    public static void setup() {
        GolemCropRegistry.register(ResourceLocation.parse("thaumacont_omniverse:atm_crops"), 10, new AtmGolemCrops());
    }

    public boolean matches(BlockState state) {
        return state.m_204336_(PICK) || state.m_204336_(FRUIT) || state.m_204336_(TOP) || state.m_204336_(POD);
    }

    public boolean mature(ServerLevel level, BlockPos pos, BlockState state) {
        // Order matters: FRUIT is always ripe, TOP blocks count only on their upper part, and PICK
        // blocks are refused on their upper part so only the lower one is gathered.
        if (state.m_204336_(FRUIT)) return true;
        if (state.m_204336_(TOP) && !is(state, "top", "true") && !is(state, "half", "upper") && !is(state, "upper", "true")) return false;
        if (state.m_204336_(PICK) && (is(state, "top", "true") || is(state, "half", "upper") || is(state, "upper", "true"))) return false;
        // A CropBlock decides with its own m_52307_; otherwise the first integer property named
        // age or stage must equal its largest allowed value, for example 7 in the range 0 to 7.
        if (state.m_60734_() instanceof CropBlock crop) return crop.m_52307_(state);
        for (Property<?> p : state.m_61147_()) {
            if (p instanceof IntegerProperty i && (p.m_61708_().equals("age") || p.m_61708_().equals("stage"))) {
                return state.m_61143_(i).equals(Collections.max(i.m_6908_()));
            }
        }
        // Last fallback is the text values growth=grown or mature=true; anything else counts as
        // unripe.
        return is(state, "growth", "grown") || is(state, "mature", "true");
    }

    /**
     * Compared through toString ignoring case, so a boolean true matches "true"; a property the
     * block lacks gives false.
     */
    private static boolean is(BlockState state, String name, String value) {
        Property<? extends Comparable<?>> p = state.m_60734_().m_49965_().m_61081_(name);
        return p != null && state.m_61143_(p).toString().equalsIgnoreCase(value);
    }

    public boolean harvest(GolemCropRegistry.Context c) {
        // Gives up if the position is not allowed or the block has changed since the golem picked
        // it.
        if (!c.allowed(c.pos()) || !c.level().m_8055_(c.pos()).equals(c.original())) return false;
        if (!mature(c.level(), c.pos(), c.original())) return false;
        // FRUIT and TOP blocks are just broken, with true passed to breakBlock.
        if (c.original().m_204336_(FRUIT) || c.original().m_204336_(TOP)) return c.breakBlock(c.pos(), true);
        if (c.original().m_204336_(POD)) {
            BlockState state = c.original();
            // Read before breaking, because the replanted state is the original state with this
            // age set to 0.
            IntegerProperty age = (IntegerProperty) state.m_60734_().m_49965_().m_61081_("age");
            // The seed is taken while the block is still at pos.
            ItemStack seed = state.m_60734_().m_7397_(c.level(), c.pos(), state);
            if (!c.breakBlock(c.pos(), true)) return false;
            // Replant from a dropped seed item, consuming one
            if (c.replant() && !seed.m_41619_())
                for (ItemEntity e : c.level().m_45976_(ItemEntity.class, new AABB(c.pos()).m_82400_(0.5)))
                    if (e.m_32055_().m_150930_(seed.m_41720_()) && c.place(c.pos(), state.m_61124_(age, 0))) { e.m_32055_().m_41774_(1); if (e.m_32055_().m_41619_()) e.m_146870_(); break; }
            // Counts as harvested even when no matching seed item was found to replant.
            return true;
        }
        FakePlayer player = c.player();
        // Empty the fake player's inventory so anything received from the interaction can be dropped afterwards
        NonNullList<ItemStack> inv = player.m_150109_().f_35974_;
        // The saved copy lets finally put back the original stacks; inv is the inventory's own
        // list, so the restore happens in place.
        List<ItemStack> saved = new ArrayList<>(inv);
        for (int i = 0; i < inv.size(); i++) inv.set(i, ItemStack.f_41583_);
        try {
            BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(c.pos()), Direction.UP, c.pos(), false);
            // Forge's right-click event fires first so other handlers can harvest; if the block
            // has changed afterwards, that counts as success.
            PlayerInteractEvent.RightClickBlock event = ForgeHooks.onRightClickBlock(player, InteractionHand.MAIN_HAND, c.pos(), hit);
            if (!c.level().m_8055_(c.pos()).equals(c.original())) return true;
            // A cancelled event or denied block use ends without a harvest.
            if (event.isCanceled() || event.getUseBlock() == Event.Result.DENY) return false;
            InteractionResult r = c.original().m_60664_(c.level(), player, InteractionHand.MAIN_HAND, hit);
            if (!c.level().m_8055_(c.pos()).equals(c.original())) return true;
            // Any result other than PASS from the block's own use handler decides the outcome
            // through m_19077_.
            if (r != InteractionResult.PASS) return r.m_19077_();
            ResourceLocation key = ForgeRegistries.BLOCKS.getKey(c.original().m_60734_());
            // croptopia CropBlocks that the right-click left alone are handled directly.
            if (key != null && key.m_135827_().equals("croptopia") && c.original().m_60734_() instanceof CropBlock crop) {
                if (c.original().m_60734_().m_49965_().m_61081_("distance") != null) {
                    // Leaf-like crops: reset the age in place instead of breaking the block
                    List<ItemStack> drops = Block.m_49874_(c.original(), c.level(), c.pos(), null, player, ItemStack.f_41583_);
                    // Drops come from the original state before the age reset; they are spawned
                    // only if setting age 0 succeeds, otherwise the harvest fails.
                    Property<? extends Comparable<?>> p = c.original().m_60734_().m_49965_().m_61081_("age");
                    if (p instanceof IntegerProperty ip && c.level().m_7731_(c.pos(), c.original().m_61124_(ip, 0), 3)) for (ItemStack s : drops) Block.m_49840_(c.level(), c.pos(), s);
                    else return false;
                } else {
                    // Ordinary croptopia crops are broken and then replanted at age 0 from a
                    // nearby seed item, as pods are.
                    ItemStack seed = crop.m_7397_(c.level(), c.pos(), c.original());
                    if (!c.breakBlock(c.pos(), true)) return false;
                    if (c.replant() && !seed.m_41619_())
                        for (ItemEntity e : c.level().m_45976_(ItemEntity.class, new AABB(c.pos()).m_82400_(0.5)))
                            if (e.m_32055_().m_150930_(seed.m_41720_()) && c.place(c.pos(), crop.m_52289_(0))) { e.m_32055_().m_41774_(1); if (e.m_32055_().m_41619_()) e.m_146870_(); break; }
                }
                return true;
            }
            // Any other block could not be harvested.
            return false;
        } finally {
            // Runs on every exit: anything the fake player received is dropped at the crop and
            // each slot gets its saved stack back, so the inventory ends as it began.
            for (int i = 0; i < inv.size(); i++) { ItemStack s = inv.get(i); if (!s.m_41619_()) Block.m_49840_(c.level(), c.pos(), s); inv.set(i, saved.get(i)); }
        }
    }

    /**
     * Only setup creates an instance.
     */
    private AtmGolemCrops() { }
}
