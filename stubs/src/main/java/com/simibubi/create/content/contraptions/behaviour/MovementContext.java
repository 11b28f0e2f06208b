// Stand-in for Create's MovementContext; called members only.
package com.simibubi.create.content.contraptions.behaviour;

public class MovementContext {
}
