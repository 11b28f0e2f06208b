// Stand-in for Create's BacktankRenderer; called members only.
package com.simibubi.create.content.equipment.armor;

public class BacktankRenderer {
}
