/*
 * Sends queued vessel requests to a map server, or fetches a photo list for one vessel, on a
 * background thread. In mode 0 the task drains the VesselMessageHandler's messageQueue one
 * IndexedArgs at a time. For each one it builds a length-prefixed binary request, sends it over a
 * fresh TCP socket, reads a length-prefixed reply and passes it to handleResponse. Any other mode
 * treats the payload as a ResultHolder: it does an HTTP GET, parses attributes from each reply
 * line into PhotoData objects, then posts an ImageViewerRunnable to the UI thread. Errors in mode
 * 0 are shown as messages, and the loop moves on to the next queued request.
 */
package app.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.List;

import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import net.lanrarel.MainActivity;
import net.lanrarel.R;
import net.lanrarel.ResultHolder;
import net.lanrarel.VesselMessageHandler;
import app.render.CompatHelper;
import prefs.PrefManager;

public final class FetchTask extends AsyncTask {
    /**
     * Equals the mode value that selects the queue-draining socket path.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * 0 selects the socket worker loop; every other value selects the photo-list HTTP fetch.
     */
    public final int mode;
    /**
     * Holds a VesselMessageHandler in mode 0 and a ResultHolder otherwise; runTask casts it with
     * no check, so a mismatch throws ClassCastException.
     */
    public final Object payload;

