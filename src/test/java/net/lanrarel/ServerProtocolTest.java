/*
 * Checks the byte-level wire format of VesselMessageHandler and its exchanges with DataServer.
 * writersAndReadersAgree round-trips strings, 32-bit values, floats, shorts and Julian Day dates
 * through ByteBuffers with no server involved. The other tests post numbered messages and let
 * drain run the handler's task and the main-looper work it posted. They then read the result from
 * Vessel.vessels, the map or the latest toast. statusesPickTheirMessages calls handleResponse
 * directly with hand-built replies to see which error text each one yields.
 */
package net.lanrarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.zip.Deflater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.map.MapFragment;
import mapserver.DataServer;

@RunWith(RobolectricTestRunner.class)
public class ServerProtocolTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = AppTestSupport.startMain();
    }

    /** Idles the main looper until the message queue is worked off, then once more for what it posted. */
    static void drain() throws InterruptedException {
        AppTestSupport.waitFor(() -> VesselMessageHandler.instance.task == null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] written(ByteBuffer buffer) {
        // position() is how much was written; flip then rewinds to 0 so that get copies exactly
        // those bytes.
        byte[] bytes = new byte[buffer.position()];
        buffer.flip();
        buffer.get(bytes);
        return bytes;
    }

    @Test
    public void writersAndReadersAgree() {
        ByteBuffer b = ByteBuffer.allocate(64);
        VesselMessageHandler.writeString(b, "Nordlicht \u00c4");
        VesselMessageHandler.writeString(b, null);
        VesselMessageHandler.writeString(b, "");
        // A string costs a 4-byte length plus two bytes per char, so 11 chars take 22 bytes. null
        // and the empty string each write only the length, and both read back as null, as does a
        // length of zero.
        assertEquals(4 + 22 + 4 + 4, b.position());
        b.flip();
        assertEquals("Nordlicht \u00c4", VesselMessageHandler.readString(b));
        assertNull(VesselMessageHandler.readString(b));
        assertNull(VesselMessageHandler.readString(b));
        assertNull(VesselMessageHandler.readString(ByteBuffer.wrap(new byte[4])));

        b = ByteBuffer.allocate(64);
        // -1 becomes four 0xFF bytes, and 0x12345678 is written most significant byte first, as
        // the first 8 bytes confirm.
        VesselMessageHandler.writeLength(b, -1);
        VesselMessageHandler.writeLength(b, 0x12345678L);
        VesselMessageHandler.writeLength(b, Float.floatToIntBits(-3.75f));
        // writeNull takes the value before the buffer, and -170 lands as a 2-byte short at offset
        // 12, after three 4-byte values.
        VesselMessageHandler.writeNull(-170, b);
        byte[] bytes = written(b);
        assertArrayEquals(new byte[] {-1, -1, -1, -1, 0x12, 0x34, 0x56, 0x78}, Arrays.copyOf(bytes, 8));
        b = ByteBuffer.wrap(bytes);
        assertEquals(-1, VesselMessageHandler.readInt(b));
        assertEquals(0x12345678L, VesselMessageHandler.readInt(b));
        assertEquals(-3.75f, VesselMessageHandler.readFloat(b), 0f);
        assertEquals(-170, b.getShort(12));
        // Read unsigned, the same two bytes give 65536 - 170 = 65366.
        assertEquals(0x10000 - 170, VesselMessageHandler.readUnsignedShort(b));

        // Julian Day Numbers: Gregorian from 2299161 on, Julian before, 0 for none
        b = ByteBuffer.allocate(12);
        b.putInt(2460375).putInt(2299160).putInt(0).flip();
        Calendar day = VesselMessageHandler.readDate(b);
        // Calendar.MONTH counts from zero, so the middle field is one below the usual month
        // number.
        assertEquals("2024-2-5", day.get(Calendar.YEAR) + "-" + day.get(Calendar.MONTH) + "-" + day.get(Calendar.DAY_OF_MONTH));
        day = VesselMessageHandler.readDate(b);
        assertEquals("1582-9-4", day.get(Calendar.YEAR) + "-" + day.get(Calendar.MONTH) + "-" + day.get(Calendar.DAY_OF_MONTH));
        assertNull(VesselMessageHandler.readDate(b));
    }

    @Test
    public void vesselLookupFetchesTheShipFromTheServer() throws Exception {
        // Message 24 with an MMSI asks the server for that vessel. When it is found, it lands in
        // Vessel.vessels and the map centres on it.
        VesselMessageHandler.postMessageWithArgs(24, 1, 636018310);
        drain();
        Vessel v = (Vessel) Vessel.vessels.get(636018310);
        assertEquals("VASTERVIK", v.name);
        assertEquals("KLAIPEDA", v.destination);
        assertEquals(55.5, v.position.latitude, 1e-4);
        assertEquals(15.0, v.position.longitude, 1e-4);
        assertEquals(11, v.country);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), v.eta.get(Calendar.YEAR));
        assertEquals(55.5, MapFragment.instance.getMapView().getMapCenter().latitude, 1e-3);

        // An unknown MMSI yields a toast naming it instead of a vessel.
        VesselMessageHandler.postMessageWithArgs(24, 1, 123456789);
        drain();
        assertEquals("Your requested vessel with the MMSI 123456789 could not be found.", toast());
    }

    @Test
    public void anyKeyButTheDemoKeyIsRefused() throws Exception {
        // long enough that the request's length header needs its high byte
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString("pref_key_productKey", new String(new char[150]).replace('\0', 'K')).commit();
        VesselMessageHandler.postMessage(18);
        drain();
        // The toast text is the entry of R.array.errors at the status minus one, so statuses count
        // from 1.
        assertEquals(main.getResources().getStringArray(R.array.errors)[DataServer.STATUS_KEY_REFUSED - 1], toast());
    }

    @Test
    public void statusesPickTheirMessages() {
        VesselMessageHandler handler = new VesselMessageHandler();
        Deflater deflater = new Deflater();
        deflater.setInput(new byte[] {99});
        deflater.finish();
        // The reply starts with status 1, followed by a deflate stream of one byte written
        // straight into the backing array after the 4-byte status. position is moved past the
        // stream so that written() returns only the used bytes.
        ByteBuffer reply = ByteBuffer.allocate(64).putInt(1);
        reply.position(4 + deflater.deflate(reply.array(), 4, 60));
        handler.handleResponse(main, ByteBuffer.wrap(written(reply)));
        shadowOf(Looper.getMainLooper()).idle();
        // This reply yields the generic other_error text rather than an entry of R.array.errors.
        assertEquals(main.getString(R.string.other_error), toast());

        // A 3-byte reply, shorter than the 4-byte status field, yields the first entry of the
        // errors array.
        handler.handleResponse(main, ByteBuffer.wrap(new byte[] {0, 0, 0}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getResources().getStringArray(R.array.errors)[0], toast());
    }

    static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        // Returns null when no toast was shown, so an assertion reports a mismatch instead of
        // throwing a NullPointerException.
        return text == null ? null : text.toString();
    }
}
