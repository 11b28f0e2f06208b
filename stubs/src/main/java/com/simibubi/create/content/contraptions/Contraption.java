// Stand-in for Create's Contraption; called members only.
package com.simibubi.create.content.contraptions;

public abstract class Contraption {
}