    /**
     * The parameters are ignored; all input comes from mode and payload.
     */
    public final void runTask(Void... params) {
        switch (mode) {
            case 0:
                // The loop ends only through the return taken when the queue is empty, so one task
                // serves every request queued while it runs.
                while (true) {
                    IndexedArgs task;
                    synchronized (((VesselMessageHandler) payload).messageQueue) {
                        // The empty check, the clearing of handler.task and the removal of the
                        // next request all happen while the queue's lock is held.
                        if (((VesselMessageHandler) payload).messageQueue.isEmpty()) {
                            ((VesselMessageHandler) payload).task = null;
                            CompatHelper.getMainActivity().showProgress(false);
                            return;
                        }
                        task = (IndexedArgs) ((VesselMessageHandler) payload).messageQueue.remove();
                    }
                    VesselMessageHandler handler = (VesselMessageHandler) payload;
                    MainActivity activity = MainActivity.instance;
                    try {
                        handler.activity = activity;
                        // Each request gets its own socket, and it is closed only after the reply
                        // has been handled.
                        Socket socket = new Socket();
                        socket.bind(null);
                        ByteBuffer msg = ByteBuffer.allocate(1024);
                        // Placeholder for the two-byte length header, filled in below
                        VesselMessageHandler.writeNull(0, msg);
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                        // This reads the product key from the default SharedPreferences, falling
                        // back to "DEMO" when none is stored.
                        String prodKey = prefs.getString("pref_key_productKey", "DEMO");
                        VesselMessageHandler.writeString(msg, prodKey);
                        // Thirteen single digits are appended, each the length of one Build field
                        // modulo 10; for example, a MODEL of seven characters contributes the
                        // digit 7.
                        VesselMessageHandler.writeString(msg, "Android_35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10);
                        // The Android major version plus 50 is sent as one byte; RELEASE "13"
                        // gives 63. A non-numeric first part throws NumberFormatException, which
                        // the general catch reports as a message.
                        msg.put((byte) ((Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]) + 50) & 0xff));
                        VesselMessageHandler.writeString(msg, activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
                        // The request code chooses which argument fields follow; codes other than
                        // 18, 11, 12, 21 and 24 send no extra fields.
                        msg.put((byte) (task.code & 0xff));
                        int code = task.code;
                        if (code == 18) {
                            msg.put((byte) 0);
                        } else {
                            Object[] args = task.args;
                            if (code == 11) {
                                // The map type ordinal is sent only on the first code-11 request
                                // after the flag is set, because the flag is then cleared.
                                if (VesselMessageHandler.enabled) {
                                    VesselMessageHandler.writeBoolean(msg, true);
                                    msg.put((byte) (MapFragment.instance.mapType.ordinal() & 0xff));
                                    VesselMessageHandler.enabled = false;
                                } else {
                                    VesselMessageHandler.writeBoolean(msg, false);
                                }
                                Object arg;
                                RectF area;
                                // When there is no RectF argument, the visible area is requested,
                                // and loadedAreas is reset to hold only that area; a given RectF
                                // is sent as is, without touching loadedAreas.
                                if (args == null || (arg = args[0]) == null || !(arg instanceof RectF)) {
                                    area = MapFragment.instance.visibleArea();
                                    VesselMessageHandler.writeBoolean(msg, false);
                                    MapFragment.instance.loadedAreas.clear();
                                    MapFragment.instance.loadedAreas.add(area);
                                } else {
                                    area = (RectF) arg;
                                    VesselMessageHandler.writeBoolean(msg, true);
                                }
                                {
                                    // Left and right go through writeNull, the same helper that
                                    // reserved the header, while top and bottom are truncated to
                                    // their low byte; a top of -10 becomes 0xF6.
                                    VesselMessageHandler.writeNull((int) area.left, msg);
                                    msg.put((byte) ((int) area.top & 0xff));
                                    VesselMessageHandler.writeNull((int) area.right, msg);
                                    msg.put((byte) ((int) area.bottom & 0xff));
                                }
                            } else if (code == 12) {
                                // Code 12 expects an Integer zoom in args[0] and an Integer
                                // bitmask in args[1], of which only the low byte is sent.
                                long zoom = ((Integer) args[0]).intValue();
                                int bitmask = (Integer) args[1];
                                VesselMessageHandler.writeLength(msg, zoom);
                                msg.put((byte) (bitmask & 0xff));
                            } else if (code == 21) {
                                // Code 21 sends three Integer arguments, in order, through
                                // writeLength.
                                long a1 = ((Integer) args[0]).intValue();
                                long a2 = ((Integer) args[1]).intValue();
                                long b1 = ((Integer) args[2]).intValue();
                                VesselMessageHandler.writeLength(msg, a1);
                                VesselMessageHandler.writeLength(msg, a2);
                                VesselMessageHandler.writeLength(msg, b1);
                            } else if (code == 24) {
                                // Code 24 expects two Integers; only the low byte of the first is
                                // written.
                                int mmsi = (Integer) args[0];
                                int msgType = (Integer) args[1];
                                msg.put((byte) (mmsi & 0xff));
                                VesselMessageHandler.writeLength(msg, msgType);
                            }
                        }
                        int pos = msg.position() - 2;
                        byte b = (byte) (pos & 0xff);
                        msg.put(0, b);
                        msg.put(1, (byte) (pos & 0xFF00));
                        int size = msg.position();
                        byte[] request = new byte[size];
                        msg.position(0);
                        msg.get(request, 0, size);
                        int reqSize = size - 2;
                        // The first two bytes are set to the body length, big-endian, without the
                        // header itself; a 300-byte buffer gives 298, sent as 0x01 0x2A.
                        request[0] = (byte) ((reqSize >> 8) & 0xFF);
                        request[1] = (byte) (reqSize & 0xFF);
                        InetAddress addr = InetAddress.getByName("client.mapservice.example");
                        // The connect attempt gives up after 30 seconds, and a timeout here
                        // reaches the timeout branch below.
                        socket.connect(new InetSocketAddress(addr, 21866), 30000);
                        OutputStream os = socket.getOutputStream();
                        DataOutputStream dos = new DataOutputStream(os);
                        InputStream is = socket.getInputStream();
                        DataInputStream dis = new DataInputStream(is);
                        dos.write(request, 0, size);
                        dos.flush();
                        // The 30-second read timeout is set only after the request has been sent,
                        // so it covers just the wait for the reply.
                        socket.setSoTimeout(30000);
                        byte[] recvHeader = new byte[4];
                        dis.read(recvHeader);
                        dis.read(recvHeader);
                        // The reply length is decoded as a signed big-endian 32-bit value from the
                        // four header bytes; 00 00 01 00 gives 256.
                        int recvSize = (recvHeader[0] << 24) & ~0xffffff;
                        recvSize += (recvHeader[1] << 16) & 0xFF0000;
                        recvSize += (recvHeader[2] << 8) & 0xFF00;
                        recvSize += (recvHeader[3]) & 0xFF;
                        // A set top bit makes the length negative, and it is rejected before any
                        // buffer is allocated.
                        if (recvSize < 0) {
                            throw new IOException("Invalid response length: " + recvSize);
                        }
                        ByteArrayOutputStream recvStream = new ByteArrayOutputStream();
                        byte[] chunk = new byte[8192];
                        int remaining = recvSize;
                        // This reads exactly recvSize bytes in chunks of at most 8192, because one
                        // read may return fewer bytes; a stream that ends early throws
                        // EOFException.
                        while (remaining > 0) {
                            int n = dis.read(chunk, 0, Math.min(chunk.length, remaining));
                            if (n < 0) {
                                throw new EOFException();
                            }
                            recvStream.write(chunk, 0, n);
                            remaining -= n;
                        }
                        byte[] recvBuf = recvStream.toByteArray();
                        // After put, the buffer's position is at its end, and it is handed over in
                        // that state.
                        ByteBuffer response = ByteBuffer.allocate(recvSize);
                        response.put(recvBuf);
                        handler.handleResponse(activity, response);
                        socket.close();
                    } catch (SocketTimeoutException e) {
                        CompatHelper.getMainActivity().showProgress(false);
                        VesselMessageHandler.showMessage(activity, activity.getResources().getString(R.string.timeout_error));
                    } catch (Exception e) {
                        CompatHelper.getMainActivity().showProgress(false);
                        VesselMessageHandler.showMessage(activity, e.toString());
                    }
                }
            // Mode 0 never falls through to here, since its loop only leaves through return.
            default:
                ResultHolder res = (ResultHolder) payload;
                try {
                    // The base address from decodeXor is trimmed, then "sList/", the vessel id and
                    // the product key are appended, each followed by a slash; id 42 with key DEMO
                    // ends in "sList/42/DEMO/".
                    String server = StringsKt.trim((CharSequence) VesselMessageHandler.decodeXor(new char[]{})).toString();
                    server = server.concat("sList/");
                    int id = res.id;
                    String aStr = id + "/";
                    Context context = CompatHelper.getMainActivity();
                    // This product key comes from the preferences file named by PrefManager, not
                    // from the default preferences that mode 0 uses.
                    String productKey = context.getSharedPreferences(PrefManager.defaultPrefsName(context), 0).getString("pref_key_productKey", "DEMO");
                    String str = aStr + productKey + "/";
                    URL url = new URL(server + str);
                    URLConnection conn = url.openConnection();
                    HttpURLConnection connection = (HttpURLConnection) conn;
                    connection.setRequestMethod("GET");
                    String useragent = "SEAndroidApp";
                    connection.setRequestProperty("User-Agent", useragent);
                    connection.connect();
                    // The time is taken once, so every photo's date is reckoned from the same
                    // instant.
                    long currentTime = System.currentTimeMillis();
                    // Only an HTTP 200 reply is parsed; any other status ends the task without
                    // posting the runnable.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        InputStreamReader inputStreamReader = new InputStreamReader(is, Charsets.UTF_8);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        // Flag value 2 is Pattern.CASE_INSENSITIVE, so attribute names match in
                        // any case.
                        Pattern nativePattern = Pattern.compile("url=\"([^\"]*)\"", (Pattern.UNICODE_CASE | 2));
                        Pattern nativePattern2 = Pattern.compile("user=\"([^\"]*)\"", (Pattern.UNICODE_CASE | 2));
                        Pattern nativePattern3 = Pattern.compile("usercountry=\"(\\d+)\"", (Pattern.UNICODE_CASE | 2));
                        Pattern nativePattern4 = Pattern.compile("date=\"(\\d+)\"", (Pattern.UNICODE_CASE | 2));
                        Pattern nativePattern5 = Pattern.compile("description=\"([^\"]*)\"", (Pattern.UNICODE_CASE | 2));
                        try {
                            String line = bufferedReader.readLine();
                            while (line != null) {
                                if (StringsKt.contains(line, "", false)) {
                                    PhotoData photoData = new PhotoData();
                                    Matcher matcher = nativePattern.matcher(line);
                                    // Only the first match on each line is used, and group 1 holds
                                    // the quoted value, which then has its HTML entities decoded.
                                    MatchResult match = new Regex(nativePattern).find(line, 0);
                                    if (match != null) {
                                        List<String> patterns = match.getGroupValues();
                                        String url2 = (String) patterns.get(1);
                                        url2 = FormatUtils.decodeHtmlEntities(url2);
                                        photoData.url = url2;
                                    }
                                    matcher = nativePattern2.matcher(line);
                                    match = new Regex(nativePattern2).find(line, 0);
                                    if (match != null) {
                                        List<String> patterns = match.getGroupValues();
                                        String user = (String) patterns.get(1);
                                        user = FormatUtils.decodeHtmlEntities(user);
                                        photoData.username = user;
                                    }
                                    matcher = nativePattern3.matcher(line);
                                    match = new Regex(nativePattern3).find(line, 0);
                                    if (match != null) {
                                        List<String> patterns = match.getGroupValues();
                                        String c = (String) patterns.get(1);
                                        // A digit run too long for an int throws here, and the
                                        // outer catch then drops the whole result without notice.
                                        photoData.userCountryId = Integer.parseInt(c);
                                    }
                                    matcher = nativePattern4.matcher(line);
                                    match = new Regex(nativePattern4).find(line, 0);
                                    if (match != null) {
                                        List<String> patterns = match.getGroupValues();
                                        String d = (String) patterns.get(1);
                                        // The value is seconds before now; 3600 sets the date one
                                        // hour before currentTime, and 0 or less leaves the date
                                        // unset.
                                        int ago = Integer.parseInt(d);
                                        if (ago > 0) {
                                            photoData.date = Calendar.getInstance();
                                            photoData.date.setTimeInMillis(currentTime - (ago * 1000L));
                                        }
                                    }
                                    matcher = nativePattern5.matcher(line);
                                    match = new Regex(nativePattern5).find(line, 0);
                                    if (match != null) {
                                        List<String> patterns = match.getGroupValues();
                                        String description = (String) patterns.get(1);
                                        description = FormatUtils.decodeHtmlEntities(description);
                                        photoData.description = description;
                                    }
                                    // Photos are added in the order their lines arrive.
                                    res.photos.add(photoData);
                                }
                                line = bufferedReader.readLine();
                            }
                            // The viewer runnable is posted once, after the whole reply has been
                            // read.
                            res.activity.runOnUiThread(new ImageViewerRunnable(res, 0));
                        } finally {
                            // The reader is closed even when parsing throws.
                            bufferedReader.close();
                        }
                    }
                } catch (Exception ignored) {
                }
                // Failures in this mode are swallowed, so the viewer is simply never told.
                return;
        }
    }

    /**
     * Both branches call runTask, which does its own choice by mode; there is never a result, so
     * null is returned.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0:
                runTask((Void[]) params);
                return null;
            default:
                runTask((Void[]) params);
                return null;
        }
    }

    /**
     * The payload must match the mode: a VesselMessageHandler for 0, a ResultHolder otherwise.
     */
    public FetchTask(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
    }
}
