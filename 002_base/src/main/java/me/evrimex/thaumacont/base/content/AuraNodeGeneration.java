/*
 * Rolls and places natural aura nodes. createRandom rolls a node for a position from the biome's
 * profile, the surroundings (sky, water, underground, dimension) and the caller's flags
 * (silverwood heart, eerie place, small node), lets registered rules change the result
 * (NaturalGenerationRules.nodeResult, then placedNode) and places it. A node carries one to three
 * primal aspects plus the biome's own aspect; amounts grow with the biome's aura and shrink for
 * small nodes. Its type is pure in a silverwood heart, dark in eerie places, tainted in tainted
 * lands, and otherwise normal except one time in twelve (unstable, hungry, dark or pure); one node
 * in five is bright, one in five pale and one in ten fading. place puts the node block (or uses a
 * node block entity already there, such as a silverwood heart's) and configures it.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.api.worldgen.NaturalGenerationRules;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

public final class AuraNodeGeneration {
    /** What a biome gives a node: aura strength, the aspect it favours (or null) and its nature. */
    public record BiomeProfile(int aura, String aspect, boolean magical, boolean tainted, boolean eerie) {}

    /** Where a node forms: open to the sky, in water, underground, in the nether, in the end. */
    public record Environment(boolean sky, boolean water, boolean underground, boolean nether, boolean end) {}

    /** A rolled node: its aspects, type and modifier (null for none). */
    public record Result(AspectAmounts aspects, AuraNodeType type, AuraNodeModifier modifier) {}

    private AuraNodeGeneration() {}

    public static Environment environment(WorldGenLevel level, BlockPos pos) {
        var dimension = level.m_6018_().m_46472_();
        return new Environment(level.m_45527_(pos), !level.m_6425_(pos).m_76178_(), pos.m_123342_() < level.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE_WG, pos.m_123341_(), pos.m_123343_()) - 8,
                dimension.equals(Level.f_46429_), dimension.equals(Level.f_46430_));
    }

    /** Rolls a node from the profile and surroundings, before any rule has changed it. */
    public static Result roll(AspectCatalog catalog, BiomeProfile biome, Environment environment, RandomSource random, boolean silverwood, boolean eerie, boolean small) {
        AuraNodeType type = silverwood ? AuraNodeType.PURE : eerie || biome.eerie() ? AuraNodeType.DARK : biome.tainted() ? AuraNodeType.TAINTED : AuraNodeType.NORMAL;
        if (type == AuraNodeType.NORMAL && random.m_188503_(12) == 0) {
            AuraNodeType[] odd = {AuraNodeType.UNSTABLE, AuraNodeType.HUNGRY, AuraNodeType.DARK, AuraNodeType.PURE};
            type = odd[random.m_188503_(odd.length)];
        }
        int modifierRoll = random.m_188503_(10);
        AuraNodeModifier modifier = modifierRoll < 2 ? AuraNodeModifier.BRIGHT : modifierRoll < 4 ? AuraNodeModifier.PALE : modifierRoll < 5 ? AuraNodeModifier.FADING : null;
        int rolled = 10 + biome.aura() / 20 + random.m_188503_(10 + biome.aura() / 20);
        int base = small ? Math.max(2, rolled / 3) : rolled;
        List<Aspect> primals = new ArrayList<>(catalog.primals());
        AspectAmounts aspects = new AspectAmounts();
        int count = 1 + random.m_188503_(3);
        for (int i = 0; i < count && !primals.isEmpty(); i++) {
            Aspect aspect = primals.remove(random.m_188503_(primals.size()));
            aspects.add(aspect, Math.max(1, base + random.m_188503_(5) - 2));
        }
        if (environment.water()) catalog.find("aqua").ifPresent(aqua -> aspects.merge(aqua, Math.max(1, base / 2)));
        if (environment.sky()) catalog.find("aer").ifPresent(aer -> aspects.merge(aer, Math.max(1, base / 4)));
        if (environment.underground()) catalog.find("terra").ifPresent(terra -> aspects.merge(terra, Math.max(1, base / 4)));
        if (biome.aspect() != null) catalog.find(biome.aspect()).ifPresent(extra -> aspects.merge(extra, Math.max(1, base / 2)));
        if (silverwood) catalog.find("ordo").ifPresent(ordo -> aspects.merge(ordo, Math.max(1, base / 2)));
        return new Result(aspects, type, modifier);
    }

    /** Rolls and places a node; false when the spot is taken by anything but air or a node holder. */
    public static boolean createRandom(WorldGenLevel level, BlockPos pos, RandomSource random, boolean silverwood, boolean eerie, boolean small) {
        if (!level.m_46859_(pos) && !(level.m_7702_(pos) instanceof AuraNodeBlockEntity)) return false;
        AspectCatalog catalog = TCAspects.catalog();
        BiomeProfile biome = LegacyBiomeProfiles.get(level.m_204166_(pos)).node();
        Environment environment = environment(level, pos);
        var context = new NaturalGenerationRules.NodeContext(catalog, biome, environment, TCConfig.SERVER.nodeRarity.get(), silverwood, eerie, small);
        Result result = NaturalGenerationRules.nodeResult(context, roll(catalog, biome, environment, random, silverwood, eerie, small));
        result = NaturalGenerationRules.placedNode(new NaturalGenerationRules.NodePlacement(level, pos, random, context), result);
        place(level, pos, result);
        return true;
    }

    public static void place(WorldGenLevel level, BlockPos pos, Result result) {
        if (!(level.m_7702_(pos) instanceof AuraNodeBlockEntity)) level.m_7731_(pos, TCArcane.AURA_NODE.get().m_49966_(), 2);
        if (level.m_7702_(pos) instanceof AuraNodeBlockEntity node) {
            String id = level.m_6018_().m_46472_().m_135782_() + ":" + pos.m_123341_() + ":" + pos.m_123342_() + ":" + pos.m_123343_();
            node.configure(result.aspects(), result.type(), result.modifier(), id, false);
        }
    }
}
