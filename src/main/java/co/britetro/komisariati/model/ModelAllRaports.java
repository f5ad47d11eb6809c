package co.britetro.komisariati.model;

/**
 * The answer to get_all_raports and get_raports_by_user.
 */
public class ModelAllRaports extends ModelList<ModelAllRaportsData> {
}
