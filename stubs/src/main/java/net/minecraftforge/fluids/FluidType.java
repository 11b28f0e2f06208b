// Stand-in for Forge's FluidType: a fluid's shared settings; called members only.
package net.minecraftforge.fluids;

import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;

public class FluidType {
    public static final int BUCKET_VOLUME = 1000;
    private final Properties properties;
    public FluidType(Properties properties) { this.properties = properties; }
    /**
     * Without a set id, this appends the registry key as it stands, colon included. Forge uses
     * Util.makeDescriptionId, which puts a dot there, and keeps the result.
     */
    public String getDescriptionId() { return properties.descriptionId == null ? "fluid_type." + net.minecraftforge.registries.ForgeRegistries.FLUID_TYPES.get().getKey(this) : properties.descriptionId; }
    public String getDescriptionId(FluidStack stack) { return getDescriptionId(); }
    public int getDensity() { return properties.density; }
    public int getViscosity() { return properties.viscosity; }
    public int getLightLevel() { return properties.lightLevel; }
    public int getLightLevel(FluidState state, BlockAndTintGetter level, BlockPos pos) { return getLightLevel(); }
    public boolean canConvertToSource(FluidState state, net.minecraft.world.level.LevelReader level, BlockPos pos) { return properties.canConvertToSource; }
    /**
     * Empty here, whereas Forge's version damps the item entity's horizontal motion and nudges it
     * upward.
     */
    public void setItemMovement(ItemEntity item) { }
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) { }

    public static final class Properties {
        String descriptionId; int density = 1000, viscosity = 1000, lightLevel, temperature = 300;
        boolean canPushEntity = true, canSwim = true, canDrown = true, canExtinguish, canConvertToSource, canHydrate, supportsBoating;
        private Properties() { }
        public static Properties create() { return new Properties(); }
        net.minecraft.world.item.Rarity rarity = net.minecraft.world.item.Rarity.COMMON;
        public Properties descriptionId(String id) { descriptionId = id; return this; }
        public Properties rarity(net.minecraft.world.item.Rarity value) { rarity = value; return this; }
        public Properties density(int v) { density = v; return this; }
        public Properties viscosity(int v) { viscosity = v; return this; }
        public Properties lightLevel(int v) { lightLevel = v; return this; }
        public Properties temperature(int v) { temperature = v; return this; }
        public Properties canPushEntity(boolean v) { canPushEntity = v; return this; }
        public Properties canSwim(boolean v) { canSwim = v; return this; }
        public Properties canDrown(boolean v) { canDrown = v; return this; }
        public Properties canExtinguish(boolean v) { canExtinguish = v; return this; }
        public Properties canConvertToSource(boolean v) { canConvertToSource = v; return this; }
        public Properties canHydrate(boolean v) { canHydrate = v; return this; }
        public Properties supportsBoating(boolean v) { supportsBoating = v; return this; }
    }
}
