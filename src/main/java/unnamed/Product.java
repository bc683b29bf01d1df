package unnamed;

/**
 * Producto del usuario que se debita: clave, descripcion y nombre.
 */
public abstract class Product {
	public abstract String getCode();

	public abstract String getDescription();

	public abstract String getName();
}
