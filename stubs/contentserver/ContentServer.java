package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the content server, which can't be had: an HTTP server on 127.0.0.1 that runs each
 * posted Query on an embedded H2 database in MSSQLServer mode (DBName picks the database, UID and
 * DBPassword are its login, stubs/schema.sql its tables). A SELECT answers with a JSON array of row
 * objects keyed by column label (an unnamed column is ColumnN), a DML with the update count.
 * GET /images/NAME serves stubs/images/NAME.
 */
public class ContentServer {

	private static ContentServer running;
	private final HttpServer server;
	private final Set<String> created = new HashSet<String>();

	private ContentServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The one server of this class loader, started on first use. */
	public static synchronized ContentServer get() throws IOException {
		if (running == null) {
			running = new ContentServer();
		}
		return running;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public synchronized Connection connect(String db, String user, String password) throws SQLException {
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:" + db
				+ ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE"
				+ ";BUILTIN_ALIAS_OVERRIDE=TRUE;DB_CLOSE_DELAY=-1"
				+ ";INIT=CREATE SCHEMA IF NOT EXISTS dbo\\;SET SCHEMA dbo", user, password);
		if (created.add(db)) {
			connection.createStatement().execute("RUNSCRIPT FROM 'stubs/schema.sql'");
		}
		return connection;
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] body;
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/images/")) {
				body = Files.readAllBytes(Paths.get("stubs", path));
			} else {
				body = run(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))
						.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private String run(Map<String, String> fields) throws Exception {
		try (Connection connection = connect(fields.get("DBName"), fields.get("UID"), fields.get("DBPassword"));
				Statement statement = connection.createStatement()) {
			if ("DML".equals(fields.get("Query_Type"))) {
				return String.valueOf(statement.executeUpdate(fields.get("Query")));
			}
			ResultSet rows = statement.executeQuery(fields.get("Query"));
			ResultSetMetaData meta = rows.getMetaData();
			JSONArray array = new JSONArray();
			while (rows.next()) {
				JSONObject row = new JSONObject();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					String label = meta.getColumnLabel(i);
					Object value = rows.getObject(i);
					row.put(label.isEmpty() ? "Column" + i : label, value == null ? JSONObject.NULL : value);
				}
				array.put(row);
			}
			return array.toString();
		}
	}

	/** VARCHAR(n) inside CONVERT: the length. */
	public static int varchar(int length) {
		return length;
	}

	/** CONVERT(VARCHAR(n), date, 113): the date as dd MMM yyyy, cut to n characters. */
	public static String convert(int length, java.sql.Timestamp value, int style) {
		String text = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(value);
		return text.substring(0, Math.min(length, text.length()));
	}
}
