// Stand-in for Catnip's SuperRenderTypeBuffer; called members only.
package net.createmod.catnip.render;

public class SuperRenderTypeBuffer {
}
