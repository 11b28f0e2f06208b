// Stand-in for Create's BacktankBlock; called members only.
package com.simibubi.create.content.equipment.armor;

public class BacktankBlock {
}
