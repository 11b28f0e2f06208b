// Stand-in for Create's HandCrankBlock; called members only.
package com.simibubi.create.content.kinetics.crank;

public class HandCrankBlock {
}
