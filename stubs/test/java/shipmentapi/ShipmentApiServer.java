/*
 * Stand-in for the shipment API server that ITRestApiWebServices talks to, which cannot be reached
 * here. It serves the same endpoints on a loopback port, reads the form fields as the app posts
 * them, and keeps users, tokens, shipments and driver tracks in memory, loaded from
 * stubs/shipment-api-data.json.
 */
package shipmentapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ShipmentApiServer {

    /** The endpoint that boards a driver on a shipment's truck and records where he is. */
    public static final String BOARD_DRIVER = "boarddriver/";

    private static final String[] STAGES = {"commercialClearance", "waybillClearance", "qualityClearance",
            "gateIn", "loaded", "gateOut", "complete"};

    private final HttpServer server;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> shipments = new HashMap<>();
    /** Token to user name, for every session that is logged in. */
    private final Map<String, String> sessions = new HashMap<>();

    public ShipmentApiServer() throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(
                Files.readAllBytes(Paths.get("stubs", "shipment-api-data.json")), StandardCharsets.UTF_8));
        JSONArray userArray = data.getJSONArray("users");
        for (int i = 0; i < userArray.length(); i++) {
            users.put(userArray.getJSONObject(i).getString("userName"), userArray.getJSONObject(i));
        }
        JSONArray shipmentArray = data.getJSONArray("shipments");
        for (int i = 0; i < shipmentArray.length(); i++) {
            shipments.put(shipmentArray.getJSONObject(i).getString("shipmentCode"), shipmentArray.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** The base address for commonURL, ending in "/api/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            Map<String, String> form = readForm(exchange);
            String endpoint = exchange.getRequestURI().getPath().substring("/api/".length());
            synchronized (this) {
                switch (endpoint) {
                    case "login":
                        reply = login(form.get("B_S_UserName"), form.get("B_S_Password"));
                        break;
                    case "checkShipmentStatus/":
                        reply = shipmentStatus(form.get("shipmentCode"), form.get("userToken"));
                        break;
                    case "completeshipment/":
                        reply = completeShipment(form.get("shipmentcode"), form.get("dealerrating"),
                                form.get("dealercomments"), form.get("usertoken"));
                        break;
                    case "LogOut/":
                        reply = logout(form.get("userToken"));
                        break;
                    case "trackshipment/":
                        reply = track(form.get("shipmentcode"), form.get("usertoken"));
                        break;
                    case BOARD_DRIVER:
                        reply = boardDriver(form.get("shipmentcode"), form.get("driverpassword"),
                                form.get("lattitude"), form.get("longitude"));
                        break;
                    default:
                        status = 404;
                        reply = new JSONObject().put("message", "No such endpoint: " + endpoint);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Charset charset = StandardCharsets.UTF_8;
        if (contentType != null && contentType.contains("charset=")) {
            charset = Charset.forName(contentType.substring(contentType.indexOf("charset=") + 8).trim());
        }
        Map<String, String> form = new HashMap<>();
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        for (String pair : new String(bytes, charset).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, charset.name()), URLDecoder.decode(value, charset.name()));
        }
        return form;
    }

    private JSONObject login(String userName, String password) throws JSONException {
        JSONObject user = userName == null ? null : users.get(userName);
        if (user == null) {
            return new JSONObject().put("message", "Unknown user name.").put("userToken", JSONObject.NULL);
        }
        if (!user.getString("password").equals(password)) {
            return new JSONObject().put("message", "Wrong password.").put("userToken", JSONObject.NULL);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, userName);
        return new JSONObject().put("message", "Login successful.").put("userToken", token)
                .put("userName", user.getString("name"));
    }

    private JSONObject logout(String token) throws JSONException {
        if (token != null && sessions.remove(token) != null) {
            return new JSONObject().put("message", "Logout");
        }
        return new JSONObject().put("message", "Session not found.");
    }

    /** Null when the token and shipment are good, else the message that says which is not. */
    private String refusal(String code, String token) {
        if (token == null || !sessions.containsKey(token)) {
            return "Invalid user token. Please log in again.";
        }
        if (code == null || !shipments.containsKey(code)) {
            return "Shipment " + code + " not found.";
        }
        return null;
    }

    private JSONObject shipmentStatus(String code, String token) throws JSONException {
        String refusal = refusal(code, token);
        if (refusal != null) {
            return new JSONObject().put("shipmentOrderDetail", JSONObject.NULL).put("message", refusal);
        }
        JSONObject shipment = shipments.get(code);
        JSONObject detail = new JSONObject();
        for (String key : new String[]{"shipmentCode", "dealerName", "dateCreated", "shipmentRequestDate",
                "supplier", "pickedBy", "machineNumber", "destinationCityCode"}) {
            detail.put(key, shipment.getString(key));
        }
        JSONObject reply = new JSONObject().put("message", "Success")
                .put("shipmentOrderDetail", new JSONArray().put(detail));
        for (String stage : STAGES) {
            reply.put(stage, shipment.get(stage));
        }
        return reply;
    }

    private JSONObject completeShipment(String code, String rating, String comments, String token)
            throws JSONException {
        String refusal = refusal(code, token);
        if (refusal != null) {
            return new JSONObject().put("message", refusal);
        }
        JSONObject complete = new JSONObject().put("orderStatus", "Yes").put("completedDate", now())
                .put("dealerRating", rating).put("dealerComments", comments);
        shipments.get(code).put("complete", new JSONArray().put(complete));
        return new JSONObject().put("message", "Thank you for your feedback. Shipment " + code + " is complete.");
    }

    private JSONObject track(String code, String token) throws JSONException {
        String refusal = refusal(code, token);
        JSONArray track = refusal == null ? shipments.get(code).getJSONArray("track") : null;
        if (track == null || track.length() == 0) {
            return new JSONObject().put("coordinates", JSONObject.NULL)
                    .put("message", refusal != null ? refusal : "No driver location recorded for shipment " + code + ".");
        }
        return new JSONObject().put("message", "Success").put("coordinates", track);
    }

    private JSONObject boardDriver(String code, String driverPassword, String latitude, String longitude)
            throws JSONException {
        JSONObject shipment = code == null ? null : shipments.get(code);
        if (shipment == null) {
            return new JSONObject().put("message", "Shipment " + code + " not found.");
        }
        if (!shipment.getString("driverPassword").equals(driverPassword)) {
            return new JSONObject().put("message", "Wrong driver password.");
        }
        shipment.getJSONArray("track").put(new JSONObject().put("lattitude", latitude)
                .put("longitude", longitude).put("createdOn", now()));
        return new JSONObject().put("message", "Driver boarded; location recorded.");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
