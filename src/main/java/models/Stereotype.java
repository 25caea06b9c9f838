package models;

/**
 * Category of an entity chosen from its name, such as "core" or "test". An empty name means no
 * stereotype was found.
 */
public class Stereotype {
	private String name;

	public Stereotype(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Boolean isDefined() {
		return !name.equals("");
	}

	@Override
	public String toString() {
		return name;
	}
}
