package co.britetro.komisariati.model;

/**
 * The answer to message/{id}: the same {"error": ...} shape as ModelErrorMsg.
 */
public class ModelErrorMessage extends ModelErrorMsg {
}
