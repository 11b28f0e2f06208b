/*
 * A blank aura core at work. Thrown into the world, a blank core becomes this entity: it floats in
 * place and, once a tick for 400 ticks, samples a random block of the 9x9x9 cube around its centre,
 * adding the primals the block's aspects come to, of the kinds it gathers, to its composition; the
 * blocks stay as they are. Then it turns into the aura core of the dominant aspect, or stays blank
 * when it sampled fewer than 20 blocks or gathered nothing.
 */
package me.evrimex.thaumacont.gadomancy.aura;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.item.AuraCoreItem;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Gadomancy.MOD_ID)
public class AuraCoreEntity extends ItemEntity {
    public static final int DURATION = 400, MIN_BLOCKS = 20;
    private static final String DONE = "thaumacont_gadomancy:gathered";
    private BlockPos center;
    private AuraComposition gathers = AuraComposition.PRIMALS;
    public AuraComposition composition = new AuraComposition();
    private int blocks, elapsed;

    public AuraCoreEntity(EntityType<? extends AuraCoreEntity> type, Level level) {
        super(type, level);
        m_32010_(32767);
    }

    /** Starts gathering around the centre with the stack of the thrown item. */
    public void activate(ItemEntity item, BlockPos center, AuraComposition gathers) {
        m_32045_(item.m_32055_().m_41777_());
        m_146884_(item.m_20182_());
        this.center = center;
        this.gathers = gathers;
    }

    public int elapsed() { return elapsed; }

    @Override public void m_8119_() {
        if (m_9236_().f_46443_ || center == null) { super.m_8119_(); return; }
        m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        BlockPos sample = center.m_7918_(f_19796_.m_188503_(9) - 4, f_19796_.m_188503_(9) - 4, f_19796_.m_188503_(9) - 4);
        var state = m_9236_().m_8055_(sample);
        if (!state.m_60795_()) {
            AspectAmounts parts = TCAspects.catalog().toPrimals(ItemStackAspects.resolve(new ItemStack(state.m_60734_())).orElseGet(AspectAmounts::new), AspectCatalog.Reduction.SUM);
            for (var aspect : parts.aspects()) if (gathers.weight(aspect.tag()) > 0) composition.add(aspect.tag(), parts.amount(aspect));
            blocks++;
        }
        if (++elapsed >= DURATION) finish();
    }

    /** Leaves the core this gathering made and removes the entity. */
    public void finish() {
        String dominant = blocks >= MIN_BLOCKS ? composition.dominant() : null;
        var core = Gadomancy.AURA_CORES.get(dominant == null ? "blank" : dominant);
        ItemStack result = new ItemStack(core == null ? Gadomancy.AURA_CORES.get("blank").get() : core.get());
        m_146870_();
        ItemEntity drop = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), result);
        drop.getPersistentData().m_128379_(DONE, true);
        m_9236_().m_7967_(drop);
    }

    /** A blank core thrown into a server level starts gathering where it lands. */
    @SubscribeEvent
    public static void thrown(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_ || event.getEntity().getClass() != ItemEntity.class) return;
        ItemEntity item = (ItemEntity) event.getEntity();
        if (!(item.m_32055_().m_41720_() instanceof AuraCoreItem core) || !core.aspect.equals("blank") || item.getPersistentData().m_128471_(DONE)) return;
        item.getPersistentData().m_128379_(DONE, true);
        AuraCoreEntity gathering = new AuraCoreEntity(Gadomancy.AURA_ENTITY.get(), event.getLevel());
        gathering.activate(item, item.m_20183_(), AuraComposition.PRIMALS);
        gathering.m_20242_(true);
        event.setCanceled(true);
        event.getLevel().m_7967_(gathering);
    }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (center != null) tag.m_128356_("GatherCenter", center.m_121878_());
        tag.m_128365_("GatherAspects", gathers.save());
        tag.m_128365_("GatherComposition", composition.save());
        tag.m_128405_("GatherBlocks", blocks);
        tag.m_128405_("GatherElapsed", elapsed);
    }
    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        center = tag.m_128441_("GatherCenter") ? BlockPos.m_122022_(tag.m_128454_("GatherCenter")) : null;
        gathers = tag.m_128441_("GatherAspects") ? AuraComposition.load(tag.m_128469_("GatherAspects")) : AuraComposition.PRIMALS;
        composition = AuraComposition.load(tag.m_128469_("GatherComposition"));
        blocks = tag.m_128451_("GatherBlocks");
        elapsed = tag.m_128451_("GatherElapsed");
    }
}
