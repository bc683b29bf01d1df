package unnamed;

/**
 * Una pregunta de seguridad.
 */
public class Question {
	public String id;
	public String text;

	public Question(String id, String text) {
		this.id = id;
		this.text = text;
	}
}
