/*
 * Scripts two Ponder lessons through PonderStage: building the infusion altar, and moving essentia
 * between jars without pipes. Both only call stage helpers in timeline order, so reordering calls
 * reorders the scene. formAltar is shared by both altar families and rebuilds the pillar ring
 * around a given centre.
 */
package me.evrimex.thaumacont.omniverse.compat.ponder;

import net.createmod.ponder.api.PonderPalette;

public final class RestoredScenes {
    static void restoredAltar(PonderStage p) {
        p.show(2, 1, 2, 4, 4, 4);
        p.text("family", 100, 3, 4, 3);
        p.wand(3, 4, 3);
        p.waitFor(25);
        // Centre (3, 2, 3) puts pillars at x and z 2 and 4, and marks the block at (3, 4, 3)
        // active.
        formAltar(p, 3, 2, 3, "thaumacont_futures", "ancient");
        p.text("ancient", 95, 3, 4, 3);
        p.key();
        p.block(3, 2, 3, "thaumacont_futures:eldritch_pedestal");
        p.block(3, 4, 3, "thaumacont_futures:eldritch_matrix");
        formAltar(p, 3, 2, 3, "thaumacont_futures", "eldritch");
        p.text("eldritch", 100, 3, 4, 3);
        // Places a stone under each of the four pillars, at y = 1 directly below them.
        for (int x : new int[]{2, 4}) for (int z : new int[]{2, 4}) p.block(x, 1, z, "thaumacont_futures:infusion_speed_stone");
        p.outline("feet", p.box(2, 1, 2, 4, 1, 4), PonderPalette.BLUE, 100);
        p.text("speed", 95, 2, 1, 2);
        // Replaces the speed stones in the same four spots.
        for (int x : new int[]{2, 4}) for (int z : new int[]{2, 4}) p.block(x, 1, z, "thaumacont_futures:infusion_efficiency_stone");
        p.text("efficiency", 95, 2, 1, 2);
        p.text("balance", 95, 3, 4, 3);
    }

    static void wireless(PonderStage p) {
        p.show(1, 1, 3, 2, 2, 3);
        p.show(5, 1, 2);
        p.show(5, 1, 4);
        // Jar contents are set directly at each step to show the transfer: 32 in the source, then
        // 24 and 8 after sending, so the total stays 32.
        p.jar(1, 1, 3, "ignis", 32, true);
        p.text("faces", 95, 2, 2, 3);
        p.key();
        p.line(2, 2, 3, 5, 1, 2, PonderPalette.OUTPUT, 95);
        p.jar(1, 1, 3, "ignis", 24, true);
        p.jar(5, 1, 2, "ignis", 8, true);
        p.text("send", 100, 2, 2, 3);
        // The injector faces east, toward the jars at x = 5.
        p.block(2, 2, 3, "thaumacont_futures:essentia_injector", "facing", "east");
        p.jar(1, 1, 3, "ignis", 0, true);
        p.line(5, 1, 2, 2, 2, 3, PonderPalette.INPUT, 95);
        p.text("receive", 105, 2, 2, 3);
        // After the receive step the 8 units sit back in the source jar and the far jar is empty.
        p.jar(1, 1, 3, "ignis", 8, true);
        p.jar(5, 1, 2, "ignis", 0, true);
        p.text("range", 100, 5, 1, 2);
        p.text("demand", 95, 1, 2, 3, PonderPalette.RED);
    }

    static void formAltar(PonderStage p, int x, int y, int z, String module, String family) {
        // Covers the four diagonal corners, placing a pillar with its top block above it.
        for (int dx : new int[]{-1, 1}) for (int dz : new int[]{-1, 1}) {
            p.block(x + dx, y, z + dz, module + ":" + family + "_pillar");
            p.block(x + dx, y + 1, z + dz, module + ":" + family + "_pillar_top");
            // Gives each corner its own value: (-1, -1) → 2, (-1, 1) → 3, (1, -1) → 4, (1, 1) → 5.
            int orientation = 2 + (dx + 1) + (dz + 1) / 2;
            p.nbt(x + dx, y, z + dz, tag -> tag.m_128344_("orientation", (byte) orientation));
        }
        // Sets Active on the block two above the centre, which in restoredAltar is the block
        // placed at (3, 4, 3).
        p.nbt(x, y + 2, z, tag -> tag.m_128379_("Active", true));
    }
}
