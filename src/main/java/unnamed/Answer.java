package unnamed;

/**
 * La respuesta a una pregunta de seguridad.
 */
public class Answer {
	String questionId, answer;

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
