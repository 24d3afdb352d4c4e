/*
 * Builds Giphy sticker API URLs for trending or search requests. The static entry points choose
 * TrendingBuilder for an empty query and SearchBuilder otherwise. Each builder owns a private
 * GiphyUrlBuilder, sets its path and fills query parameters from the gif/giphy_config.json asset.
 * Offset and query are then added, and build() joins scheme, host, path and parameters into one
 * string.
 */
package app.giphy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.storage.OkHttpUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class GiphyUrlBuilder {

    private String scheme = "https://";
    /**
     * Keys are unique, so a later putParam with the same name replaces the earlier value. HashMap
     * iteration means the parameters come out in no fixed order.
     */
    private final Map<String, String> params = new HashMap<>();
    private final String host;
    private String path = "";

    private GiphyUrlBuilder(final String host, final String firstPath) {
        this.host = host;
        this.path = firstPath;
    }

    /**
     * Values are URL-encoded, and null values appear as the text "null".
     */
    private String buildUrl() {
        // The joined scheme, host and path go through OkHttpUtils.server before any query string
        // is added.
        String url = OkHttpUtils.server(scheme + host + path);

        if (params.size() > 0) {
            url += "?";

            for (final String param : params.keySet()) {
                url += param + "=" + Uri.encode(params.get(param));
                if (params.keySet().iterator().hasNext()) {
                    url += "&";
                }
            }
        }

        return url;
    }

    public static String buildSearchUrl(final Context context, final String query) {
        return buildSearchUrlAt(context, query, 0);
    }

    /**
     * An empty or null query selects the trending endpoint. For example, query "cat" with offset
     * 25 gives the /v1/stickers/search path with q=cat and offset=25, plus the config parameters.
     */
    public static String buildSearchUrlAt(final Context context, final String query, final int offset) {
        TrendingBuilder builder;
        if (TextUtils.isEmpty(query)) {
            builder = new TrendingBuilder(context);
        } else {
            builder = new SearchBuilder(context);
        }
        // TrendingBuilder ignores the query, so this call only has an effect when the builder is a
        // SearchBuilder.
        builder.setQuery(query);
        builder.setOffset(offset);

        return builder.build();
    }

    private void appendPath(String path) {
        this.path += path;
    }

    private void putParam(String param, String value) {
        params.put(param, value);
    }

    public static String buildTrendingUrl(final Context context) {
        return buildSearchUrlAt(context, null, 0);
    }

    private void setPath(String path) {
        this.path = path;
    }

    public static abstract class BaseBuilder {

        /**
         * Every builder starts at host api.giphy.com with path /v1/stickers, which subclasses then
         * extend or reset.
         */
        private final GiphyUrlBuilder urlBuilder = new GiphyUrlBuilder("api.giphy.com", "/v1/stickers");

        public BaseBuilder setOffset(int offset) {
            urlBuilder.putParam("offset", String.valueOf(offset));
            return this;
        }

        public BaseBuilder appendPath(String path) {
            urlBuilder.appendPath(path);
            return this;
        }

        BaseBuilder putParam(String param, String value) {
            urlBuilder.putParam(param, value);
            return this;
        }

        String buildUrl() {
            return urlBuilder.buildUrl();
        }

        public BaseBuilder setPath(String path) {
            urlBuilder.setPath(path);
            return this;
        }
    }

    public static class TrendingBuilder extends BaseBuilder {

        public TrendingBuilder(final Context context) {
            // The path becomes /v1/stickers/trending. A null config leaves only the path, with no
            // key, limit or other config parameters.
            appendPath("/trending");
            GiphyConfig config = loadConfig(context);

            if (config != null) {
                putParam("api_key", config.getApiKey());
                // A limit absent from the JSON deserializes as 0 and is sent as limit=0.
                putParam("limit", String.valueOf(config.getLimit()));
                putParam("rating", config.getRating());
                putParam("fmt", config.getFormat());
                putParam("lang", config.getLanguage());
            }
        }

        public BaseBuilder setQuery(String query) {
            return this;
        }

        public String build() {
            return buildUrl();
        }

    }

    public static class SearchBuilder extends TrendingBuilder {

        public SearchBuilder(final Context context) {
            super(context);
            // The superclass constructor has already appended /trending and added the config
            // parameters. The path is reset before /search is added, giving /v1/stickers/search
            // while keeping those parameters.
            setPath("/v1/stickers");
            appendPath("/search");

            // The config asset is read a second time here. Its query only serves as the default q
            // until setQuery replaces it.
            GiphyConfig config = loadConfig(context);

            if (config != null) {
                putParam("q", config.getQuery());
            }
        }

        @Override
        public BaseBuilder setQuery(final String query) {
            putQuery(query);
            return this;
        }

        public SearchBuilder putQuery(String query) {
            putParam("q", query);
            return this;
        }

    }

    /**
     * Returns null when the asset cannot be opened or read. Only IOException is caught, so a Gson
     * parse error reaches the caller.
     */
    private static GiphyConfig loadConfig(Context context) {
        GiphyConfig config = null;
        InputStream is = null;
        try {
            Gson gson = new Gson();
            is = context.getAssets().open("gif/giphy_config.json");
            config = gson.fromJson(new InputStreamReader(is), GiphyConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return config;
    }

}
