package co.britetro.komisariati.model;

/**
 * The answer to get_news.
 */
public class ModelAllNews extends ModelList<ModelAllNewsData> {
}
