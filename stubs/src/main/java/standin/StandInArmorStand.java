// Stand-in (stubs/): an armor stand of the stand-in server.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

public class StandInArmorStand extends StandInEntity implements ArmorStand {

	StandInArmorStand(final Location location) {
		super(EntityType.ARMOR_STAND, "Armor Stand", location);
	}
}
