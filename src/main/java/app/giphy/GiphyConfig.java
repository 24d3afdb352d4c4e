/*
 * Holds Giphy request settings that Gson fills from JSON in GiphyUrlBuilder.loadConfig. There are
 * no setters, so values come only from deserialization, and a limit missing from the JSON stays 0.
 */
package app.giphy;

public class GiphyConfig {

    private String apiKey;
    private String query;
    private int limit;
    private String rating;
    private String language;
    private String format;

    public String getApiKey() {
        return apiKey;
    }

    public String getFormat() {
        return format;
    }

    public String getLanguage() {
        return language;
    }

    public int getLimit() {
        return limit;
    }

    public String getQuery() {
        return query;
    }

    public String getRating() {
        return rating;
    }


}
