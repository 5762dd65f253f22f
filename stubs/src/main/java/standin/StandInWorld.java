// Stand-in (stubs/): a world of the stand-in server, holding its entities.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class StandInWorld implements World {

	final String name;
	final List<Entity> entities = new ArrayList<>();
	
	StandInWorld(final String name) {
		this.name = name;
	}
	
	@Override
	public List<Entity> getEntities() {
		return new ArrayList<>(entities);
	}
	
	/** Places a new armor stand, the one type that is spawned here. */
	@Override
	public Entity spawnEntity(final Location location, final EntityType type) {
		if(type != EntityType.ARMOR_STAND) throw new UnsupportedOperationException("The stand-in spawns armor stands only");
		return new StandInArmorStand(location);
	}
}
