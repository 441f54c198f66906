// Stand-in for the vessel data server (client.mapservice.example:21866): answers FetchTask's requests from ships.txt.
package mapserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.Deflater;

/**
 * One request per connection: u16 body length (high byte first), then the body as FetchTask writes it
 * (str productKey, str deviceTag, u8 os, str versionName, u8 code, the code's arguments). The reply is
 * 4 unused bytes, i32 payload length, then the payload: i32 uncompressed length + zlib (Deflater) data of
 * u8 status [u8 code, body]. A status s is shown by the app as R.array.errors[s-1].
 * Positions go longitude first, then latitude (readVessel and the track reader build GeoPoint(lng, lat)
 * from them, the first float being the longitude).
 */
public final class DataServer {
    public static final int PORT = 21866;
    /** errors[0]: the request could not be read (the app also shows it for a reply it cannot read). */
    public static final int STATUS_BAD_REQUEST = 1;
    /** errors[1]: every product key but the demo key. */
    public static final int STATUS_KEY_REFUSED = 2;
    /** errors[2]: licence check (code 3) with the demo key, which has no account. */
    public static final int STATUS_NO_ACCOUNT = 3;
    /** errors[3]: a code this server does not answer. */
    public static final int STATUS_UNKNOWN_CODE = 4;
    public static final String DEMO_KEY = "DEMO";

