// Stand-in for Create's SpoutBlockEntity; called members only.
package com.simibubi.create.content.fluids.spout;

public class SpoutBlockEntity {
}
