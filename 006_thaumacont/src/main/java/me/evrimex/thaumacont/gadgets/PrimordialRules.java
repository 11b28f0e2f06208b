/*
 * Stateless integer helpers for charge scaling, a five-slot radial lookup from a 2D offset, and
 * reducing an effect's duration and amplifier by piece count.
 */
package me.evrimex.thaumacont.gadgets;

public class PrimordialRules {
	public static int nodeCharge(int base, int attunement) {
		double factor = switch (attunement) {
			case 0 -> 1.2; case 1 -> 0.8; case 2 -> .5; default -> 1;
		};
		return (int) Math.sqrt(Math.max(0, (int) (base * factor)));
	}

	public static int radialSlot(double x, double y) {
		double angle = Math.toDegrees(Math.atan2(x, -y));
		if (angle < 0) angle += 360;
		if (angle > 288) return 0;
		if (angle < 72) return 1;
		// Covers 72–288°: 200° gives 2+1=3, and exactly 72° would give 5, hence the cap at 4.
		return Math.min(4, 2 + (int) ((288 - angle) / 72));
	}

	public static int reducedDuration(int base, int pieces) {
		return base < 0 ? base : base / (Math.max(0, pieces) + 1);
	}

	public static int reducedAmplifier(int base, int pieces) {
		return Math.max(0, base - Math.max(0, pieces));
	}
}