    private static ServerSocket server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        final ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        try {
            socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        } catch (java.net.BindException e) {
            // already served, e.g. by the copy of this class in another Robolectric sandbox of this JVM
            socket.close();
            return;
        }
        final ShipData data = ShipData.load();
        server = socket;
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    serve(client, data);
                } catch (IOException e) {
                    // a dropped connection, or the server was stopped
                }
            }
        }, "DataServer");
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized void stop() throws IOException {
        if (server != null) {
            server.close();
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in data server listening on 127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }

    static void serve(Socket client, ShipData data) throws IOException {
        DataInputStream in = new DataInputStream(client.getInputStream());
        byte[] body = new byte[in.readUnsignedShort()];
        in.readFully(body);
        byte[] answer;
        try {
            answer = answer(ByteBuffer.wrap(body), data);
        } catch (RuntimeException e) {
            answer = new byte[] {STATUS_BAD_REQUEST};
        }
        Deflater deflater = new Deflater();
        deflater.setInput(answer);
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        while (!deflater.finished()) {
            packed.write(chunk, 0, deflater.deflate(chunk));
        }
        deflater.end();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(frame);
        out.writeInt(0);
        out.writeInt(4 + packed.size());
        out.writeInt(answer.length);
        packed.writeTo(out);
        client.getOutputStream().write(frame.toByteArray());
        client.getOutputStream().flush();
    }

    static byte[] answer(ByteBuffer request, ShipData data) throws IOException {
        String key = readString(request);
        readString(request);                  // device tag
        request.get();                        // Android major version + 50
        readString(request);                  // app version name
        int code = request.get() & 0xFF;
        if (!DEMO_KEY.equals(key)) {
            return new byte[] {STATUS_KEY_REFUSED};
        }
        if (code == 3) {
            return new byte[] {STATUS_NO_ACCOUNT};
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);
        out.writeByte(code);
        switch (code) {
            case 11: {
                if (request.get() == 1) {
                    request.get();            // map type, sent with the first request only
                }
                int areaGiven = request.get(); // 1: area given by the caller, 0: the visible area
                // the client truncates the edges toward 0, so each one is widened by a degree
                int west = request.getShort() - 1, north = request.get() + 1;
                int east = request.getShort() + 1, south = request.get() - 1;
                out.writeInt(julianDay());
                writeString(out, data.adminMessage);
                out.writeByte(data.alerts.size());
                for (String[] alert : data.alerts) {
                    Ship ship = data.find(Integer.parseInt(alert[1]));
                    out.writeInt(Integer.parseInt(alert[2]));
                    out.writeFloat(ship.speed);
                    writeString(out, ship.destination);
                    writeString(out, alert[3]);
                    out.writeInt(ship.number);
                    writeString(out, ship.name);
                }
                out.writeByte(areaGiven);     // keepAll: with an area given, ships not in this answer stay
                out.writeInt(0);              // status value
                for (Ship ship : data.ships) {
                    if (ship.lon >= west && ship.lon <= east && ship.lat >= south && ship.lat <= north) {
                        out.writeInt(ship.mmsi);
                        ship.write(out);
                    }
                }
                break;
            }
            case 18: {
                out.writeInt(julianDay());
                out.writeShort(5);            // cell size in degrees
                writeString(out, null);
                out.writeInt(0);              // status value
                TreeMap<Integer, Integer> cells = new TreeMap<>();
                for (Ship ship : data.ships) {
                    int x = (int) Math.floor((ship.lon + 180) / 5), y = (int) Math.floor((ship.lat + 90) / 5);
                    cells.merge(x << 8 | y, 1, Integer::sum);
                }
                int most = cells.isEmpty() ? 1 : cells.values().stream().max(Integer::compare).get();
                for (Integer cell : cells.keySet()) {
                    out.writeShort(cell);
                    out.writeByte(100 * cells.get(cell) / most);
                    out.writeShort(cells.get(cell));
                }
                break;
            }
            case 21: {
                int mmsi = request.getInt(), period = request.getInt();
                out.writeInt(mmsi);
                for (float[] point : data.track(mmsi)) {
                    if (point[0] <= period) {
                        out.writeInt((int) point[0]);
                        out.writeFloat(point[1]);
                        out.writeFloat(point[2]);
                        out.writeFloat(point[3]);
                        out.writeFloat(point[4]);
                    }
                }
                break;
            }
            case 24: {
                int idType = request.get() & 0xFF, id = request.getInt();
                Ship ship = idType == 1 ? data.find(id) : null;
                out.writeByte(idType);
                out.writeInt(id);
                out.writeByte(ship == null ? 0 : 1);
                if (ship != null) {
                    out.writeInt(ship.mmsi);
                    ship.write(out);
                }
                break;
            }
            default:
                return new byte[] {STATUS_UNKNOWN_CODE};
        }
        return bytes.toByteArray();
    }

    /** Today as a Julian Day Number, the app's date format. */
    static int julianDay() {
        return (int) (LocalDate.now().toEpochDay() + 2440588);
    }

    /** i32 byte length (-1 for none), then UTF-16BE. */
    static void writeString(DataOutputStream out, String text) throws IOException {
        if (text == null || text.isEmpty()) {
            out.writeInt(-1);
            return;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_16BE);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    static String readString(ByteBuffer in) {
        int length = in.getInt();
        if (length == 0 || length == -1) {
            return null;
        }
        byte[] bytes = new byte[length];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_16BE);
    }

    /** The data file: see the comment at the top of ships.txt. */
    static final class ShipData {
        final List<Ship> ships = new ArrayList<>();
        final List<String[]> alerts = new ArrayList<>();
        final List<String[]> tracks = new ArrayList<>();
        String adminMessage;

        static ShipData load() throws IOException {
            ShipData data = new ShipData();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    DataServer.class.getResourceAsStream("ships.txt"), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    String[] f = line.split(";", -1);
                    if (line.startsWith("admin;")) {
                        data.adminMessage = f[1];
                    } else if (line.startsWith("alert;")) {
                        data.alerts.add(f);
                    } else if (line.startsWith("track;")) {
                        data.tracks.add(f);
                    } else if (line.startsWith("ship;")) {
                        data.ships.add(new Ship(f));
                    }
                }
            }
            return data;
        }

        Ship find(int mmsi) {
            for (Ship ship : ships) {
                if (ship.mmsi == mmsi) {
                    return ship;
                }
            }
            return null;
        }

        /** The ship's track points {seconds ago, lon, lat, speed, course}, oldest first as in the file. */
        List<float[]> track(int mmsi) {
            List<float[]> points = new ArrayList<>();
            for (String[] f : tracks) {
                if (Integer.parseInt(f[1]) == mmsi) {
                    points.add(new float[] {Float.parseFloat(f[2]), Float.parseFloat(f[3]), Float.parseFloat(f[4]),
                            Float.parseFloat(f[5]), Float.parseFloat(f[6])});
                }
            }
            return points;
        }
    }

    /** One "ship;" line of the data file. */
    static final class Ship {
        final int mmsi, number, type, navStatus, heading, transmitterClass, specialCargo, country;
        final int etaDay, etaMonth, etaHour, etaMinute, secondsSinceReceived, secondsSinceSeen, length, width;
        final String name, destination, callSign;
        final float speed, maxSpeed, course, lon, lat, draught;

        Ship(String[] f) {
            mmsi = Integer.parseInt(f[1]);
            number = Integer.parseInt(f[2]);
            name = f[3];
            destination = f[4];
            type = Integer.parseInt(f[5]);
            navStatus = Integer.parseInt(f[6]);
            speed = Float.parseFloat(f[7]);
            maxSpeed = Float.parseFloat(f[8]);
            course = Float.parseFloat(f[9]);
            heading = Integer.parseInt(f[10]);
            lon = Float.parseFloat(f[11]);
            lat = Float.parseFloat(f[12]);
            draught = Float.parseFloat(f[13]);
            callSign = f[14];
            transmitterClass = Integer.parseInt(f[15]);
            specialCargo = Integer.parseInt(f[16]);
            country = Integer.parseInt(f[17]);
            String[] eta = f[18].equals("-") ? new String[] {"0", "0", "0", "0"} : f[18].split("[/ :]");
            etaDay = Integer.parseInt(eta[0]);
            etaMonth = Integer.parseInt(eta[1]);
            etaHour = Integer.parseInt(eta[2]);
            etaMinute = Integer.parseInt(eta[3]);
            secondsSinceReceived = Integer.parseInt(f[19]);
            secondsSinceSeen = Integer.parseInt(f[20]);
            length = Integer.parseInt(f[21]);
            width = Integer.parseInt(f[22]);
        }

        /** The 30 slots of a vessel record, in the order readVessel reads them. */
        void write(DataOutputStream out) throws IOException {
            out.writeInt(number);
            writeString(out, name);
            writeString(out, destination);
            out.writeByte(type);
            out.writeByte(0);                 // rate of turn
            out.writeShort(transmitterClass == 2 ? 18 : 1); // report id: AIS position report of class A or B
            out.writeByte(width);
            out.writeShort(length);
            out.writeByte(0);                 // category
            out.writeFloat(maxSpeed);
            out.writeByte(navStatus);
            out.writeFloat(speed);
            out.writeFloat(course);
            out.writeFloat(lon);
            out.writeFloat(lat);
            out.writeFloat(draught);
            out.writeShort(heading);
            out.writeByte(1);                 // position accuracy
            writeString(out, callSign);
            out.writeByte(transmitterClass);
            out.writeByte(specialCargo);
            out.writeInt(country);
            writeString(out, null);           // country as text: not used by the app
            out.writeByte(etaDay);
            out.writeByte(etaMonth);
            out.writeByte(etaHour);
            out.writeByte(etaMinute);
            out.writeInt(secondsSinceReceived);
            out.writeShort(0);                // report age
            out.writeInt(secondsSinceSeen);
        }
    }
}
