package co.britetro.komisariati.model;

/**
 * The answer to conversation/{id}.
 */
public class ModelConversation extends ModelList<ModelConversationData> {
}
