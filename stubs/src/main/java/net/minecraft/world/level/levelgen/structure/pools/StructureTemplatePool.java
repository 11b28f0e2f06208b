// Stand-in for Minecraft's StructureTemplatePool: a jigsaw pool, its elements listed as often as their weight.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

public class StructureTemplatePool {
    public enum Projection { TERRAIN_MATCHING, RIGID }

    private final List<StructurePoolElement> templates;

    public StructureTemplatePool(List<StructurePoolElement> templates) { this.templates = List.copyOf(templates); }

    /** The elements in a shuffled order (each as often as its weight). */
    public List<StructurePoolElement> m_227362_(RandomSource random) {
        List<StructurePoolElement> out = new ArrayList<>(templates);
        for (int i = out.size() - 1; i > 0; i--) java.util.Collections.swap(out, i, random.m_188503_(i + 1));
        return out;
    }
}
