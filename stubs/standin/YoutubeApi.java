// Stand-in for the YouTube Data API v3: channels, videos, search and subscriptions (list, insert,
// delete), from a small JSON data file kept in memory, for tests and local runs.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class YoutubeApi extends LoopbackServer {

    /** The data file, relative to the project root. */
    public static final String DEFAULT_DATA = "stubs/standin/youtube.json";
    /** What the sign-in stand-in's GoogleAuthUtil.getToken returns, followed by the e-mail and scopes. */
    public static final String TOKEN_PREFIX = "standin-token:";
    private static final String SCOPE = "https://www.googleapis.com/auth/youtube";

    private static class Channel {
        String id;
        String title;
        String avatar;
        String email;
        boolean hiddenSubscriberCount;
    }

    private static class Video {
        String id;
        String channelId;
        String title;
        String description;
        String medium;
        String standard;
    }

    private static class Data {
        List<Channel> channels;
        List<Video> videos;
        Map<String, List<String>> subscriptions;
    }

    /** An API error: the HTTP status, the reason and the message of the error body. */
    private static class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        final String reason;

        ApiError(int code, String reason, String message) {
            super(message);
            this.code = code;
            this.reason = reason;
        }
    }

    private final Map<String, Channel> channels = new LinkedHashMap<String, Channel>();
    private final List<Video> videos = new ArrayList<Video>();
    /** Subscriber channel id to the channel ids it subscribes to, oldest first. */
    private final Map<String, List<String>> subscriptions = new LinkedHashMap<String, List<String>>();

    public YoutubeApi(int port) throws IOException {
        this(port, DEFAULT_DATA);
    }

    public YoutubeApi(int port, String dataFile) throws IOException {
        super(port);
        load(dataFile);
        start();
    }

    private void load(String dataFile) throws IOException {
        Data data;
        Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8);
        try {
            data = gson.fromJson(reader, Data.class);
        } catch (JsonParseException e) {
            throw new IOException("Bad data file " + dataFile + ": " + e.getMessage());
        } finally {
            reader.close();
        }
        if (data == null || data.channels == null) {
            throw new IOException("No channels in " + dataFile);
        }
        for (Channel channel : data.channels) {
            channels.put(channel.id, channel);
        }
        if (data.videos != null) {
            for (Video video : data.videos) {
                if (!channels.containsKey(video.channelId)) {
                    throw new IOException("Video " + video.id + " of unknown channel " + video.channelId);
                }
                videos.add(video);
            }
        }
        if (data.subscriptions != null) {
            for (Map.Entry<String, List<String>> entry : data.subscriptions.entrySet()) {
                for (String id : entry.getValue()) {
                    if (!channels.containsKey(entry.getKey()) || !channels.containsKey(id)) {
                        throw new IOException("Subscription of unknown channel: " + entry.getKey() + " -> " + id);
                    }
                }
                subscriptions.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
            }
        }
    }

    @Override
    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/youtube/v3/")) {
            path = path.substring("/youtube/v3".length());
        }
        String method = exchange.getRequestMethod().toUpperCase(Locale.US);
        try {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String token = query.get("access_token");
            String header = exchange.getRequestHeaders().getFirst("Authorization");
            if (token == null && header != null && header.startsWith("Bearer ")) {
                token = header.substring("Bearer ".length()).trim();
            }
            JsonObject answer = answer(method, path, query, token, readBody(exchange));
            send(exchange, answer == null ? 204 : 200, answer);
        } catch (ApiError e) {
            send(exchange, e.code, error(e));
        } catch (IllegalArgumentException e) {
            send(exchange, 400, error(new ApiError(400, "badRequest", "Malformed request")));
        }
    }

    /** The answer to one request; null means 204 No Content. */
    private synchronized JsonObject answer(String method, String path, Map<String, String> query,
                                           String token, String body) throws ApiError {
        boolean get = method.equals("GET");
        if (path.equals("/channels") && get) {
            return listChannels(query, token);
        } else if (path.equals("/videos") && get) {
            return listVideos(query);
        } else if (path.equals("/search") && get) {
            return search(query);
        } else if (path.equals("/subscriptions") && get) {
            return listSubscriptions(query, token);
        } else if (path.equals("/subscriptions") && method.equals("POST")) {
            return insertSubscription(query, token, body);
        } else if (path.equals("/subscriptions") && method.equals("DELETE")) {
            deleteSubscription(query, token);
            return null;
        } else if (path.equals("/channels") || path.equals("/videos") || path.equals("/search")
                || path.equals("/subscriptions")) {
            throw new ApiError(405, "methodNotAllowed", "Method " + method + " is not supported here");
        }
        throw new ApiError(404, "notFound", "Not Found: " + path);
    }

    private JsonObject listChannels(Map<String, String> query, String token) throws ApiError {
        String part = requirePart(query);
        List<Channel> found = new ArrayList<Channel>();
        if ("true".equals(query.get("mine"))) {
            found.add(owner(token, SCOPE, SCOPE + ".readonly"));
        } else if (query.get("id") != null) {
            for (String id : query.get("id").split(",")) {
                Channel channel = channels.get(id.trim());
                if (channel != null) {
                    found.add(channel);
                }
            }
        } else {
            throw new ApiError(400, "missingRequiredParameter", "No filter selected. Expected one of: id, mine");
        }
        JsonArray items = new JsonArray();
        for (Channel channel : found) {
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#channel");
            item.addProperty("id", channel.id);
            if (part.contains("snippet")) {
                JsonObject snippet = new JsonObject();
                snippet.addProperty("title", channel.title);
                JsonObject thumbnails = new JsonObject();
                // Both sizes point at the same avatar URL and no high size is given. The real
                // API's channel thumbnails come as default, medium and high, each with its own
                // image size.
                thumbnails.add("default", url(channel.avatar));
                thumbnails.add("medium", url(channel.avatar));
                snippet.add("thumbnails", thumbnails);
                item.add("snippet", snippet);
            }
            if (part.contains("statistics")) {
                JsonObject statistics = new JsonObject();
                statistics.addProperty("subscriberCount", String.valueOf(subscriberCount(channel.id)));
                statistics.addProperty("hiddenSubscriberCount", channel.hiddenSubscriberCount);
                item.add("statistics", statistics);
            }
            items.add(item);
        }
        return wholeList("youtube#channelListResponse", items);
    }

    private JsonObject listVideos(Map<String, String> query) throws ApiError {
        requirePart(query);
        String ids = query.get("id");
        if (ids == null) {
            throw new ApiError(400, "missingRequiredParameter", "No filter selected. Expected one of: id");
        }
        JsonArray items = new JsonArray();
        for (String id : ids.split(",")) {
            for (Video video : videos) {
                if (video.id.equals(id.trim())) {
                    // Each video gets only a snippet whatever part asks for, and its thumbnails
                    // hold at most medium and standard. The real API returns the requested parts,
                    // and its thumbnails also have default and high sizes.
                    JsonObject snippet = videoSnippet(video);
                    if (video.standard != null) {
                        // A video without this size has no entry for it.
                        snippet.getAsJsonObject("thumbnails").add("standard", url(video.standard));
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("kind", "youtube#video");
                    item.addProperty("id", video.id);
                    item.add("snippet", snippet);
                    items.add(item);
                }
            }
        }
        return wholeList("youtube#videoListResponse", items);
    }

    private JsonObject search(Map<String, String> query) throws ApiError {
        requirePart(query);
        int perPage = maxResults(query);
        String channelId = query.get("channelId");
        String q = query.get("q") == null ? "" : query.get("q").toLowerCase(Locale.ROOT);
        String type = query.get("type");
        List<JsonElement> found = new ArrayList<JsonElement>();
        // Only videos are searched, and only by a case-insensitive substring of the title. The
        // real API also returns channels and playlists when type is not given, and ranks matches
        // by relevance rather than keeping file order.
        if (type == null || type.isEmpty() || type.contains("video")) {
            for (Video video : videos) {
                if ((channelId == null || channelId.isEmpty() || video.channelId.equals(channelId))
                        && video.title.toLowerCase(Locale.ROOT).contains(q)) {
                    JsonObject id = new JsonObject();
                    id.addProperty("kind", "youtube#video");
                    id.addProperty("videoId", video.id);
                    JsonObject item = new JsonObject();
                    item.addProperty("kind", "youtube#searchResult");
                    item.add("id", id);
                    item.add("snippet", videoSnippet(video));
                    found.add(item);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "youtube#searchListResponse");
        page(answer, found, perPage, query.get("pageToken"));
        return answer;
    }

    private JsonObject listSubscriptions(Map<String, String> query, String token) throws ApiError {
        requirePart(query);
        if (!"true".equals(query.get("mine"))) {
            throw new ApiError(400, "missingRequiredParameter", "No filter selected. Expected one of: mine");
        }
        Channel me = owner(token, SCOPE, SCOPE + ".readonly");
        int perPage = maxResults(query);
        List<JsonElement> found = new ArrayList<JsonElement>();
        for (String id : subscriptionsOf(me.id)) {
            found.add(subscription(me.id, channels.get(id)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "youtube#subscriptionListResponse");
        page(answer, found, perPage, query.get("pageToken"));
        return answer;
    }

    private JsonObject insertSubscription(Map<String, String> query, String token, String body) throws ApiError {
        requirePart(query);
        // Writes here accept only the full youtube scope, and reads accept that or
        // youtube.readonly. The real API also accepts other scopes, such as youtube.force-ssl.
        Channel me = owner(token, SCOPE);
        String channelId = null;
        try {
            JsonObject resource = gson.fromJson(body, JsonObject.class);
            channelId = resource.getAsJsonObject("snippet").getAsJsonObject("resourceId")
                    .get("channelId").getAsString();
        } catch (RuntimeException e) {
            // A body that is not JSON or lacks snippet.resourceId.channelId: refused below.
        }
        if (channelId == null || channelId.isEmpty()) {
            throw new ApiError(400, "invalidResource", "snippet.resourceId.channelId is required");
        }
        Channel channel = channels.get(channelId);
        if (channel == null) {
            throw new ApiError(404, "publisherNotFound", "The channel to subscribe to cannot be found");
        }
        if (channel.id.equals(me.id)) {
            throw new ApiError(400, "subscriptionForbidden", "You cannot subscribe to your own channel");
        }
        List<String> mine = subscriptionsOf(me.id);
        if (mine.contains(channel.id)) {
            throw new ApiError(400, "subscriptionDuplicate", "The subscription already exists");
        }
        mine.add(channel.id);
        subscriptions.put(me.id, mine);
        return subscription(me.id, channel);
    }

    private void deleteSubscription(Map<String, String> query, String token) throws ApiError {
        Channel me = owner(token, SCOPE);
        String id = query.get("id");
        String prefix = me.id + ".";
        List<String> mine = subscriptionsOf(me.id);
        if (id == null || !id.startsWith(prefix) || !mine.remove(id.substring(prefix.length()))) {
            throw new ApiError(404, "subscriptionNotFound", "The subscription cannot be found");
        }
    }

    /**
     * The channel of the account the token belongs to, or a 401 error; a 403 error when the token
     * holds none of the scopes.
     */
    private Channel owner(String token, String... scopes) throws ApiError {
        if (token == null || token.isEmpty()) {
            throw new ApiError(401, "required", "Request is missing required authentication credential");
        }
        if (token.startsWith(TOKEN_PREFIX)) {
            List<String> words = Arrays.asList(token.substring(TOKEN_PREFIX.length()).split(" "));
            for (Channel channel : channels.values()) {
                if (channel.email != null && channel.email.equalsIgnoreCase(words.get(0))) {
                    for (String scope : scopes) {
                        if (words.contains(scope)) {
                            return channel;
                        }
                    }
                    throw new ApiError(403, "insufficientPermissions", "Request had insufficient authentication scopes");
                }
            }
        }
        throw new ApiError(401, "authError", "Request had invalid authentication credentials");
    }

    private List<String> subscriptionsOf(String subscriber) {
        List<String> list = subscriptions.get(subscriber);
        return list == null ? new ArrayList<String>() : list;
    }

    private int subscriberCount(String channelId) {
        int count = 0;
        for (List<String> list : subscriptions.values()) {
            if (list.contains(channelId)) {
                count++;
            }
        }
        return count;
    }

    private JsonObject subscription(String subscriber, Channel channel) {
        JsonObject resourceId = new JsonObject();
        resourceId.addProperty("kind", "youtube#channel");
        resourceId.addProperty("channelId", channel.id);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", channel.title);
        snippet.addProperty("channelId", subscriber);
        snippet.add("resourceId", resourceId);
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#subscription");
        // Subscription ids are the subscriber and target channel ids joined by a dot, and
        // deleteSubscription splits them again by the subscriber's prefix. Real subscription ids
        // are opaque strings that cannot be taken apart this way.
        item.addProperty("id", subscriber + "." + channel.id);
        item.add("snippet", snippet);
        return item;
    }

    private static JsonObject videoSnippet(Video video) {
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("medium", url(video.medium));
        JsonObject snippet = new JsonObject();
        snippet.addProperty("channelId", video.channelId);
        snippet.addProperty("title", video.title);
        snippet.addProperty("description", video.description);
        snippet.add("thumbnails", thumbnails);
        return snippet;
    }

    /** Puts one page of items into the answer, with pageInfo and, when more follow, nextPageToken. */
    private static void page(JsonObject answer, List<JsonElement> all, int perPage, String pageToken)
            throws ApiError {
        int offset = 0;
        if (pageToken != null && !pageToken.isEmpty()) {
            try {
                // Page tokens are "p" followed by an offset into the full list. For example, "p5"
                // starts at the sixth item, and a second page of 5 from 12 items gives the token
                // "p10". The real API uses opaque tokens.
                if (!pageToken.startsWith("p")) {
                    throw new NumberFormatException(pageToken);
                }
                offset = Integer.parseInt(pageToken.substring(1));
            } catch (NumberFormatException e) {
                offset = -1;
            }
            if (offset < 0 || offset > all.size()) {
                throw new ApiError(400, "invalidPageToken", "The request specifies an invalid page token");
            }
        }
        int end = Math.min(all.size(), offset + perPage);
        if (perPage > 0 && end < all.size()) {
            answer.addProperty("nextPageToken", "p" + end);
        }
        answer.add("pageInfo", pageInfo(all.size(), perPage));
        JsonArray items = new JsonArray();
        for (JsonElement item : all.subList(offset, end)) {
            items.add(item);
        }
        answer.add("items", items);
    }

    private static String requirePart(Map<String, String> query) throws ApiError {
        String part = query.get("part");
        // Any non-empty part is accepted, whatever names it holds. The real API refuses part names
        // it does not know with a 400 error.
        if (part == null || part.isEmpty()) {
            throw new ApiError(400, "required", "Required parameter: part");
        }
        return part;
    }

    private static int maxResults(Map<String, String> query) throws ApiError {
        String value = query.get("maxResults");
        if (value == null || value.isEmpty()) {
            return 5;
        }
        try {
            int max = Integer.parseInt(value);
            if (max >= 0 && max <= 50) {
                return max;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new ApiError(400, "invalidParameter", "maxResults must be between 0 and 50");
    }

    /** A list answer that fits on one page. */
    private static JsonObject wholeList(String kind, JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", kind);
        answer.add("pageInfo", pageInfo(items.size(), items.size()));
        answer.add("items", items);
        return answer;
    }

    private static JsonObject pageInfo(int total, int perPage) {
        JsonObject info = new JsonObject();
        info.addProperty("totalResults", total);
        info.addProperty("resultsPerPage", perPage);
        return info;
    }

    private static JsonObject url(String url) {
        JsonObject object = new JsonObject();
        object.addProperty("url", url);
        return object;
    }

    private static JsonObject error(ApiError e) {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", e.getMessage());
        detail.addProperty("domain", "youtube");
        detail.addProperty("reason", e.reason);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject body = new JsonObject();
        body.addProperty("code", e.code);
        body.addProperty("message", e.getMessage());
        body.add("errors", errors);
        JsonObject answer = new JsonObject();
        answer.add("error", body);
        return answer;
    }

}
