// Stand-in for AE2's AEKey: what a network stores (an item, a fluid...), without amount; called members only.
package appeng.api.stacks;

public abstract class AEKey {
}
