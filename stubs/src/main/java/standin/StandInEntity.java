// Stand-in (stubs/): an entity of the stand-in server, in a world's entity list; armor stands and players build on it.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class StandInEntity implements Entity {

	private final EntityType type;
	private final String name;
	private final UUID uuid = UUID.randomUUID();
	private Location location;
	private String customName;
	private boolean visible = true;
	private boolean invulnerable;
	private boolean gravity = true;
	private boolean canTick = true;
	
	StandInEntity(final EntityType type, final String name, final Location location) {
		this.type = type;
		this.name = name;
		moveTo(location);
	}
	
	/** Takes the entity out of its world, if it is in one, and puts it at the location. */
	void moveTo(final Location to) {
		if(location != null) remove();
		location = to;
		((StandInWorld) to.getWorld()).entities.add(this);
	}
	
	@Override
	public EntityType getType() {
		return type;
	}
	
	@Override
	public UUID getUniqueId() {
		return uuid;
	}
	
	@Override
	public String getName() {
		return customName != null ? customName : name;
	}
	
	@Override
	public String getCustomName() {
		return customName;
	}
	
	@Override
	public void setCustomName(final String name) {
		this.customName = name;
	}
	
	@Override
	public World getWorld() {
		return location.getWorld();
	}
	
	@Override
	public Location getLocation() {
		return location;
	}
	
	@Override
	public boolean teleport(final Entity destination) {
		// Always reports success, where Bukkit returns false when the teleport fails.
		moveTo(destination.getLocation());
		return true;
	}
	
	@Override
	public boolean isInvulnerable() {
		return invulnerable;
	}
	
	@Override
	public void setInvulnerable(final boolean flag) {
		this.invulnerable = flag;
	}
	
	@Override
	public boolean hasGravity() {
		return gravity;
	}
	
	@Override
	public void setGravity(final boolean gravity) {
		this.gravity = gravity;
	}
	
	@Override
	public void remove() {
		((StandInWorld) getWorld()).entities.remove(this);
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(final boolean visible) {
		this.visible = visible;
	}
	
	public boolean canTick() {
		return canTick;
	}
	
	public void setCanTick(final boolean tick) {
		this.canTick = tick;
	}
}
