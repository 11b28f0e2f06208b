/*
 * Holds static, process-wide counts of extra random seeds to add to research note definitions for
 * testing. set validates the counts, and server shutdown resets them to zero. apply appends random
 * catalog tags to the inner and negative seeds of definitions that are not mirrors and have no
 * authored layout. radius enlarges the board so all seeds fit.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayList;
import java.util.function.IntUnaryOperator;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;

import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum")
public class ResearchNoteTestSeeds {
    private static int negativeCount;
    private static int innerCount;

    public static void set(int negative, int inner) {
        if (negative < 0 || inner < 0 || negative > 32 || inner > 32 || negative + inner > 37) {
            throw new IllegalArgumentException("Test seed counts must be 0..32 and total at most 37");
        }
        negativeCount = negative;
        innerCount = inner;
    }

    /**
     * Resetting on server stop keeps counts from carrying into a later server in the same process.
     */
    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        set(0, 0);
    }

    public static boolean enabled() {
        return negativeCount != 0 || innerCount != 0;
    }

    public static ResearchDefinition apply(ResearchDefinition base, AspectCatalog catalog,
                                           IntUnaryOperator random) {
        if (!enabled() || base.mirror() || base.noteLayout().isPresent()) return base;
        // Sorting makes the chosen tags depend only on the random sequence, not on catalog order.
        var tags = catalog.all().stream().map(Aspect::tag).sorted().toList();
        if (tags.isEmpty()) return base;

        var inner = new ArrayList<>(base.noteSeeds().inner());
        var negative = new ArrayList<>(base.noteSeeds().negative());
        for (int i = 0; i < innerCount; i++) inner.add(tags.get(random.applyAsInt(tags.size())));
        for (int i = 0; i < negativeCount; i++) negative.add(tags.get(random.applyAsInt(tags.size())));
        return new ResearchDefinition(base.key(), base.category(), base.aspects(), base.parents(),
                base.hiddenParents(), base.siblings(), base.flags(), base.complexity(), base.warp(),
                base.display(), base.triggers(), base.parentsAny(),
                new ResearchDefinition.NoteSeeds(inner, negative), base.reference());
    }

    public static int radius(ResearchDefinition definition) {
        int radius = Math.max(1, definition.complexity()) + 1;
        if (enabled()) {
            int count = definition.noteSeeds().inner().size() + definition.noteSeeds().negative().size();
            while (1 + 3 * (radius - 1) * radius < count) radius++;
        }
        return radius;
    }
}
