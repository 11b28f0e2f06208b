// Stand-in for Minecraft's Sheep: a vanilla animal.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Sheep extends Animal implements net.minecraftforge.common.IForgeShearable {
    private boolean sheared;

    public Sheep(EntityType<? extends Sheep> type, Level level) { super(type, level); }

    public boolean m_29875_() { return sheared; }
    public void m_29878_(boolean sheared) { this.sheared = sheared; }

    /**
     * Babies and dead sheep count as shearable here, unlike Minecraft.
     */
    @Override public boolean isShearable(net.minecraft.world.item.ItemStack item, Level level, net.minecraft.core.BlockPos pos) { return !sheared; }

    /** Shears the sheep: one to three of its wool. */
    @Override public java.util.List<net.minecraft.world.item.ItemStack> onSheared(net.minecraft.world.entity.player.Player player, net.minecraft.world.item.ItemStack item, Level level, net.minecraft.core.BlockPos pos, int fortune) {
        sheared = true;
        // Always white wool, not the sheep's colour.
        return java.util.List.of(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.VANILLA.get("white_wool"), 1 + m_217043_().m_188503_(3)));
    }
}
