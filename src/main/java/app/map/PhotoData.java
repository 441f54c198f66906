/*
 * Mutable record for one photo: source url, uploader name and country id, date, description,
 * downloaded bytes and a load state. PhotoBinder reads state to choose between decoding the bytes
 * (2) and starting a fetch (0, switched to 1 first), so state coordinates binding and fetching.
 */
package app.map;

import java.util.Arrays;
import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoData {
    /**
     * Null until fetched; it must be set before state becomes 2, because PhotoBinder throws on
     * null bytes in that state.
     */
    public byte[] image = null;

    public String url = "";
    public String username = "";
    public int userCountryId = 0;
    public Calendar date = null;
    public String description = "";
    /**
     * 0 = not requested, 1 = fetch started, 2 = bytes ready, as PhotoBinder uses them.
     */
    public int state = 0;

    /**
     * Compares every field. image goes through Intrinsics.areEqual, which for arrays falls back to
     * reference identity, so two objects holding separate copies of the same bytes are not equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PhotoData)) {
            return false;
        }
        PhotoData photoData = (PhotoData) obj;

        if (!Intrinsics.areEqual(url, photoData.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(username, photoData.username)) {
            return false;
        }
        if (userCountryId != photoData.userCountryId) {
            return false;
        }
        if (!Intrinsics.areEqual(date, photoData.date)) {
            return false;
        }
        if (!Intrinsics.areEqual(description, photoData.description)) {
            return false;
        }
        if (state != photoData.state) {
            return false;
        }
        if (!Intrinsics.areEqual(image, photoData.image)) {
            return false;
        }
        return true;
    }

    /**
     * Combines all fields with factor 31, in the same order as equals. A null date or image adds
     * 0, while url, username and description are dereferenced directly and must not be null. The
     * fields are public and mutable, so changing one alters the hash of an object already stored
     * in a hash set.
     */
    @Override
    public final int hashCode() {
        String str = url;
        int hashCode = str.hashCode() * 31;
        int hashCode2 = ((username.hashCode() + hashCode) * 31) + userCountryId;
        Calendar calendar = date;
        int i = 0;
        int hashCode3 = ((hashCode2 * 31) + (calendar == null ? 0 : calendar.hashCode())) * 31;
        String str2 = description;
        int hashCode4 = hashCode3 + str2.hashCode();
        int hashCode5 = ((hashCode4 * 31) + state) * 31;

        byte[] bArr = image;
        if (bArr != null) {
            i = Arrays.hashCode(bArr);
        }
        return hashCode5 + i;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PhotoData(url=");
        sb.append(url);
        sb.append(", username=");
        sb.append(username);
        sb.append(", userCountryID=");
        sb.append(userCountryId);
        sb.append(", date=");
        sb.append(date);
        sb.append(", description=");
        sb.append(description);
        sb.append(", state=");
        sb.append(state);
        sb.append(", img=");
        // Prints every image byte, so the string grows with the photo size.
        sb.append(Arrays.toString(image));
        sb.append(")");
        return sb.toString();
    }
}
