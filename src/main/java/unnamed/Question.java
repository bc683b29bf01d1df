package unnamed;

/**
 * Una pregunta de seguridad, por su id.
 */
public class Question {
	public String id;

	public Question(String id, String text) {
		this.id = id;
	}
}
