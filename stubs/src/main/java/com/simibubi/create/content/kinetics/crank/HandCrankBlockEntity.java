// Stand-in for Create's HandCrankBlockEntity; called members only.
package com.simibubi.create.content.kinetics.crank;

public class HandCrankBlockEntity {
}
