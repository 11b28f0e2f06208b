/*
 * The Ponder lessons of the add-on's own devices. Each builds the device on a floor, shows it,
 * and explains it in a few captions (keys under the lesson), pointing at the device.
 */
package me.evrimex.thaumacont.omniverse.compat.ponder;

final class OmniverseScenes
{
    private OmniverseScenes() {}

    /** Floor, the device at the middle, then the captions one after the other. */
    private static void device(PonderStage p, int size, String block, String... captions)
    {
        // c is the middle column for the odd sizes used here: size 5 gives 2, size 7 gives 3 and
        // size 9 gives 4.
        int c = size / 2;
        // The whole floor layer, y 0 from corner 0,0 to size-1,size-1, is shown before the device
        // appears on it.
        p.show(0, 0, 0, size - 1, 0, size - 1);
        p.block(c, 1, c, block);
        p.show(c, 1, c);
        for (String caption : captions)
        {
            // Every caption points at the device cell. A key follows each one, so the captions
            // come in turn, the last also followed by a key.
            p.text(caption, 80, c, 1, c);
            p.key();
        }
    }

    static void convenient(PonderStage p)
    {
        // Five tubes span x 1 to 5 at height 2, each directly above the row where the jars stand.
        for (int x = 1; x < 6; x++) p.block(x, 2, 3, "thaumacont_omniverse:convenient_essentia_tube");
        // The left jar starts with 32 aer and the right one empty.
        p.jar(1, 1, 3, "aer", 32, false);
        p.jar(5, 1, 3, "aer", 0, false);
        p.show(0, 0, 0, 6, 0, 6);
        // This shows the block from the jars up to the tube row.
        p.show(1, 1, 3, 5, 2, 3);
        p.text("servo", 80, 1, 2, 3);
        p.key();
        // After the key the jars read 31 and 1, showing a single unit moved from the left jar to
        // the right.
        p.jar(1, 1, 3, "aer", 31, false);
        p.jar(5, 1, 3, "aer", 1, false);
        p.text("nearest", 80, 5, 1, 3);
    }

    static void routing(PonderStage p)
    {
        // Only the middle tube, at x 3, is a filter; the rest are plain tubes.
        for (int x = 1; x < 6; x++) p.block(x, 2, 3, x == 3 ? "thaumacont_omniverse:convenient_essentia_filter" : "thaumacont_omniverse:convenient_essentia_tube");
        // The restrictor sits beside the first tube, at z 4, so the shown box below must reach z
        // 4.
        p.block(1, 2, 4, "thaumacont_omniverse:convenient_essentia_restrictor");
        p.show(0, 0, 0, 6, 0, 6);
        p.show(1, 2, 3, 5, 2, 4);
        p.text("filter", 80, 3, 2, 3);
        p.key();
        p.text("restrictor", 80, 1, 2, 4);
    }

    /**
     * Each lesson passes a floor size and its caption keys. Size 7 puts the device at 3,1,3, and
     * the wand charger appears in two lessons with different sizes.
     */
    static void crushingWheel(PonderStage p) { device(p, 7, "thaumacont_omniverse:thaumic_crushing_wheel", "pair", "crystals"); }
    static void motor(PonderStage p) { device(p, 7, "thaumacont_omniverse:arcane_motor", "vis", "speed"); }
    static void burner(PonderStage p) { device(p, 5, "thaumacont_omniverse:arcane_blaze_burner", "essentia", "heat"); }
    static void portableInterface(PonderStage p) { device(p, 7, "thaumacont_omniverse:portable_essentia_interface", "dock", "exchange"); }
    static void charger(PonderStage p) { device(p, 7, "thaumacont_omniverse:wand_charger", "charge", "deployer"); }
    static void chargerCrafting(PonderStage p) { device(p, 9, "thaumacont_omniverse:wand_charger", "crafters", "vis"); }
    static void stockpile(PonderStage p) { device(p, 5, "create:stockpile_switch", "essentia", "signal"); }
    /**
     * The coupler lesson has a single caption.
     */
    static void coupler(PonderStage p) { device(p, 5, "thaumacont_omniverse:arcane_suspension_coupler", "connect"); }
    static void magnet(PonderStage p) { device(p, 9, "thaumacont_omniverse:arcane_kinetic_magnet", "attract", "casing"); }
    static void depot(PonderStage p) { device(p, 9, "thaumacont_omniverse:arcane_floating_depot", "hold", "deliver"); }
    static void spout(PonderStage p) { device(p, 7, "thaumacont_omniverse:essentia_spout", "fill", "process"); }
}
