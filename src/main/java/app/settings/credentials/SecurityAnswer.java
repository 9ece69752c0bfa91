package app.settings.credentials;

/**
 * Helper class for caching a user-entered answer to a security question.
 */
public class SecurityAnswer {

    /** ID of the selected security question. */
    public String questionId;

    /** User security question answer. */
    public String answer;

    /** Index of the question in the list, i.e. 0 for Question 1. */
    public int position;

    /**
     * Constructor
     *
     * @param questionId Unique ID assigned to a security question.
     * @param answer Secret word or phrase used for identity verification.
     * @param position The index of the security question, i.e. Question #1, Question #2, Question #3, etc.
     */
    public SecurityAnswer(final String questionId, final String answer, final int position) {
        // Position is 0-based. The save handler adds 1 to build the keys, so position 0 sends
        // "securityQ1" and "securityA1".
        this.questionId = questionId;
        this.answer = answer;
        this.position = position;
    }
}
