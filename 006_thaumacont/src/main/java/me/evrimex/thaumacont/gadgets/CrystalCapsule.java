/*
 * A crystal capsule holds one bucket of fluid. Used empty on a fluid source it takes the source up;
 * filled, it is thrown and shatters where it lands, leaving its fluid there. Dispensers throw
 * filled capsules the same way (initDispenser).
 */
package me.evrimex.thaumacont.gadgets;

import net.minecraft.core.BlockPos;
import net.minecraft.core.BlockSource;
import net.minecraft.core.Position;
import net.minecraft.core.dispenser.AbstractProjectileDispenseBehavior;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Both the use handler and the dispenser behaviour tell a filled capsule from an empty one only by
 * the "Fluid" tag that fluid() reads. filled() is the one place that writes that tag.
 */
public class CrystalCapsule extends Item {
    public CrystalCapsule() { super(new Item.Properties().m_41487_(16)); }

    /** The fluid inside, or null for an empty capsule. */
    public static Fluid fluid(ItemStack stack) {
        // A stack with no tag, or with a tag that lacks the "Fluid" key, counts as empty. The
        // tag's value is only read once both checks pass.
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_("Fluid")) return null;
        // The stored text is parsed as a resource location and looked up in the Forge fluid
        // registry. It round-trips with the name that filled() writes.
        return ForgeRegistries.FLUIDS.getValue(ResourceLocation.parse(stack.m_41783_().m_128461_("Fluid")));
    }

    /**
     * Builds a fresh single capsule and stores the fluid's registry name as text under "Fluid",
     * the same key fluid() reads back.
     */
    public static ItemStack filled(Fluid fluid) {
        ItemStack stack = new ItemStack(Content.CAPSULE.get());
        stack.m_41784_().m_128359_("Fluid", ForgeRegistries.FLUIDS.getKey(fluid).toString());
        return stack;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A filled capsule is thrown. The projectile is spawned only on the server.
        if (fluid(stack) != null) {
            if (!level.f_46443_) {
                Thrown thrown = new Thrown(level, player);
                // The projectile is given the capsule's item, fluid tag included, because Thrown
                // reads its fluid back from its own item when it lands.
                thrown.m_37446_(stack.m_255036_(1));
                thrown.m_37251_(player, player.m_146909_(), player.m_146908_(), 0, 1.0F, 1.0F);
                level.m_7967_(thrown);
            }
            // This runs on both sides, outside the server-only block above, so client and server
            // shrink the held stack alike.
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        // An empty capsule casts along the player's line of sight. SOURCE_ONLY means only source
        // fluids can stop the cast.
        BlockHitResult hit = m_41435_(level, player, ClipContext.Fluid.SOURCE_ONLY);
        // If the cast hits no block, the stack is returned as it was.
        if (hit.m_6662_() != HitResult.Type.BLOCK) return InteractionResultHolder.m_19098_(stack);
        BlockPos pos = hit.m_82425_();
        var state = level.m_6425_(pos);
        // Only a source fluid state is taken. Anything else leaves the stack untouched.
        if (!state.m_76170_()) return InteractionResultHolder.m_19098_(stack);
        // The source is cleared with flag value 11. The fluid state was read on the line above,
        // before this change.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);
        // The new capsule takes the fluid type of the state read before the block was cleared.
        ItemStack full = filled(state.m_76152_());
        // One capsule is taken from the held stack. If that was the last one, the filled capsule
        // goes into the hand through the returned holder. Otherwise it is added to the inventory,
        // or dropped at the player when there is no room.
        stack.m_41774_(1);
        if (stack.m_41619_()) return InteractionResultHolder.m_19092_(full, level.f_46443_);
        if (!player.m_150109_().m_36054_(full)) player.m_36176_(full, false);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Registers a dispenser behaviour for the capsule item. It fires filled capsules as
     * projectiles and lets empty ones out as plain items.
     */
    public static void initDispenser() {
        DispenserBlock.m_52672_(Content.CAPSULE.get(), new AbstractProjectileDispenseBehavior() {
            @Override
            public ItemStack m_7498_(BlockSource source, ItemStack stack) {
                // An empty capsule is handed to the default behaviour, so it comes out as an item
                // rather than being thrown.
                if (fluid(stack) == null) return new DefaultDispenseItemBehavior().m_6115_(source, stack);
                return super.m_7498_(source, stack);
            }

            @Override
            protected Projectile m_6895_(Level level, Position position, ItemStack stack) {
                // Built with the type constructor because a dispenser has no living shooter. It is
                // placed at the position the dispenser supplies.
                Thrown thrown = new Thrown(Content.THROWN_CAPSULE.get(), level);
                thrown.m_6034_(position.m_7096_(), position.m_7098_(), position.m_7094_());
                // The dispensed stack is given to the projectile so fluid() can read its tag on
                // impact.
                thrown.m_37446_(stack);
                return thrown;
            }
        });
    }

    /** A thrown filled capsule; it leaves its fluid as a source where it lands. */
    public static class Thrown extends ThrowableItemProjectile {
        /**
         * Used by the dispenser path, where there is no thrower.
         */
        public Thrown(EntityType<? extends Thrown> type, Level level) { super(type, level); }
        /**
         * Used when a player throws, with that player recorded as the shooter.
         */
        public Thrown(Level level, LivingEntity shooter) { super(Content.THROWN_CAPSULE.get(), shooter, level); }

        @Override
        protected Item m_7881_() { return Content.CAPSULE.get(); }

        @Override
        protected void m_6532_(HitResult hit) {
            super.m_6532_(hit);
            // Only the server places fluid. The client runs just the base hit handling above.
            if (m_9236_().f_46443_) return;
            Fluid fluid = fluid(m_7846_());
            // A block hit targets the neighbour on the struck face, so the fluid lands in front of
            // the surface and not inside it. For example, hitting the top of the block at (0,64,0)
            // gives (0,65,0). Any other hit uses the projectile's own block position.
            BlockPos pos = hit instanceof BlockHitResult block ? block.m_82425_().m_121945_(block.m_82434_()) : m_20183_();
            // The fluid's source block state is placed only when the target passes the check on
            // its current state. An empty capsule places nothing.
            if (fluid != null && m_9236_().m_8055_(pos).m_247087_()) m_9236_().m_7731_(pos, fluid.m_76145_().m_76188_(), 11);
            // The projectile is removed in every case, so an empty or blocked capsule still
            // shatters.
            m_146870_();
        }
    }
}
