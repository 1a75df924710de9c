package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import eu.triodor.models.BaseModel;

/**
 * Replacement for the app's HTTP server, which can't be had. It serves the endpoints the app calls
 * (roles, device task presets and lists, task assign/done/changepart/unassign, task templates, SOP
 * items and configuration shifts) from a JSON data file that is loaded once at start; every change
 * stays in memory. Every reply is HTTP 200 with the envelope {"errorcode","message","data"}.
 * <p>
 * Used by the app's Robolectric tests through {@link #start}, or on its own with
 * {@code java -cp <classes>:gson-2.10.1.jar server.DeviceTaskServer <port> <data file>}.
 */
public final class DeviceTaskServer {
	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern(BaseModel.DATE_FORMAT);
	private static final String TASK = "/dailywork.service/devicetask.svc/devicetask/";
	private static final String MANAGEMENT = "/dailywork.service/devicetaskmanagement.svc/";

	private final HttpServer server;
	private final JsonObject db;
	private final Clock clock;
	private final Object lock = new Object();
	private final Map<String, Function<JsonObject, JsonElement>> routes = new HashMap<>();

	/** A reply with a non-zero errorcode. */
	private static final class ApiError extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		ApiError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private DeviceTaskServer(HttpServer server, JsonObject db, Clock clock) {
		this.server = server;
		this.db = db;
		this.clock = clock;
		routes.put("GET /common.service/user.svc/roles", b -> db.get("roles"));
		routes.put("GET " + MANAGEMENT + "presets", b -> presets());
		routes.put("POST " + TASK + "list", b -> taskList(b, false));
		routes.put("POST " + TASK + "mylist", b -> taskList(b, true));
		routes.put("POST " + TASK + "assign", b -> assign(b, true));
		routes.put("POST " + TASK + "forcedassign", b -> assign(b, false));
		routes.put("POST " + TASK + "done", b -> eachTask(b, (task, user) -> setStatus(task, 3, user)));
		routes.put("POST " + TASK + "changepart", this::changePart);
		routes.put("POST " + TASK + "unassign", b -> eachTask(b, (task, user) -> {
			if (num(task, "userid") == user && num(task, "statusid") != 3)
				setStatus(task, 1, 0);
		}));
		routes.put("GET " + MANAGEMENT + "devicetasktemplate/list", b -> templateList());
		routes.put("POST " + MANAGEMENT + "devicetasktemplate/save", this::saveTemplate);
		routes.put("GET /sop.service/sop.svc/sop/list/all", b -> sopList());
		routes.put("GET /configuration.service/shift.svc/shift/list", b -> shiftList());
		server.createContext("/", this::handle);
	}

