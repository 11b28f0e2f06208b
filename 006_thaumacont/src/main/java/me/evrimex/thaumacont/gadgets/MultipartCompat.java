/*
 * Essentia tubes as multiparts, when CB Multipart is loaded: one part kind per tube kind of the base
 * mod. A part keeps an essentia tube of its kind at its block space and ticks it, so the tube
 * carries essentia while sharing the space with other parts.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.LinkedHashMap;
import java.util.Map;

import codechicken.multipart.api.MultipartType;
import codechicken.multipart.api.SimpleMultipartType;
import codechicken.multipart.api.part.MultiPart;

import me.evrimex.thaumacont.base.content.EssentiaTubeBlockEntity;
import me.evrimex.thaumacont.base.content.EssentiaTubeFlow;
import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class MultipartCompat {
    static final DeferredRegister<MultipartType<?>> TYPES = DeferredRegister.create(MultipartType.MULTIPART_TYPES, "thaumacont_gadgets");
    /** Tube kind path -> its part kind. */
    public static final Map<String, RegistryObject<MultipartType<Tube>>> PARTS = new LinkedHashMap<>();

    public static void register(IEventBus bus) {
        for (EssentiaTubeFlow.Kind kind : EssentiaTubeFlow.Kind.values())
            PARTS.put(kind.path(), TYPES.register(kind.path(), () -> new SimpleMultipartType<>(client -> new Tube(kind))));
        TYPES.register(bus);
    }

    public static class Tube extends MultiPart {
        private final EssentiaTubeFlow.Kind kind;
        private EssentiaTubeBlockEntity view;

        public Tube(EssentiaTubeFlow.Kind kind) { this.kind = kind; }

        @Override
        public MultipartType<?> getType() { return PARTS.get(kind.path()).get(); }

        @Override
        public void bind(Level level, BlockPos pos) {
            super.bind(level, pos);
            CompoundTag saved = view == null ? null : view.m_187482_();
            view = null;
            if (saved != null) view().m_142466_(saved);
        }

        /** The tube that this part is, at the part's place. */
        public EssentiaTubeBlockEntity view() {
            if (view == null) {
                BlockPos pos = pos() == null ? BlockPos.f_121853_ : pos();
                var block = TCArcane.essentiaTubes().stream().filter(t -> t.kind() == kind).findFirst().orElseThrow();
                view = new EssentiaTubeBlockEntity(pos, block.m_49966_());
                if (level() != null) view.m_142339_(level());
            }
            return view;
        }

        @Override
        public void save(CompoundTag tag) { tag.m_128365_("tube", view().m_187482_()); }

        @Override
        public void load(CompoundTag tag) { view().m_142466_(tag.m_128469_("tube")); }

        @Override
        public void tick() { if (level() != null && !level().f_46443_) view().tick(); }
    }

    private MultipartCompat() {}
}
