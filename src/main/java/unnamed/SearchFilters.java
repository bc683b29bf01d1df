package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Filtros del usuario para la busqueda de puntos de atencion: origenes y estados marcados.
 */
public class SearchFilters {

	public ArrayList<Boolean> originFlags = new ArrayList<>();
	public ArrayList<Boolean> destinationFlags = new ArrayList<>();
	public List<Filter> origins = new ArrayList<>();
	public List<Filter> destinations = new ArrayList<>();

	public static class Filter {
		public String code;
	}
}