	/** Loads the data file and serves it on 127.0.0.1:port (0 = a free port). */
	public static DeviceTaskServer start(int port, Path dataFile, Clock clock) throws IOException {
		JsonObject db = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		DeviceTaskServer server = new DeviceTaskServer(http, db, clock);
		http.start();
		return server;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("Usage: java ... server.DeviceTaskServer <port> <data file>");
			System.exit(2);
		}
		DeviceTaskServer server = start(Integer.parseInt(args[0]), Path.of(args[1]), Clock.systemDefaultZone());
		System.out.println("Server replacement on http://127.0.0.1:" + server.getPort());
	}

	private void handle(HttpExchange exchange) {
		String json;
		try {
			String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
			Function<JsonObject, JsonElement> route = routes.get(key);
			if (route == null)
				throw new ApiError(404, "Unknown path " + key);
			JsonObject body = exchange.getRequestMethod().equals("POST") ? readBody(exchange) : null;
			synchronized (lock) {
				// serialised under the lock, as the reply may hold the live data objects
				json = GSON.toJson(obj("errorcode", 0, "message", null, "data", route.apply(body)));
			}
		} catch (ApiError e) {
			json = GSON.toJson(obj("errorcode", e.code, "message", e.getMessage(), "data", null));
		} catch (Exception e) {
			// a body that is not JSON, or lacks a field or has one of the wrong type
			json = GSON.toJson(obj("errorcode", 400, "message", "The request cannot be read: " + e, "data", null));
		}
		try {
			byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
		} catch (IOException ignored) {
			// the client went away
		} finally {
			exchange.close();
		}
	}

	private static JsonObject readBody(HttpExchange exchange) throws IOException {
		return JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private JsonElement presets() {
		int hour = LocalTime.now(clock).getHour();
		JsonArray shifts = new JsonArray();
		JsonArray overlap = new JsonArray();
		for (JsonObject shift : objects(db.get("shifts"))) {
			int id = num(shift, "id"), start = num(shift, "starthour"), end = num(shift, "endhour");
			int count = select("tasks", task -> num(task, "shiftid") == id).size();
			shifts.add(obj("id", id, "name", shift.get("name"), "taskcount", count));
			if (start < end ? start <= hour && hour < end : hour >= start || hour < end)
				overlap.add(id);
		}
		JsonArray barns = new JsonArray();
		for (JsonObject barn : objects(db.get("barns"))) {
			JsonArray types = new JsonArray();
			for (JsonObject type : objects(barn.get("devicetypes")))
				types.add(obj("id", type.get("id"), "name", type.get("name")));
			barns.add(obj("id", barn.get("id"), "name", barn.get("name"), "devicetypes", types));
		}
		return obj("roles", db.get("roles"), "lineertypes", db.get("lineertypes"), "sopitems", db.get("sopitems"),
				"shifts", shifts, "barns", barns,
				"currentshift", overlap.isEmpty() ? 0 : overlap.get(0).getAsInt(), "overlapshift", overlap);
	}

	private JsonElement taskList(JsonObject b, boolean mine) {
		int barnId = intOf(b, "barnid"), roleId = intOf(b, "roleid"), shiftId = intOf(b, "shiftid"), userId = intOf(b, "userid");
		JsonObject shift = byId("shifts", "id", shiftId);
		JsonObject barn = byId("barns", "id", barnId);
		JsonArray devices = new JsonArray();
		for (JsonObject type : barn == null ? List.<JsonObject>of() : objects(barn.get("devicetypes"))) {
			for (JsonObject device : objects(type.get("devices"))) {
				List<JsonObject> tasks = select("tasks", task -> num(task, "deviceid") == num(device, "id") && num(task, "shiftid") == shiftId
						&& task.getAsJsonArray("roles").contains(new JsonPrimitive(roleId)) && (!mine || num(task, "userid") == userId));
				if (tasks.isEmpty())
					continue;
				JsonArray groups = new JsonArray();
				for (JsonObject group : objects(db.get("taskgroups"))) {
					JsonArray list = new JsonArray();
					for (JsonObject task : tasks)
						if (num(task, "groupid") == num(group, "id"))
							list.add(taskView(task));
					if (!list.isEmpty())
						groups.add(obj("groupid", group.get("id"), "groupname", group.get("name"), "devicetasks", list));
				}
				JsonArray count = new JsonArray();
				IntStream.rangeClosed(1, 3).forEach(status -> count.add(tasks.stream().filter(t -> num(t, "statusid") == status).count()));
				devices.add(obj("deviceid", device.get("id"), "devicename", device.get("name"), "statuscount", count, "groups", groups));
			}
		}
		return obj("shiftid", shiftId, "shiftname", shift == null ? null : shift.get("name"), "devices", devices);
	}

	private static JsonObject taskView(JsonObject task) {
		JsonObject view = obj("taskid", task.get("taskid"), "deviceid", task.get("deviceid"), "taskname", task.get("taskname"),
				"tasktypeid", task.get("tasktypeid"), "statusid", task.get("statusid"), "ispostponded", task.get("ispostponded"));
		if (present(task, "sopitem"))
			view.add("sopitem", task.get("sopitem"));
		return view;
	}

	private JsonElement assign(JsonObject b, boolean checkOthers) {
		if (checkOthers)
			eachTask(b, (task, user) -> {
				if (num(task, "statusid") == 2 && num(task, "userid") != 0 && num(task, "userid") != user)
					throw new ApiError(1101, task.get("taskname").getAsString() + " is already assigned to another user. Assign it to you?");
			});
		return eachTask(b, (task, user) -> {
			if (num(task, "statusid") != 3)
				setStatus(task, 2, user);
		});
	}

	private JsonElement changePart(JsonObject b) {
		int taskId = intOf(b, "TaskId"), linerType = intOf(b, "LinerTypeId");
		JsonObject task = byId("tasks", "taskid", taskId);
		if (task == null)
			throw new ApiError(400, "Unknown task " + taskId);
		task.addProperty("linertypeid", linerType);
		task.add("changedate", b.get("ChangeDate"));
		task.addProperty("statusid", 3);
		return b;
	}

	/** Runs action on each known task of the body's taskidlist with its userid; answers the body. */
	private JsonElement eachTask(JsonObject b, BiConsumer<JsonObject, Integer> action) {
		int user = intOf(b, "userid");
		List<JsonObject> tasks = new ArrayList<>();
		for (JsonElement id : b.getAsJsonArray("taskidlist")) {
			JsonObject task = byId("tasks", "taskid", id.getAsInt());
			if (task != null)
				tasks.add(task);
		}
		tasks.forEach(task -> action.accept(task, user));
		return b;
	}

	private static void setStatus(JsonObject task, int status, int user) {
		task.addProperty("statusid", status);
		task.addProperty("userid", user);
	}

	private JsonElement templateList() {
		JsonArray barns = new JsonArray();
		for (JsonObject barn : objects(db.get("barns"))) {
			JsonArray types = new JsonArray();
			for (JsonObject type : objects(barn.get("devicetypes"))) {
				JsonArray groups = new JsonArray();
				for (JsonObject group : objects(db.get("taskgroups"))) {
					JsonArray list = new JsonArray();
					for (JsonObject template : objects(db.get("templates")))
						if (num(template, "barnid") == num(barn, "id") && num(template, "devidetypeid") == num(type, "id")
								&& num(template, "groupid") == num(group, "id"))
							list.add(template);
					if (!list.isEmpty())
						groups.add(obj("id", group.get("id"), "name", group.get("name"), "devicetasktemplates", list));
				}
				types.add(obj("id", type.get("id"), "name", type.get("name"), "taskgroups", groups));
			}
			barns.add(obj("id", barn.get("id"), "name", barn.get("name"), "devicetypes", types));
		}
		return barns;
	}

	private JsonElement saveTemplate(JsonObject b) {
		int id = intOf(b, "id");
		JsonObject template = byId("templates", "id", id);
		if (template == null)
			throw new ApiError(404, "Unknown template " + id);
		template.remove("sopitem"); // cleared unless the body holds one
		for (String key : new String[] {"isactive", "roles", "schedule", "shifts", "sopitem", "startdate"})
			if (present(b, key))
				template.add(key, b.get(key));
		return template;
	}

	private JsonElement sopList() {
		JsonArray groups = new JsonArray();
		JsonObject sop = db.getAsJsonObject("sopitems");
		for (String kind : new String[] {"defaultitem", "customitem"}) {
			for (JsonObject group : objects(sop.get(kind))) {
				JsonArray items = new JsonArray();
				for (JsonObject item : objects(group.get("items")))
					items.add(obj("id", item.get("id"), "name", item.get("name"), "code", "SOP-" + item.get("id").getAsInt(),
							"groupid", group.get("id"), "steps", new JsonArray()));
				groups.add(obj("id", group.get("id"), "name", group.get("name"), "items", items));
			}
		}
		return groups;
	}

	private JsonElement shiftList() {
		LocalDate today = LocalDate.now(clock);
		JsonArray shifts = new JsonArray();
		for (JsonObject shift : objects(db.get("shifts")))
			shifts.add(obj("id", shift.get("id"), "name", shift.get("name"), "active", true,
					"starttime", DATE.format(today.atTime(num(shift, "starthour"), 0)),
					"endtime", DATE.format(today.atTime(num(shift, "endhour"), 0)),
					"modifieddate", DATE.format(today.atStartOfDay())));
		return shifts;
	}

	/** Builds an object from name/value pairs; values are JSON elements, numbers, strings, booleans or null. */
	private static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v));
		}
		return o;
	}

	private static List<JsonObject> objects(JsonElement array) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : array.getAsJsonArray())
			list.add(e.getAsJsonObject());
		return list;
	}

	/** The objects of the data file's array key that match filter. */
	private List<JsonObject> select(String key, Predicate<JsonObject> filter) {
		return objects(db.get(key)).stream().filter(filter).collect(Collectors.toList());
	}

	/** The object of the data file's array key whose idKey is id, or null. */
	private JsonObject byId(String key, String idKey, int id) {
		return select(key, o -> num(o, idKey) == id).stream().findFirst().orElse(null);
	}

	private static int num(JsonObject o, String key) {
		return o.get(key).getAsInt();
	}

	private static boolean present(JsonObject b, String key) {
		return b.has(key) && !b.get(key).isJsonNull();
	}

	private static int intOf(JsonObject b, String key) {
		return b.get(key).getAsInt();
	}
}
