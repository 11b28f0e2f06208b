// Stand-in for Curios' ICurioStacksHandler: one slot type of a wearer; called members only.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();
}
