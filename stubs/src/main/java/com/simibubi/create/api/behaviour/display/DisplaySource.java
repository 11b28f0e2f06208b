// Stand-in for Create's DisplaySource; called members only.
package com.simibubi.create.api.behaviour.display;

public abstract class DisplaySource {
}
