/*
 * Pure functions of their arguments: advance returns a new Step rather than changing shared state,
 * and the float helpers take plain coordinates.
 */
package me.evrimex.thaumacont.gadgets;

//CHECKSTYLE:OFF
/** Activation steps and reflection placement for the wall mirror. */
public class WallMirrorRules {
    public record Step(int frame, boolean active, boolean activating, boolean deactivating) {
    }

    /**
     * Activation adds one frame per call up to 31, and the next call sets active. Deactivation
     * drops by 1 above 16 and by 2 from 16 down, so 31 runs 30…17, 16, 14…0 before ending. Both
     * branches run if both flags are set.
     */
    public static Step advance(int frame, boolean active, boolean activating, boolean deactivating) {
        if (activating) {
            if (frame < 31) {
                frame++;
            } else {
                active = true;
                activating = false;
            }
        }
        if (deactivating) {
            if (frame > 0) {
                if (frame < 17) {
                    frame--;
                }
                frame--;
            } else {
                active = false;
                deactivating = false;
            }
        }
        return new Step(frame, active, activating, deactivating);
    }

    /**
     * Linear falloff: 0.8125 at distance 0 and 0 at distance 9.
     */
    public static float reflectionScale(double distance) {
        return 0.8125f * (float) (9 - distance) / 9f;
    }

    /**
     * With feet at the mirror's height, this gives -0.81 for the local player and -0.875 for
     * another player who is crouching.
     */
    public static float reflectionOriginY(double feetY, double mirrorY, boolean localPlayer,
                                          boolean crouching) {
        return (float) (feetY - mirrorY)
            - (localPlayer ? 0.81f : 0.75f)
            - (crouching && !localPlayer ? 0.125f : 0);
    }
}
//CHECKSTYLE:ON
