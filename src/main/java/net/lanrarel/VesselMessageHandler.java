/*
 * Queues outgoing request messages for one shared handler and decodes the server's compressed
 * binary replies into Vessel updates, tracks, overlays and user messages. The static enqueue paths
 * create the handler on first use and start a FetchTask when none is set. handleResponse later
 * inflates a reply, dispatches on its message id and passes results to the UI thread through
 * runnables. The static readers advance the shared buffer in call order, so each case's read
 * sequence must match the reply layout exactly. The write helpers produce the same length-prefixed
 * formats that the readers expect.
 */
package net.lanrarel;

import android.app.Activity;
import android.os.AsyncTask;

import app.threading.TaskRunnable;

import org.osmdroid.util.GeoPoint;
import app.map.FetchTask;
import app.map.IndexedArgs;
import app.map.OverlayRefresher;
import app.map.ShipOverlay;
import app.map.StaleEntryRemover;
import track.TrackUpdateTask;
import app.compat.ui.MessageRunnable;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class VesselMessageHandler {
	
	public static boolean enabled = true;

	public static final char[] xorKey = {};

	/**
	 * Pending IndexedArgs requests. enqueue and removeMessages both synchronize on it.
	 */
	public final ConcurrentLinkedQueue messageQueue;

	/**
	 * Set by the constructor, so the most recently built handler becomes the shared one.
	 */
	public static VesselMessageHandler instance;

	/**
	 * Receives the not-found message of a vessel lookup. Other errors go to the activity passed to
	 * handleResponse.
	 */
	public Activity activity;

	/**
	 * enqueue starts a new FetchTask only while this is null. While it is set, messages are just
	 * added to the queue.
	 */
	public AsyncTask task;

	/**
	 * Year given to decoded ETAs, which carry only day, month, hour and minute. It is set on the
	 * first vessel decode and kept after that.
	 */
	public static int currentYear;


	/**
	 * Enqueues the code with null arguments, creating the shared handler first if needed.
	 */
	public static void postMessage(int code) {
		if (instance == null) {
			new VesselMessageHandler();
		}
		instance.enqueue(new IndexedArgs(code, null));
	}


	/**
	 * Within the same lock as the add, progress is shown, a FetchTask is created and a
	 * TaskRunnable is posted to the UI thread, but only when no task is set.
	 */
	public static void enqueue(IndexedArgs indexedArgs) {
		if (instance == null) {
			new VesselMessageHandler();
		}
		VesselMessageHandler handler = instance;
		synchronized(handler.messageQueue) {
			handler.messageQueue.add(indexedArgs);

			if (handler.task == null) {
				MainActivity.instance.showProgress(true);
				handler.task = new FetchTask(0, handler);
				MainActivity.instance.runOnUiThread(new TaskRunnable(16, handler));
			}
		}
	}
	
	


	public static void postMessageWithArgs(int code, Object... objects) {
		if (instance == null) {
			new VesselMessageHandler();
		}
		instance.enqueue(new IndexedArgs(code, objects));
	}

	/**
	 * Drains the queue under its lock and re-adds every message whose code differs, keeping their
	 * order. With codes 3, 11, 3, 24 and code 3, the queue becomes 11, 24.
	 */
	public final void removeMessages(int code) {
		ArrayList temporaryQueue = new ArrayList();
		synchronized(messageQueue) {
			while (!messageQueue.isEmpty()) {
				temporaryQueue.add((IndexedArgs) messageQueue.remove());
			}
			messageQueue.clear();
			//re-add messages that should be retained
			for (int i = 0; i < temporaryQueue.size(); i++) {
				final IndexedArgs tempIndexedArgs = ((IndexedArgs) temporaryQueue.get(i));
				if (tempIndexedArgs.code == code) {
					continue;
				}
				messageQueue.add(tempIndexedArgs);
			}
		}
	}


	/**
	 * Inflates the reply and reads a status byte. On status 0 it also reads a message id and
	 * decodes that message. On failure it shows an error, and it finishes by hiding the progress
	 * indicator.
	 */
	public final void handleResponse(MainActivity mainActivity, ByteBuffer buffer) {
		// Uses the whole backing array and ignores the buffer's position and limit, so the caller
		// must pass a buffer holding exactly the response.
		byte[] compressed = buffer.array();
		byte[] inflated;

		if ((compressed == null) || (compressed.length <= 4)) {
			inflated = new byte[0];
		} else {
			// the first four bytes hold the uncompressed size
			int capacity = (compressed[0] & 255) << 24 | (compressed[1] & 255) << 16 | (compressed[2] & 255) << 8 | compressed[3] & 255;

			// For the prefix 00 00 10 00 the size is 4096. A zero or negative size is raised to 1
			// so that the chunk and loop bounds stay positive.
			if (capacity <= 0) {
				capacity = 1;
			}
			Inflater inflater = new Inflater();
			inflater.setInput(compressed, 4, compressed.length - 4);

			ByteArrayOutputStream output = new ByteArrayOutputStream(Math.min(capacity, compressed.length));
			byte[] chunk = new byte[Math.min(capacity, 8192)];

			try {
				// Output never grows past capacity, because each inflate is limited to what
				// remains. A zero count means the inflater needs more input or a dictionary, and
				// it ends the loop.
				while (output.size() < capacity && !inflater.finished()) {
					int count = inflater.inflate(chunk, 0, Math.min(chunk.length, capacity - output.size()));
					if (count == 0) {
						break;
					}
					output.write(chunk, 0, count);
				}
				inflated = output.toByteArray();
			} catch (DataFormatException exception) {
				// A corrupt stream yields an empty result, which is then reported like a missing
				// reply.
				inflated = new byte[0];
			} finally {
				inflater.end();
			}
		}

		ByteBuffer data = ByteBuffer.wrap(inflated);
		((Buffer) data).position(0);
		boolean isError = false;
		// Stays 1 when nothing was inflated, which selects the first entry of the error array.
		int statusCode = 1;
		Activity errorTarget = mainActivity;
		String errorMessage = null;
		if (inflated.length > 0) {
			statusCode = data.get() & 255;
			int msgId;
			if (statusCode == 0) {
				msgId = data.get() & 255;

				switch (msgId) {
					// Carries one date, which is handed to the UI thread with code 9.
					case 3:
						final Calendar date = readDate(data);
						mainActivity.runOnUiThread(new MessageRunnable(this, 9, date));
						break;
					case 11:
						// Zone reply. This single instant anchors every relative age in it.
						long timestamp = System.currentTimeMillis();
						Calendar generatedTime = readDate(data);
						String adminMessage = readString(data);
						String message;
						if (adminMessage != null && adminMessage.length() > 0) {
							message = mainActivity.getString(R.string.message_from_administration);
							showMessage(mainActivity, adminMessage);
						}
						// This count of zone-entry records is followed by the records. Each holds
						// an int age in seconds, a float speed, destination and note strings, an
						// int ship number and a name string, and each is shown as its own message.
						int sensorType = data.get() & 255;

						DecimalFormat speedFormat = new DecimalFormat("#0.0");
						DateFormat dateFormat = new SimpleDateFormat("d MMM ''yy");

						while (sensorType > 0) {
							long secondsAgo = readInt(data);
							float speed = readFloat(data);
							String destination = readString(data);
							String note = readString(data);
							long shipNumber = readInt(data);
							String shipName = readString(data);
							Calendar enteredAt = Calendar.getInstance();
							enteredAt.setTimeInMillis(timestamp - secondsAgo * 1000L);
							message = ("Your ship " + (shipName != null && shipName.length() > 0 ? shipName : Long.valueOf(shipNumber)) + " has entered your zone at ") + speedFormat.format(speed);
							if (destination != null && destination.length() > 0) {
								message = message + " heading towards " + destination;
							}

							message = kotlin.jvm.internal.Intrinsics.stringPlus(message, ".");
							--sensorType;
							if (note == null || note.length() <= 0) {
								dateFormat.format(enteredAt.getTime());
							}

							showMessage(mainActivity, message);
						}

						// After the entries come an in-zone flag byte and an int refresh delay,
						// then vessel records up to the end of the data.
						boolean allInZone = (data.get() & 255) != 0;
						final long refreshDelay = readInt(data);


						if(currentYear == 0) {
							currentYear = Calendar.getInstance().get(Calendar.YEAR);
						}
						HashSet existingMMSIs = new HashSet(2048);
						// Each vessel record starts with its int id. The vessel is found by that
						// id cast to int, or created on a miss, then updated in place, and the id
						// is collected.
						while (data.position() < data.limit()) {
							int vesselId = (int) readInt(data);
							Vessel vessel = (Vessel) Vessel.vessels.get(vesselId);
							if(vessel == null) {
								vessel = new Vessel(vesselId);
							}
							readVessel(vessel, timestamp, data);
							existingMMSIs.add(vesselId);
						}
						// The ids seen in this reply go to StaleEntryRemover on the UI thread,
						// together with the delay and the flag.
						mainActivity.runOnUiThread(new StaleEntryRemover(refreshDelay, allInZone, existingMMSIs));
						break;
					case 12:
					case 21:
						// Track reply. An int id is followed by 20-byte points until the end, each
						// an int and four floats, of which only the second and third form the
						// point.
						final long mmsi = readInt(data);
						final int sizeCheck = (data.limit() - data.position()) / 20;
						
						final List<GeoPoint> track = new ArrayList();
						int trackCount = 0;
						while (data.position() < data.limit()) {
							readInt(data);
							float lat = readFloat(data);
							float lng = readFloat(data);
							readFloat(data);
							readFloat(data);
							track.add(new GeoPoint(lng, lat));
							trackCount++;
						}
						// A track is posted only when it has at least two points and the vessel is
						// already in the registry.
						if(trackCount > 1) {
							Vessel vessel = (Vessel) Vessel.vessels.get((int) mmsi);
							if(vessel != null) {
								mainActivity.runOnUiThread(new TrackUpdateTask(this, vessel, track, 5));
							}
						}
						break;
					case 18:
						// Overlay reply. An int, an unsigned short and a string are skipped before
						// the int key, so OverlayRefresher receives the buffer positioned just
						// after that key.
						readInt(data);
						readUnsignedShort(data);
						readString(data);
						long overlayKey = readInt(data);
						if(ShipOverlay.instance == null) {
							new ShipOverlay();
						}
						mainActivity.runOnUiThread(new OverlayRefresher(data, overlayKey));
						break;
					case 24:
						// Lookup reply. It holds an id type byte and the requested id, then a
						// found byte, where 0 means not found.
						int idType = data.get() & 255;
						long requestedId = readInt(data);
						if ((data.get() & 255) == 0) {
							// Because errorMessage is set here, the error-array lookup below is
							// skipped. The text says MMSI unless the id type is 2.
							errorTarget = activity;
							errorMessage = "Your requested vessel with the " + (idType == 2 ? "" : "MMSI") + " " + requestedId + " could not be found.";
							isError = true;
						} else {
							// When found, one vessel record follows. It is decoded against the
							// current time and handed to the UI thread with code 8.
							if (currentYear == 0) currentYear = Calendar.getInstance().get(Calendar.YEAR);
							int vesselId = (int) readInt(data);
							Vessel vessel = (Vessel) Vessel.vessels.get(vesselId);
							if(vessel == null) {
								vessel = new Vessel(vesselId);
							}
							readVessel(vessel, System.currentTimeMillis(),  data);
							mainActivity.runOnUiThread(new MessageRunnable(this, 8, vessel));
						}
						break;
				}
			} else {
				isError = true;
			}
		} else {
			isError = true;
		}
		if (isError) {
			if (errorMessage == null) {
				final String[] errors = mainActivity.getResources().getStringArray(R.array.errors);

				// Status 3 shows errors[2]. A status past the array's end shows other_error.
				int index = statusCode - 1;

				if (index >= 0 && index < errors.length) {
					errorMessage = errors[index];
				} else {
					errorMessage = mainActivity.getString(R.string.other_error);
				}
			}
			showMessage(errorTarget, errorMessage);
		}
		MainActivity.instance.showProgress(false);
	}

	// XOR-decodes the characters, starting at key index 16 and wrapping at 32
	public static String decodeXor(char[] chars) {
		StringBuffer result = new StringBuffer();
		int length = chars.length;
		int keyIndex = 16;

		for (int index = 0; index < length; ++index) {
			int currentKeyIndex = keyIndex;
			// With 20 characters, key indexes 16 to 31 are used first. Index 32 then wraps to 0,
			// so characters 17 to 20 use key indexes 0 to 3.
			if (keyIndex >= 32) {
				currentKeyIndex = 0;
			}

			result.append((char) (chars[index] ^ xorKey[currentKeyIndex]));
			keyIndex = currentKeyIndex + 1;
		}

		return result.toString();
	}
	


	public static void showMessage(final Activity mainActivity, final String message) {
		// Posts the text to the UI thread through a MainScreenRunnable with code 12.
		mainActivity.runOnUiThread(new app.ui.MainScreenRunnable(12, message));
	}

	// the value is a Julian day number; days before the Gregorian switch use the Julian calendar
	public static Calendar readDate(ByteBuffer data) {
		Calendar calendar=null;
		long jd = readInt(data);
		if(jd != 0) {
			long l, n, i, j, k, day, month, year;
			// Day 2299161 and later use the Gregorian branch. For example, 2451545 gives year
			// 2000, month 1, day 1.
			if (jd >= 2299161)
			{
				l = jd + 68569;
				n = 4 * l / 146097;
				l = l - (146097 * n + 3) / 4;
				i = 4000 * (l + 1) / 1461001;
				l = l - 1461 * i / 4 + 31;
				j = 80 * l / 2447;
				day = l - 2447 * j / 80;
				l = j / 11;
				month = j + 2 - 12 * l;
				year = 100 * (n - 49) + i + l;
			} else {
				// Julian-calendar branch. A computed year of 0 or less is moved down by one, so
				// year 0 is skipped.
				j = jd + 32082;
				n = (4 * j + 3) / 1461;
				l = j - 1461 * n / 4;
				i = (5 * l + 2) / 153;
				day = l - (153 * i + 2) / 5 + 1;
				k = i / 10;
				month = i + 3 - 12 * k;
				year = n - 4800 + k;
				if (year <= 0) {
					year = year - 1;
				}
			}

			// Only the date fields are set, so the time of day stays at the current time. A day
			// number of 0 returns null.
			calendar=Calendar.getInstance();
			calendar.set(Calendar.YEAR, (int)year);
			calendar.set(Calendar.MONTH, (int)month - 1);
			calendar.set(Calendar.DAY_OF_MONTH, (int)day);

		}
		return calendar;
	}
	/**
	 * Reads one vessel record in fixed order and overwrites the vessel's fields. timestamp is the
	 * instant from which the record's relative ages are measured.
	 */
	public static void readVessel(Vessel vessel, long timestamp, ByteBuffer data) {
		Vessel vesselToUpdate = vessel;
		vesselToUpdate.number = (int) readInt(data);
		vesselToUpdate.name = readString(data);
		vesselToUpdate.destination = readString(data);
		vesselToUpdate.boatType = data.get() & 255;
		vesselToUpdate.flags = 0;
		float lat = 0;
		float lng = 0;
		vesselToUpdate.rateOfTurn = (data.get() & 255);
		vesselToUpdate.reportId = readUnsignedShort(data);
		// width and length in metres
		vesselToUpdate.width = data.get() & 255;
		vesselToUpdate.length = readUnsignedShort(data);
		vesselToUpdate.category = data.get() & 255;
		vesselToUpdate.maxSpeed = readFloat(data);
		vesselToUpdate.navStatus = data.get() & 255;
		vesselToUpdate.speed = readFloat(data);
		vesselToUpdate.flags = 0;
		vesselToUpdate.course = readFloat(data);
		lat = readFloat(data);
		lng = readFloat(data);
		vesselToUpdate.position = new GeoPoint(lng, lat);
		vesselToUpdate.draught = readFloat(data);
		// Only the heading is read through getShort, as a signed big-endian short. The order is
		// then set to the platform order, which the byte-array readers ignore because they
		// assemble bytes themselves.
		data.order(ByteOrder.BIG_ENDIAN);
		vesselToUpdate.heading = (data.getShort());
		data.order(ByteOrder.nativeOrder());
		vesselToUpdate.flags = 0;
		int positionAccuracy = data.get() & 255;
		// Accuracy values above 4 are stored as 0.
		if(positionAccuracy > 4) positionAccuracy = 0;
		vesselToUpdate.positionAccuracy = positionAccuracy;
		vesselToUpdate.callSign = readString(data);
		vesselToUpdate.transmitterClass = data.get() & 255;
		vesselToUpdate.specialCargo = data.get() & 255;
		// country code; the country string after it is dropped
		vesselToUpdate.country = (int) readInt(data);
		readString(data);
		int etaDay = data.get() & 255;
		int etaMonth = data.get() & 255;
		int etaHour = data.get() & 255;
		int etaMinute = data.get() & 255;
		// A day or month of 0 means no ETA. Otherwise the ETA takes currentYear, and the sent
		// month 1 is stored as Calendar's month 0.
		if(etaMonth > 0 && etaDay > 0) {
			Calendar eta = Calendar.getInstance();
			eta.set(Calendar.YEAR, currentYear);
			eta.set(Calendar.DAY_OF_MONTH, etaDay);
			eta.set(Calendar.MONTH, etaMonth - 1);
			eta.set(Calendar.HOUR_OF_DAY, etaHour);
			eta.set(Calendar.MINUTE, etaMinute);
			vesselToUpdate.eta = eta;
		} else {
			vesselToUpdate.eta = null;
		}
		long timeSinceLastReceived = readInt(data);
		// Ages of zero or below, including FF FF FF FF which readInt returns as -1, leave
		// lastReceived null. An age of 60 gives one minute before timestamp.
		if(timeSinceLastReceived > 0 && timeSinceLastReceived < 4294967295L) {
			Calendar lastReceived = Calendar.getInstance();
			lastReceived.setTimeInMillis(timestamp - (timeSinceLastReceived * 1000));
			vesselToUpdate.lastReceived = lastReceived;
		} else {
			vesselToUpdate.lastReceived = null;
		}
		vesselToUpdate.reportAge = readUnsignedShort(data);
		long timeSinceLastSeen = readInt(data);
		Calendar lastSeen = Calendar.getInstance();
		lastSeen.setTimeInMillis(timestamp - (timeSinceLastSeen * 1000));
		vesselToUpdate.lastSeen = lastSeen;
		// lastSeen is set on every path. A vessel unseen for more than 900 seconds, or 15 minutes,
		// is marked stale.
		vesselToUpdate.stale = timeSinceLastSeen > 900;
	}

	public static int readUnsignedShort(ByteBuffer data) {
		byte[] sizeBuffer = new byte[2];
		data.get(sizeBuffer);
		// Big-endian unsigned value from 0 to 65535, so 01 2C gives 300.
		return ((sizeBuffer[0] << 8) & 0xff00) + (sizeBuffer[1] & 0xff);
	}

	/**
	 * Reads a length-prefixed UTF-16BE string.
	 *
	 * @param data the data
	 * @return the string, or null when the length is 0 or -1 or decoding fails
	 */
	public static String readString(ByteBuffer data) {

		// The length counts bytes. -1 is what writeString sends for an empty or null string.
		long byteLength = readInt(data);
		if (byteLength == 0 || byteLength == -1) {
			return null;
		}
		int count = (int) byteLength;
		// Throws before the string bytes are consumed, though the length has already been read.
		if (count > data.remaining()) {
			throw new BufferUnderflowException();
		}

		byte[] bytes = new byte[count];
		data.get(bytes);
		String text;

		try {
			text = new String(bytes, 0, count, "UTF-16BE");
		} catch (Exception exception) {
			text = null;
		}

		return text;
	}

	/**
	 * Reads a big-endian float.
	 *
	 * @param data the data
	 * @return the float
	 */
	public static float readFloat(ByteBuffer data) {
		byte[] sizeBuffer = new byte[4];
		data.get(sizeBuffer);
		// The bytes 3F 80 00 00 assemble to the bits of 1.0.
		return Float.intBitsToFloat((sizeBuffer[0] << 24 & -16777216) + (sizeBuffer[1] << 16 & 16711680) + (sizeBuffer[2] << 8 & '\uff00') + (sizeBuffer[3] & 255));

	}

	/**
	 * Reads a big-endian int.
	 *
	 * @param data the data
	 * @return the long
	 */
	public static long readInt(ByteBuffer data) {
		byte[] sizeBuffer = new byte[4];
		data.get(sizeBuffer);
		// The masks and the sum use int arithmetic, so a set top bit gives a negative value that
		// is sign-extended into the long. FF FF FF FF returns -1, and 00 00 01 00 returns 256.
		return ((sizeBuffer[0]<<24) & 0xff000000) +
				   		((sizeBuffer[1]<<16) & 0x00ff0000) +
				   		((sizeBuffer[2]<<8) & 0x0000ff00) +
				   		(sizeBuffer[3] & 0x000000ff);
	}

	/**
	 * Write boolean.
	 *
	 * @param data  the data
	 * @param value the value
	 */
	public static void writeBoolean(ByteBuffer data, boolean value) {
		data.put((byte) (value ? 1 : 0));
	}

	public static void writeNull(int num, ByteBuffer sizeBuffer) {
		// Writes the low 16 bits big-endian, so 300 becomes 01 2C, the layout that
		// readUnsignedShort reads.
		byte[] result = new byte[] {(byte) (num >> 8), (byte) num};

		sizeBuffer.put(result);
	}

	/**
	 * Writes a length-prefixed UTF-16BE string, or a length of -1 when it is empty.
	 *
	 * @param data the data
	 * @param text the text
	 */
	public static void writeString(ByteBuffer data, String text) {
		byte[] bytes = new byte[0];
		int size = 0;
		try {
			// A null text throws on getBytes and, like an encoding failure, is caught with size
			// left at 0, so it is sent as length -1. The text hi becomes length 4 followed by four
			// bytes.
			bytes = text.getBytes("UTF-16BE");
			size = bytes.length;
		} catch (Exception exception) {

		}
		if (size == 0) {
			writeLength(data, -1);
			return;
		}
		writeLength(data, size);
		data.put(bytes);
	}

	public static void writeLength(ByteBuffer sizeBuffer, long byteLength) {
		// Writes the low 32 bits big-endian, so -1 becomes FF FF FF FF.
		sizeBuffer.put(new byte[] {(byte) (byteLength >> 24), (byte) (byteLength >> 16), (byte) (byteLength >> 8), (byte) byteLength});
	}

	/**
	 * Replaces the shared instance with this handler and its new empty queue. The static enqueue
	 * paths call it when no handler exists yet.
	 */
	public VesselMessageHandler() {
		instance = this;
		messageQueue = new ConcurrentLinkedQueue();
	}
}
