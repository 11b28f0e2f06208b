// Stand-in for AE2's GenericStack: a key of any type with an amount; called members only.
package appeng.api.stacks;

public record GenericStack(AEKey what, long amount) {
}
