/*
 * The wrath cage's block entity: it holds the kind of mob the cage makes and, every PERIOD ticks,
 * takes COST essentia of that mob's aspect (CageMobs) from a jar or other source beside it and makes the mob
 * on top of the cage, unless MAX_NEARBY of its kind are already about. On the client its crystal
 * spins (rotation).
 */
package me.evrimex.thaumacont.forbidden;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaSource;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public class WrathCageEntity extends BlockEntity {
    public static final int PERIOD = 200, COST = 10, MAX_NEARBY = 4;
    private ResourceLocation mob;
    private int ticks;
    public float rotation, previousRotation;

    public WrathCageEntity(BlockPos pos, BlockState state) {
        super(Content.CAGE_ENTITY.get(), pos, state);
    }

    public ResourceLocation mob() {
        return mob;
    }

    public void setMob(ResourceLocation mob) {
        this.mob = mob;
        ticks = 0;
        m_6596_();
    }

    void tick() {
        previousRotation = rotation;
        rotation = (rotation + 4.0F) % 360.0F;
        if (m_58904_() == null || m_58904_().f_46443_ || mob == null || ++ticks < PERIOD) return;
        ticks = 0;
        String tag = CageMobs.aspect(mob);
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(mob);
        if (tag == null || type == null) return;
        AABB around = new AABB(f_58858_).m_82400_(8);
        if (m_58904_().m_6443_(Entity.class, around, entity -> entity.m_6095_() == type).size() >= MAX_NEARBY) return;
        Aspect aspect = TCAspects.catalog().require(tag);
        for (Direction side : Direction.values()) {
            if (m_58904_().m_7702_(f_58858_.m_121945_(side)) instanceof EssentiaSource source && source.takeFromContainer(aspect, COST)) {
                Entity made = type.m_20615_(m_58904_());
                if (made == null) return;
                made.m_6034_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1, f_58858_.m_123343_() + 0.5);
                if (made instanceof Mob spawned) spawned.m_21530_();
                m_58904_().m_7967_(made);
                return;
            }
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        mob = tag.m_128441_("Mob") ? ResourceLocation.m_135820_(tag.m_128461_("Mob")) : null;
        ticks = tag.m_128451_("Ticks");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (mob != null) tag.m_128359_("Mob", mob.toString());
        tag.m_128405_("Ticks", ticks);
    }
}
