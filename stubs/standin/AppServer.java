// Stand-in for the app's own server: the endpoints of RetrofitServer.Api (accounts, coins,
// subscriber campaigns, claims, coin packages), kept in memory, for tests and local runs.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AppServer extends LoopbackServer {

    /** Coins paid to a user for one claimed subscription. */
    public static final int REWARD = 5;
    /** Coins a campaign costs for each subscriber it asks for. */
    public static final int COST_PER_SUBSCRIBER = 10;

    private static class Account {
        String name = "";
        String email = "";
        String token = "";
        String avatar = "";
        int balance;
    }

    private static class Campaign {
        String id;
        String owner;
        String channel;
        String video;
        String title;
        String photo;
        int wanted;
        int got;
        boolean active = true;
        String lastUpdate;
    }

    private static class Claim {
        String campaign;
        String subscriber;
        String channel;
    }

    /** A coin package: the billing product id and the coins it gives. */
    private static class Product {
        final String key;
        final String id;
        final int coins;

        Product(String key, String id, int coins) {
            this.key = key;
            this.id = id;
            this.coins = coins;
        }
    }

    private static final Product[] PRODUCTS = {
            new Product("c1000", "coin_1000", 1000),
            new Product("c2000", "coin_2000", 2200),
            new Product("c5000", "coin_5000", 5800),
            new Product("c10000", "coin_10000", 12000)
    };

    private static final List<String> PATHS = Arrays.asList("cek", "buat_kampanye_subs",
            "data_kampanye_subs", "load_kampanye_subs", "claim_coin_sub", "detail_subscriber",
            "langganan_saya", "hapus_kampanye", "lapor_channel", "load_produk", "beli_koin");

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Campaign> campaigns = new LinkedHashMap<String, Campaign>();
    private final List<Claim> claims = new ArrayList<Claim>();
    private final Set<String> orders = new HashSet<String>();
    private final Map<String, Integer> reports = new HashMap<String, Integer>();
    private int nextCampaign = 1;
    /** Campaigns in the order they are handed to subscribers: the one handed out last goes last. */
    private final List<String> turns = new ArrayList<String>();

    public AppServer(int port) throws IOException {
        super(port);
        start();
    }

    /** The coins the account holds; 0 when there is no such account. */
    public synchronized int balance(String channel) {
        Account account = accounts.get(channel);
        return account == null ? 0 : account.balance;
    }

    /** How many times the channel was reported. */
    public synchronized int reports(String channel) {
        Integer count = reports.get(channel);
        return count == null ? 0 : count;
    }

    @Override
    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (!PATHS.contains(path)) {
            send(exchange, 404, refuse("Not found: /" + path));
        } else if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            send(exchange, 405, refuse("Use POST"));
        } else {
            Map<String, String> form;
            try {
                form = parse(readBody(exchange));
            } catch (IllegalArgumentException e) {
                send(exchange, 400, refuse("Malformed form body"));
                return;
            }
            send(exchange, 200, answer(path, form));
        }
    }

    private synchronized JsonObject answer(String path, Map<String, String> f) {
        if (path.equals("cek")) {
            return cek(f.get("id_channel"), f.get("nama_channel"), f.get("email"), f.get("token"), f.get("avatar"));
        } else if (path.equals("buat_kampanye_subs")) {
            return createCampaign(f.get("id_channel"), f.get("id_channel_promo"), f.get("jumlah"),
                    f.get("judul"), f.get("id_video"), f.get("foto"));
        } else if (path.equals("data_kampanye_subs")) {
            return ownCampaigns(f.get("id_channel"));
        } else if (path.equals("load_kampanye_subs")) {
            return openCampaigns(f.get("my_channel"));
        } else if (path.equals("claim_coin_sub")) {
            return claim(f.get("id_kampanye"), f.get("id_channel_promo"), f.get("my_channel"));
        } else if (path.equals("detail_subscriber")) {
            return subscribers(f.get("id_kampanye"));
        } else if (path.equals("langganan_saya")) {
            return mySubscriptions(f.get("my_channel"));
        } else if (path.equals("hapus_kampanye")) {
            return deleteCampaign(f.get("id_kampanye"));
        } else if (path.equals("lapor_channel")) {
            return report(f.get("id_channel"));
        } else if (path.equals("load_produk")) {
            return products();
        } else if (path.equals("beli_koin")) {
            return buy(f.get("id_channel"), f.get("produk"), f.get("order_id"));
        }
        return refuse("Not found: /" + path);
    }

    private JsonObject cek(String channel, String name, String email, String token, String avatar) {
        if (empty(channel)) {
            return refuse("id_channel is required");
        }
        Account account = account(channel);
        if (!empty(name)) {
            account.name = name;
        }
        if (!empty(email)) {
            account.email = email;
        }
        if (!empty(token)) {
            account.token = token;
        }
        if (!empty(avatar)) {
            account.avatar = avatar;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("error", false);
        answer.addProperty("point", String.valueOf(account.balance));
        return answer;
    }

    private JsonObject createCampaign(String owner, String channel, String amount, String title,
                                      String video, String photo) {
        Account account = empty(owner) ? null : accounts.get(owner);
        if (account == null) {
            return refuse("Unknown account");
        }
        if (empty(channel)) {
            return refuse("No channel to promote");
        }
        int wanted;
        try {
            wanted = Integer.parseInt(amount == null ? "" : amount.trim());
        } catch (NumberFormatException e) {
            return refuse("Invalid number of subscribers");
        }
        if (wanted <= 0) {
            return refuse("Invalid number of subscribers");
        }
        long cost = (long) wanted * COST_PER_SUBSCRIBER;
        if (account.balance < cost) {
            return refuse("Not enough coins: " + cost + " needed, " + account.balance + " held");
        }
        account.balance -= (int) cost;
        Campaign campaign = new Campaign();
        campaign.id = String.valueOf(nextCampaign++);
        campaign.owner = owner;
        campaign.channel = channel;
        campaign.video = nonNull(video);
        campaign.title = nonNull(title);
        campaign.photo = nonNull(photo);
        campaign.wanted = wanted;
        campaign.lastUpdate = now();
        campaigns.put(campaign.id, campaign);
        turns.add(campaign.id);
        return ok("Campaign created, " + cost + " coins used");
    }

    private JsonObject ownCampaigns(String owner) {
        JsonArray items = new JsonArray();
        for (Campaign campaign : campaigns.values()) {
            if (campaign.owner.equals(owner)) {
                JsonObject item = campaignItem(campaign);
                item.addProperty("foto", campaign.photo);
                items.add(item);
            }
        }
        return list(items);
    }

    /** Open campaigns for this channel, the one whose turn it is first; that one's turn passes. */
    private JsonObject openCampaigns(String me) {
        JsonArray items = new JsonArray();
        for (String id : turns) {
            Campaign campaign = campaigns.get(id);
            if (campaign != null && campaign.active && campaign.got < campaign.wanted
                    && !campaign.channel.equals(me) && !claimed(campaign.id, me)) {
                items.add(campaignItem(campaign));
            }
        }
        if (items.size() > 0) {
            String first = items.get(0).getAsJsonObject().get("id").getAsString();
            turns.remove(first);
            turns.add(first);
        }
        return list(items);
    }

    private JsonObject claim(String campaignId, String channel, String me) {
        Campaign campaign = campaignId == null ? null : campaigns.get(campaignId);
        if (campaign == null) {
            return refuse("Campaign not found");
        }
        if (empty(me)) {
            return refuse("my_channel is required");
        }
        if (!campaign.active || campaign.got >= campaign.wanted) {
            return refuse("Campaign already finished");
        }
        if (!campaign.channel.equals(channel)) {
            return refuse("Channel does not match the campaign");
        }
        if (campaign.channel.equals(me)) {
            return refuse("You cannot claim coins for your own channel");
        }
        if (claimed(campaign.id, me)) {
            return refuse("Already claimed");
        }
        Claim claim = new Claim();
        claim.campaign = campaign.id;
        claim.subscriber = me;
        claim.channel = campaign.channel;
        claims.add(claim);
        campaign.got++;
        if (campaign.got >= campaign.wanted) {
            campaign.active = false;
        }
        campaign.lastUpdate = now();
        account(me).balance += REWARD;
        return ok("You got " + REWARD + " coins");
    }

    private JsonObject subscribers(String campaignId) {
        JsonArray items = new JsonArray();
        for (Claim claim : claims) {
            if (claim.campaign.equals(campaignId)) {
                Account account = accounts.get(claim.subscriber);
                JsonObject item = new JsonObject();
                item.addProperty("id_channel", claim.subscriber);
                item.addProperty("nama_channel", account == null ? "" : account.name);
                item.addProperty("avatar", account == null ? "" : account.avatar);
                items.add(item);
            }
        }
        return list(items);
    }

    private JsonObject mySubscriptions(String me) {
        Set<String> channels = new LinkedHashSet<String>();
        for (Claim claim : claims) {
            if (claim.subscriber.equals(me)) {
                channels.add(claim.channel);
            }
        }
        JsonArray items = new JsonArray();
        for (String channel : channels) {
            Account account = accounts.get(channel);
            JsonObject item = new JsonObject();
            item.addProperty("id_langganan", channel);
            item.addProperty("nama_channel", account == null ? "" : account.name);
            item.addProperty("avatar", account == null ? "" : account.avatar);
            items.add(item);
        }
        return list(items);
    }

    private JsonObject deleteCampaign(String campaignId) {
        if (campaignId == null || campaigns.remove(campaignId) == null) {
            return refuse("Campaign not found");
        }
        turns.remove(campaignId);
        return ok("Campaign deleted");
    }

    private JsonObject report(String channel) {
        if (empty(channel)) {
            return refuse("id_channel is required");
        }
        reports.put(channel, reports(channel) + 1);
        return ok("Channel reported");
    }

    private JsonObject products() {
        JsonObject answer = new JsonObject();
        for (Product product : PRODUCTS) {
            JsonObject data = new JsonObject();
            data.addProperty("id", product.id);
            data.addProperty("jumlah", String.valueOf(product.coins));
            JsonObject entry = new JsonObject();
            entry.addProperty("jml", 1);
            entry.add("data", data);
            answer.add(product.key, entry);
        }
        return answer;
    }

    private JsonObject buy(String channel, String productId, String orderId) {
        Account account = empty(channel) ? null : accounts.get(channel);
        if (account == null) {
            return refuse("Unknown account");
        }
        Product product = null;
        for (Product p : PRODUCTS) {
            if (p.id.equals(productId)) {
                product = p;
            }
        }
        if (product == null) {
            return refuse("Unknown product");
        }
        if (empty(orderId)) {
            return refuse("order_id is required");
        }
        if (!orders.add(orderId)) {
            return refuse("Order already credited");
        }
        account.balance += product.coins;
        return ok(product.coins + " coins added");
    }

    private Account account(String channel) {
        Account account = accounts.get(channel);
        if (account == null) {
            account = new Account();
            accounts.put(channel, account);
        }
        return account;
    }

    private boolean claimed(String campaignId, String subscriber) {
        for (Claim claim : claims) {
            if (claim.campaign.equals(campaignId) && claim.subscriber.equals(subscriber)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject campaignItem(Campaign campaign) {
        JsonObject item = new JsonObject();
        item.addProperty("id", campaign.id);
        item.addProperty("id_channel", campaign.channel);
        item.addProperty("id_video", campaign.video);
        item.addProperty("judul", campaign.title);
        item.addProperty("get_sub", String.valueOf(campaign.wanted));
        item.addProperty("current_sub", String.valueOf(campaign.got));
        item.addProperty("aktif", campaign.active ? "1" : "0");
        item.addProperty("last_update", campaign.lastUpdate);
        return item;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.add("item", items);
        answer.addProperty("jumlah", items.size());
        return answer;
    }

    private static JsonObject ok(String message) {
        return pesan(false, message);
    }

    private static JsonObject refuse(String message) {
        return pesan(true, message);
    }

    private static JsonObject pesan(boolean error, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("pesan", message);
        return answer;
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

}
