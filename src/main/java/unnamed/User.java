package unnamed;

/**
 * El usuario de la sesion: su perfil (FIDUCIARIO para los clientes de carteras colectivas).
 */
public class User {
	private final String profileType;

	User(String profileType) {
		this.profileType = profileType;
	}

	public String getProfileType() {
		return profileType;
	}
}
